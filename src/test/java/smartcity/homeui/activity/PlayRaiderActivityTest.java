package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.fragment.PlayFragment;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class PlayRaiderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static String title(ListView l, int i) {
        return ((LatestInformationBean.LatestInformation) l.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void thePlayTabListsTheCitysGuidesAndTheSearchFindsByKeyword() throws Exception {
        PlayRaiderActivity a = Robolectric.buildActivity(PlayRaiderActivity.class,
                new Intent().putExtra("currentCity", "惠州")).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.listview) != null
                && ((ListView) a.findViewById(R.id.listview)).getAdapter() != null
                && ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() == 2, 5000));
        assertEquals("双月湾观海", title((ListView) a.findViewById(R.id.listview), 0));

        SearchResultActivity s = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        EditText key = (EditText) s.findViewById(R.id.searchEdit);
        key.setText("西湖");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) s.findViewById(R.id.play_listview);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2, 5000));
        assertEquals("苏东坡与惠州西湖", title(found, 0));
    }

    /** smartcity.homeui.PlayRaiderActivity's search field opens the older result screen: its search button finds
        the guides of a word, and none of another. */
    @Test
    public void theOlderSearchButtonFindsTheGuidesOfTheTypedWord() throws Exception {
        smartcity.homeui.SearchResultActivity s =
                Robolectric.buildActivity(smartcity.homeui.SearchResultActivity.class).setup().get();
        EditText key = (EditText) s.findViewById(R.id.searchEdit);
        key.setText("西湖");
        s.findViewById(R.id.searchButton).performClick();
        ListView found = (ListView) s.findViewById(R.id.play_listview);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2, 5000));
        assertEquals("苏东坡与惠州西湖", title(found, 0));
        key.setText("火星");
        s.findViewById(R.id.searchButton).performClick();
        assertTrue(waitFor(() -> s.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE, 5000));
    }

    /** The stand-in's records get N play guides of 汕尾 (a city with none), newest first by their number. */
    @SuppressWarnings("unchecked")
    private void playGuides(int n) throws Exception {
        java.lang.reflect.Field f = Backend.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(backend);
        java.lang.reflect.Method table = server.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        List<JSONObject> rows = (List<JSONObject>) table.invoke(server, "travelinfos");
        for (int i = 1; i <= n; i++) {
            JSONObject o = new JSONObject(true);
            o.put("InfoId", 900 + i);
            o.put("City", "汕尾");
            o.put("InfoType", "玩");
            o.put("Title", "汕尾玩法" + i);
            o.put("MainImage", "");
            o.put("CreateOn", String.format("2025-01-%02d", 40 - i));
            o.put("Hit", "1");
            o.put("DetailUrl", "");
            o.put("Tags", "");
            o.put("StrategyProfile", "");
            rows.add(o);
        }
    }

    private static int pullUp(PlayFragment play, ListView list) throws Exception {
        int before = list.getAdapter().getCount();
        play.onLoadMore((PullToRefreshLayout) play.getView().findViewById(R.id.refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> list.getAdapter().getCount() != before, 3000);
        return list.getAdapter().getCount();
    }

    /** 25 play guides, the network down for one pull-up: pulling up to the end lists each guide once. */
    @Test
    public void pullingUpToTheEndListsEachGuideOnceThoughOnePullFailed() throws Exception {
        playGuides(25);
        PlayRaiderActivity a = Robolectric.buildActivity(PlayRaiderActivity.class,
                new Intent().putExtra("currentCity", "汕尾")).setup().get();
        PlayFragment[] play = new PlayFragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment p : a.getSupportFragmentManager().getFragments())
                for (Fragment c : p.getChildFragmentManager().getFragments())
                    if (c instanceof PlayFragment && c.getView() != null) play[0] = (PlayFragment) c;
            return play[0] != null && ((ListView) play[0].getView().findViewById(R.id.listview)).getAdapter() != null;
        }, 5000));
        ListView list = play[0].getView().findViewById(R.id.listview);
        backend.stop();
        play[0].onLoadMore((PullToRefreshLayout) play[0].getView().findViewById(R.id.refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(waitFor(() -> "网络出小差了，请坚持网络设置!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        backend.start();
        playGuides(25);
        for (int i = 0; i < 4; i++) {
            pullUp(play[0], list);
        }
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(title(list, i));
        }
        assertEquals(25, list.getAdapter().getCount());
        assertEquals(25, titles.size());
    }

    /** A pull down on the search screen before any word was searched ends its refresh. */
    @Test
    public void aPullBeforeAnySearchEndsTheRefresh() throws Exception {
        SearchResultActivity s = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        PullToRefreshLayout pull = (PullToRefreshLayout) s.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        TextView header = pull.getChildAt(0).findViewById(R.id.state_tv);
        assertEquals("正在刷新…", header.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("下拉刷新", header.getText().toString());
    }
}

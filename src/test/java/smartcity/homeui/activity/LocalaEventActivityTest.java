package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.homeui.bean.LocalEventBean;
import smartcity.live.LiveActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class LocalaEventActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.BaiduLat = 23.1115;
        Config.BaiduLng = 114.4152;
    }

    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The Events tab as MainTabActivity starts it. */
    private static LocalaEventActivity start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocalaEventActivity.class)
                .putExtra("currentCity", "惠州");
        return Robolectric.buildActivity(LocalaEventActivity.class, i).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static LocalEventBean item(ListView lv, int i) {
        return (LocalEventBean) lv.getAdapter().getItem(i);
    }

    @Test
    public void listsTheCityPageByPageSearchesAndOpensTheLiveRoomOfARunningLiveEvent() throws Exception {
        LocalaEventActivity a = start();
        ListView lv = a.findViewById(R.id.activity_listview);
        assertTrue(until(() -> lv.getAdapter().getCount() == 20)); // PageSize 20
        a.onLoadMore(a.findViewById(R.id.refresh_view));
        assertTrue(until(() -> lv.getAdapter().getCount() == 26)); // all 26 of 惠州

        ((EditText) a.findViewById(R.id.search_content)).setText("夜游");
        a.findViewById(R.id.btb_search).performClick();
        assertTrue(until(() -> lv.getAdapter().getCount() == 1));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("活动进行中", text(row, R.id.state));
        assertEquals("视频直播", text(row, R.id.tv_zhibo));
        assertEquals("距我3.20km", text(row, R.id.tv_act_location));
        row.performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("4", live.getStringExtra("activityId"));
        assertEquals("HZXH0001", live.getStringExtra("sn"));
        assertTrue(live.getBooleanExtra("haveLive", false));
    }

    @Test
    public void theFilterOrdersTheListAndTheBadgesFollowTheDates() throws Exception {
        LocalaEventActivity a = start();
        ListView lv = a.findViewById(R.id.activity_listview);
        assertTrue(until(() -> lv.getAdapter().getCount() == 20));
        String[] firsts = {null, "罗浮山中医药文化节", "东江龙舟赛", "巽寮湾沙滩音乐会"}; // 最新 (latest start), 最近, 最早
        a.findViewById(R.id.tv_act_filter).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gv_event_filter);
        for (int f = 3; f >= 1; f--) {
            grid.performItemClick(null, f, f);
            pop.getContentView().findViewById(R.id.tv_evnet_filter_commit).performClick();
            String first = firsts[f];
            assertTrue(first, until(() -> lv.getAdapter().getCount() > 0 && first.equals(item(lv, 0).getTitle())));
            if (f == 1) break;
            a.findViewById(R.id.tv_act_filter).performClick();
        }
        String badge = text(lv.getAdapter().getView(0, null, lv), R.id.state); // starts in 2035
        assertTrue(badge, badge.matches("倒计时\\d+天"));
        // a refresh goes back to 全部 (stored order): the first one ended in 2024
        a.onRefresh(a.findViewById(R.id.refresh_view));
        assertTrue(until(() -> lv.getAdapter().getCount() == 20 && "西湖灯会".equals(item(lv, 0).getTitle())));
        assertEquals("活动结束", text(lv.getAdapter().getView(0, null, lv), R.id.state));
    }

    @Test
    public void aFailedRequestShowsTheNetworkErrorAndItsRetryLoads() throws Exception {
        backend.stop();
        LocalaEventActivity a = start();
        ListView lv = a.findViewById(R.id.activity_listview);
        assertTrue(until(() -> a.findViewById(R.id.bt_status_refersh) != null
                && a.findViewById(R.id.bt_status_refersh).isShown()));
        assertEquals(0, lv.getAdapter().getCount());
        backend.start();
        a.findViewById(R.id.bt_status_refersh).performClick();
        assertTrue(until(() -> lv.getAdapter().getCount() == 20));
    }
}

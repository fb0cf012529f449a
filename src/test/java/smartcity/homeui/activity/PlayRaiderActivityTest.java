package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.homeui.bean.LatestInformationBean;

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
}

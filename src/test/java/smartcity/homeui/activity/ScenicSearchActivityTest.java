package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static ScenicSearchActivity start(boolean piao, String city) {
        return Robolectric.buildActivity(ScenicSearchActivity.class, new Intent()
                .putExtra("isPiao", piao).putExtra("keyWord", city)).setup().get();
    }

    private static void search(ScenicSearchActivity a, String key) {
        EditText e = (EditText) a.findViewById(R.id.search_content);
        e.setText(key);
        // The user types into the field, so it holds the focus when the search key is pressed.
        shadowOf(a).setCurrentFocus(e);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theCitysVoiceGuidesThenAKeywordSearchOverAllCities() throws Exception {
        ScenicSearchActivity a = start(false, "惠州");
        ListView list = (ListView) a.findViewById(R.id.lv_search_container);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        search(a, "世界");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        assertEquals("世界之窗", ((Scenic) list.getAdapter().getItem(0)).getSName());
    }

    @Test
    public void aTurnedScreenKeepsListingTheCitysVoiceGuides() throws Exception {
        ScenicSearchActivity a = Robolectric.buildActivity(ScenicSearchActivity.class, new Intent()
                .putExtra("isPiao", false).putExtra("keyWord", "惠州")).setup().recreate().get();
        ListView list = (ListView) a.findViewById(R.id.lv_search_container);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheListAndShowsTheNoDataStatus() throws Exception {
        ScenicSearchActivity a = start(true, "惠州");
        ListView list = (ListView) a.findViewById(R.id.lv_search_container);
        search(a, "罗浮");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        search(a, "长城");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 0, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.status_view).getVisibility());
    }
}

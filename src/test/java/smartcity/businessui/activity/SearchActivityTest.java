package smartcity.businessui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.businessui.bean.HotelBean;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.BaiduLat = 23.1115;
        Config.BaiduLng = 114.4152;
    }

    /** As the list's search box opens it (HotelActivity.onClick). */
    private static SearchActivity open(String businessType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        i.putExtra("businessType", businessType);
        i.putExtra("selectCity", "惠州");
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(SearchActivity a, String keyword) {
        EditText e = (EditText) a.findViewById(R.id.search_content);
        e.setText(keyword);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> names(SearchActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.search_result_list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((HotelBean) lv.getAdapter().getItem(i)).getBusinessName());
        }
        return out;
    }

    private static boolean shown(SearchActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aKeywordFindsTheCitysBusinessesOfTheType() throws Exception {
        SearchActivity a = open("5");
        ((EditText) a.findViewById(R.id.search_content)).setText("西湖");
        a.findViewById(R.id.searchbtn).performClick();
        HotelActivityTest.waitFor(() -> !shown(a, R.id.search_progress_layout));
        assertEquals("[西湖游船]", names(a).toString());
        assertFalse(shown(a, R.id.search_no_data));
    }

    @Test
    public void anUnknownKeywordShowsNoDataAndABlankOneSearchesNothing() throws Exception {
        SearchActivity a = open("");
        search(a, "   ");
        assertFalse(shown(a, R.id.search_progress_layout));
        search(a, "不存在的店");
        HotelActivityTest.waitFor(() -> !shown(a, R.id.search_progress_layout));
        assertEquals(true, shown(a, R.id.search_no_data));
        assertFalse(shown(a, R.id.search_result_layout));
    }

    @Test
    public void aSearchWithTheServerDownEndsInNoData() throws Exception {
        SearchActivity a = open("");
        backend.stop();
        search(a, "西湖");
        HotelActivityTest.waitFor(() -> !shown(a, R.id.search_progress_layout));
        assertFalse(shown(a, R.id.search_progress_layout));
        assertEquals(true, shown(a, R.id.search_no_data));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        SearchActivity a = open("");
        search(a, "惠州");
        HotelActivityTest.waitFor(() -> names(a).size() == 10);
        a.onLoadMore((PullToRefreshLayout) a.findViewById(R.id.refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        HotelActivityTest.waitFor(() -> names(a).size() > 10);
        assertEquals(12, names(a).size());
    }
}

package smartcity.businessui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smartcity.businessui.bean.HotelBean;
import smartcity.homeui.fragment.FunctionMenuFragment;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.SELECT_CITY = "惠州";
        Config.BaiduLat = 23.1115;
        Config.BaiduLng = 114.4152;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list as the home's function menu opens it (FunctionMenuFragment.goToHotelActivity). */
    private static HotelActivity open(String businessType) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotelActivity.class);
        i.putExtra("businessType", businessType);
        i.putExtra("selectCity", Config.SELECT_CITY);
        HotelActivity a = Robolectric.buildActivity(HotelActivity.class, i).setup().get();
        waitFor(() -> count(a) > 0);
        return a;
    }

    private static ListView list(HotelActivity a) {
        return (ListView) a.findViewById(R.id.listview_find);
    }

    private static int count(HotelActivity a) {
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    private static List<String> names(HotelActivity a) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < count(a); i++) {
            out.add(((HotelBean) list(a).getAdapter().getItem(i)).getBusinessName());
        }
        return out;
    }

    /** Taps the popup's item at that position (the popup the last tap opened). */
    private static void pick(int listId, int position) throws InterruptedException {
        waitFor(() -> popupList(listId) != null);
        ListView lv = popupList(listId);
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    private static ListView popupList(int listId) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null || !pop.isShowing() ? null : (ListView) pop.getContentView().findViewById(listId);
    }

    private static String text(HotelActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenuOpensTheCitysHotelsAndARowOpensItsPage() throws Exception {
        HotelActivity a = open("2");
        assertEquals("[西湖宾馆, 罗浮山温泉酒店, 惠阳温泉假日酒店]", names(a).toString());
        assertEquals("酒店", text(a, R.id.default_filtrate));
        list(a).performItemClick(null, 0, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/Business/Detail?id=501"));
        assertFalse(page.getBooleanExtra("isThirdData", true));
    }

    @Test
    public void sortAndFilterChoicesReloadTheList() throws Exception {
        HotelActivity a = open("2");
        a.findViewById(R.id.pop_default_sort).performClick();
        pick(R.id.lv_business_sort, 2);
        waitFor(() -> names(a).toString().startsWith("[西湖宾馆, 惠阳"));
        assertEquals("价格最低", text(a, R.id.default_sort));
        assertEquals("[西湖宾馆, 惠阳温泉假日酒店, 罗浮山温泉酒店]", names(a).toString());

        // Type 2 preselects item 2 (酒店); item 1 is 美食, sent as type 3 (items 1 and 3 swap).
        a.findViewById(R.id.pop_default_filtrate).performClick();
        ListView lv = popupList(R.id.lv_business_sort);
        assertEquals("酒店", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_region_name)).getText());
        assertTrue(lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_region_name).isSelected());
        pick(R.id.lv_business_sort, 1);
        waitFor(() -> names(a).contains("东江渔家菜"));
        assertEquals("美食", text(a, R.id.default_filtrate));
        // still cheapest first
        assertEquals("[淡水老街粉店, 东江渔家菜, 西湖客家酒楼, 江北海鲜大排档]", names(a).toString());
    }

    @Test
    public void regionAndCirclePopupsFilterTheList() throws Exception {
        HotelActivity a = open("");
        a.findViewById(R.id.pop_region_sort).performClick();
        pick(R.id.lv_region_sel2, 3);
        waitFor(() -> count(a) == 3);
        assertEquals("博罗县", text(a, R.id.region_sort));
        assertEquals("[罗浮山, 罗浮山温泉酒店, 罗浮山百草油专卖]", names(a).toString());

        a.findViewById(R.id.pop_region_sort).performClick();
        pick(R.id.lv_region_sel2, 0);
        waitFor(() -> count(a) == 10);
        a.findViewById(R.id.pop_default_circle).performClick();
        pick(R.id.circle_all_list, 2);
        waitFor(() -> count(a) == 2);
        assertEquals("江北商圈", text(a, R.id.default_circle));
        assertEquals("[江北海鲜大排档, 江北KTV]", names(a).toString());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAfterTheLast() throws Exception {
        HotelActivity a = open("");
        assertEquals(10, count(a));
        PullToRefreshLayout.OnRefreshListener l = listener(a);
        PullToRefreshLayout p = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        l.onLoadMore(p);
        waitFor(() -> count(a) == 13);
        assertEquals(13, count(a));
        l.onLoadMore(p);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(13, count(a));
    }

    @Test
    public void aFailedLoadMoreLoadsTheSamePageOnTheNextPull() throws Exception {
        HotelActivity a = open("");
        PullToRefreshLayout.OnRefreshListener l = listener(a);
        PullToRefreshLayout p = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        backend.stop();
        l.onLoadMore(p);
        for (int i = 0; i < 250 && a.findViewById(R.id.bt_status_refersh) == null; i++) { // the network error
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        backend.start();
        l.onLoadMore(p);
        waitFor(() -> count(a) == 13);
        assertEquals(13, count(a));
    }

    @Test
    public void closingTheCirclePopupUnchangedKeepsTheLoadedPages() throws Exception {
        HotelActivity a = open("");
        PullToRefreshLayout.OnRefreshListener l = listener(a);
        PullToRefreshLayout p = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        l.onLoadMore(p);
        waitFor(() -> count(a) == 13);
        a.findViewById(R.id.pop_default_circle).performClick();
        waitFor(() -> popupList(R.id.circle_all_list) != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        l.onLoadMore(p);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(13, count(a));
    }

    private static PullToRefreshLayout.OnRefreshListener listener(HotelActivity a) throws Exception {
        java.lang.reflect.Field f = PullToRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (PullToRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.refresh_view));
    }
}

package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.adapter.CircumListAdapter;
import cn.welnovel.adapter.HotelListAdapter;
import cn.welnovel.global.Config;
import com.baidu.mapapi.map.MapView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** Surroundings of a scenic: places of each kind near it, nearest first, one of them on the map. */
@RunWith(RobolectricTestRunner.class)
public class CircumActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown page whose list the adapter of that kind fills (pages are not kept in tab order). */
    private static View page(CircumActivity a, Class<?> adapter) {
        ViewPager pager = a.findViewById(R.id.circum_ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.collect_ListView);
            if (adapter.isInstance(list.getAdapter())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void nearbyPlacesOfEachKindAndOneOnTheMap() throws Exception {
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.scenicGrade)).length() > 0);
        detail.findViewById(R.id.guidlayoutzhoubian).performClick();
        CircumActivity a = Robolectric.buildActivity(CircumActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView eat = page(a, CircumListAdapter.class).findViewById(R.id.collect_ListView);
        await(() -> eat.getAdapter() != null && eat.getAdapter().getCount() > 0);
        // 罗浮山农家菜 is a restaurant too, but some 40 km away
        assertEquals(1, eat.getAdapter().getCount());
        eat.performItemClick(null, 0, 0);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("西湖边早茶楼", map.getStringExtra("name"));
        assertEquals("116m", map.getStringExtra("dist"));
        assertEquals("23.0935", map.getStringExtra("lat"));
        MapDetailActivity m = Robolectric.buildActivity(MapDetailActivity.class, map).setup().get();
        assertEquals("西湖边早茶楼", ((TextView) m.findViewById(R.id.detail_name)).getText().toString());
        assertEquals(1, ((MapView) m.findViewById(R.id.mapView)).getMap().getOverlays().size());

        a.findViewById(R.id.sunzhu).performClick();
        ListView stay = page(a, HotelListAdapter.class).findViewById(R.id.collect_ListView);
        await(() -> stay.getAdapter() != null && stay.getAdapter().getCount() > 0);
        stay.performItemClick(null, 0, 0);
        assertEquals("501", String.valueOf(shadowOf(a).getNextStartedActivity().getExtras().get("hotelId")));
    }

    /** The eat page, known by its empty-state text; null while the pager has not laid it out. */
    private static ListView eat(CircumActivity a) {
        ViewPager pager = a.findViewById(R.id.circum_ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView none = pager.getChildAt(i).findViewById(R.id.none_collect_TextView);
            if ("没有找到符合条件的餐饮".equals(none.getText().toString())) {
                return pager.getChildAt(i).findViewById(R.id.collect_ListView);
            }
        }
        return null;
    }

    @Test
    public void eatPlacesLoadedWhileAnotherTabIsChosenStayInTheEatTab() throws Exception {
        Config.scenicLat = 23.093;
        Config.scenicLng = 114.402;
        ActivityController<CircumActivity> c = Robolectric.buildActivity(CircumActivity.class).create();
        c.get().findViewById(R.id.sunyou).performClick();
        CircumActivity a = c.start().resume().visible().get();
        a.findViewById(R.id.sunchi).performClick();
        await(() -> eat(a) != null && eat(a).getAdapter().getCount() > 0);
        assertEquals(1, eat(a).getAdapter().getCount());
    }

    @Test
    public void aPlaceWithNothingNearSaysSo() throws Exception {
        Config.scenicLat = 22.540;
        Config.scenicLng = 113.979;
        CircumActivity a = Robolectric.buildActivity(CircumActivity.class).setup().get();
        View none = page(a, CircumListAdapter.class).findViewById(R.id.none_collect_TextView);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("没有找到符合条件的餐饮", ((TextView) none).getText().toString());
    }
}

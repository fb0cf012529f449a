package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.domain.HotelDetail;

import com.baidu.mapapi.map.MapView;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static HotelListActivity open(String keyword) throws Exception {
        Date now = new Date();
        Intent i = new Intent().putExtra("cityName", "惠州").putExtra("keyword", keyword)
                .putExtra("enterTime", now).putExtra("leaveTime", new Date(now.getTime() + 86400000L));
        HotelListActivity a = Robolectric.buildActivity(HotelListActivity.class, i).setup().get();
        settle();
        return a;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String first(HotelListActivity a) {
        return ((HotelDetail) ((ListView) a.findViewById(R.id.hotel_ListView)).getItemAtPosition(0)).getName();
    }

    /** Job: the city's hotels, cheapest first; the price button turns the order; the map keeps one
        marker and one price label a hotel however often the list reloads. */
    @Test
    public void listsCityHotelsSortsByPriceAndMarksThemOnce() throws Exception {
        HotelListActivity a = open("");
        assertEquals(2, ((ListView) a.findViewById(R.id.hotel_ListView)).getCount());
        assertEquals("西湖宾馆", first(a));
        for (int id : new int[] {R.id.filter_imgBtn, R.id.distance_imgBtn, R.id.price_imgBtn}) {
            assertNotNull(((ImageButton) a.findViewById(id)).getDrawable());
        }
        a.findViewById(R.id.price_imgBtn).performClick();
        settle();
        assertEquals("罗浮山温泉酒店", first(a));
        assertEquals(4, ((MapView) a.findViewById(R.id.hotel_map_layout)).getMap().getOverlays().size());
    }

    /** A district chosen in the filter sheet and confirmed narrows the list. */
    @Test
    public void districtFilterNarrowsTheList() throws Exception {
        HotelListActivity a = open("");
        a.findViewById(R.id.filter_imgBtn).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.hotel_location_btn).performClick();
        ((ListView) sheet.findViewById(R.id.filter_ListView)).performItemClick(null, 2, 2);
        sheet.findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals(1, ((ListView) a.findViewById(R.id.hotel_ListView)).getCount());
        assertEquals("罗浮山温泉酒店", first(a));
    }

    /** No hotel matches: the empty-list text shows. */
    @Test
    public void noMatchShowsEmptyText() throws Exception {
        HotelListActivity a = open("没有这家");
        assertEquals(View.VISIBLE, a.findViewById(R.id.none_hotel_TextView).getVisibility());
    }
}

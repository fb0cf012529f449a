package smartcity.findingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.businessui.bean.HotelBean;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindingActivity_1Test {

    @Rule
    public final Backend backend = new Backend();

    /** Started by its intent (nothing in the app sends it) in a located city: the first page of the city's places,
        nearest first. */
    @Test
    public void theNearbyListShowsTheLocatedCitysPlacesNearestFirst() throws Exception {
        Config.SELECT_CITY = "惠州";
        Config.BaiduLat = 23.1115;
        Config.BaiduLng = 114.4152;
        FindingActivity_1 a = Robolectric.buildActivity(FindingActivity_1.class).setup().get();
        assertEquals("发现", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.backbtn).getVisibility());
        assertNearestFirst(a);
    }

    /** No city chosen yet: the screen locates the device and lists the located city's places. */
    @Test
    public void withoutACityTheScreenLocatesTheDeviceAndListsItsCitysPlaces() throws Exception {
        Config.SELECT_CITY = "";
        Config.BaiduLat = 0;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.1115);
        l.setLongitude(114.4152);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", "惠州市");
        l.setExtras(extras);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        assertNearestFirst(Robolectric.buildActivity(FindingActivity_1.class).setup().get());
    }

    private static void assertNearestFirst(FindingActivity_1 a) throws InterruptedException {
        for (int i = 0; i < 250 && a.findViewById(R.id.iv_loading) != null
                && a.findViewById(R.id.status_view).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(a.findViewById(R.id.iv_loading) == null
                || a.findViewById(R.id.status_view).getVisibility() == View.GONE);
        ListView list = a.findViewById(R.id.listview_find);
        assertEquals(10, list.getAdapter().getCount()); // 13 places in 惠州, 10 a page
        assertEquals("江北KTV", ((HotelBean) list.getAdapter().getItem(0)).getBusinessName());
        assertEquals("0.3", ((HotelBean) list.getAdapter().getItem(0)).getDistance());
    }
}

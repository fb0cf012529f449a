package cn.welnovel.act.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicMapActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The scenic pins now shown on the map. */
    private static List<String> pins(BaiduMap map) throws InterruptedException {
        for (int n = 0; n < 10; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<String>();
        for (Overlay o : map.getOverlays()) {
            Bundle b = o.getExtraInfo();
            if (o.isVisible() && b != null && b.getSerializable("FiltrateDataInfo") != null) {
                names.add(((smartcity.bean.FiltrateDataBean.FiltrateData) b.getSerializable("FiltrateDataInfo")).getBusinessName());
            }
        }
        return names;
    }

    /** The device is at the point, in the city. */
    private static void locate(double lat, double lng, String city) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        l.setExtras(extras);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Config.SELECT_CITY = city;
    }

    @Test
    public void theCitysScenicsArePinnedAndNearPinsAreCulledWhenZoomedOut() throws Exception {
        locate(22.537, 113.983, "深圳");
        ScenicMapActivity a = Robolectric.buildActivity(ScenicMapActivity.class, new Intent().putExtra("source", "0")).setup().get();
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        for (int n = 0; n < 150 && pins(map).isEmpty(); n++) {
            Thread.sleep(20);
        }
        // 世界之窗 and 锦绣中华 lie about 1 km apart: at zoom 12 their pins overlap, so only one shows
        assertEquals(1, pins(map).size());
        // at zoom 15 they are about 100 px apart: both show, the last on-screen scenic too
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(22.5375, 113.983)).zoom(15).build()));
        assertEquals(2, pins(map).size());
    }

    /** The map's centre goes to the device's geocoder: its city and address head the map, with no "no data". */
    @Test
    public void theCentresCityAndAddressComeFromTheDevicesGeocoder() throws Exception {
        locate(23.1115, 114.4152, "惠州");
        Address there = new Address(Locale.CHINA);
        there.setLocality("惠州");
        there.setAddressLine(0, "惠州市惠城区环城西路");
        shadowOf(GeoCoder.device).setFromLocation(Collections.singletonList(there));
        ScenicMapActivity a = Robolectric.buildActivity(ScenicMapActivity.class, new Intent().putExtra("source", "0")).setup().get();
        pins(((MapView) a.findViewById(R.id.bmapView)).getMap());
        assertEquals("惠州市惠城区环城西路", ((TextView) a.findViewById(R.id.tv_ssv_location)).getText().toString());
        assertNotEquals("没有该城市的数据", ShadowToast.getTextOfLatestToast());
    }
}

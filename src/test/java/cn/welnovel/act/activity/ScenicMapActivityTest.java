package cn.welnovel.act.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.welnovel.R;
import cn.welnovel.global.Config;
import smartcity.util.Common;

@RunWith(RobolectricTestRunner.class)
public class ScenicMapActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        Config.URL = "http://127.0.0.1:" + backend.port() + "/";
        Common.URL = Config.URL + "HolidaySvc.asmx";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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

    @Test
    public void theCitysScenicsArePinnedAndNearPinsAreCulledWhenZoomedOut() throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(22.537);
        l.setLongitude(113.983);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", "深圳");
        l.setExtras(extras);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Config.SELECT_CITY = "深圳";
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
}

package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.util.Common;

@RunWith(RobolectricTestRunner.class)
public class VoiceListActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        Config.URL = "http://127.0.0.1:" + backend.port() + "/";
        Common.URL = Config.URL + "HolidaySvc.asmx";
        Config.CITY_NAME = "惠州";
        Config.BaiduLat = 23.1115; // by 惠州西湖: the nearest first
        Config.BaiduLng = 114.4152;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Each row shows its scenic's name and listener count. */
    @Test
    public void theRowsShowTheScenicsNameAndListeners() throws Exception {
        VoiceListActivity a = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.voice_ListView);
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("惠州西湖", ((TextView) row.findViewById(R.id.scenic_name_TextView)).getText().toString());
        assertEquals("1280人收听", ((TextView) row.findViewById(R.id.scenic_listen_TextView_num)).getText().toString());
    }
}

package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VoiceListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州";
        Config.BaiduLat = 23.1115; // by 惠州西湖: the nearest first
        Config.BaiduLng = 114.4152;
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

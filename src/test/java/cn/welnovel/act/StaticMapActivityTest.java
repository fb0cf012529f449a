package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.global.ConfigL;
import cn.welnovel.global.ConfigM;
import cn.welnovel.util.StrUtil;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** Guide maps: the scenic map with its spots, the line list and one line's numbered spots. */
@RunWith(RobolectricTestRunner.class)
public class StaticMapActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
        Config.scenicLat = 0;
        Config.scenicLng = 0;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailMapShowsTheSpotsAndALineShowsItsSpotsInOrder() throws Exception {
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.scenicGrade)).length() > 0);
        detail.findViewById(R.id.voice_voice_map_btn).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(StaticMapActivity.class.getName(), map.getComponent().getClassName());
        ConfigM.mapBK = null;
        Robolectric.buildActivity(StaticMapActivity.class, map).setup();
        await(() -> ConfigM.lists.size() == 2);
        assertEquals("苏堤", ConfigM.lists.get(0).getSpName());
        assertTrue(ConfigM.mapBK != null);
        // the satellite map centres on this scenic even when its surroundings were never opened
        StarMapActivity star = Robolectric.buildActivity(StarMapActivity.class).setup().get();
        LatLng centre = ((MapView) star.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        double[] bd = StrUtil.GoogleToBaidu(23.093, 114.402);
        assertEquals(bd[0], centre.latitude, 1e-6);
        assertEquals(bd[1], centre.longitude, 1e-6);

        ChooseLineActivity choose = Robolectric.buildActivity(ChooseLineActivity.class).setup().get();
        ListView lines = choose.findViewById(R.id.lv_line);
        await(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        lines.performItemClick(null, 1, 1);
        Intent line = shadowOf(choose).getNextStartedActivity();
        assertEquals("苏堤漫步线", line.getStringExtra("linename"));
        assertEquals("12", line.getStringExtra("lineid"));

        Robolectric.buildActivity(LineMapActivity.class, new Intent().putExtra("linename", "环湖经典线")
                .putExtra("lineid", "11")).setup();
        await(() -> ConfigL.lists.size() == 2);
        assertEquals("泗洲塔", ConfigL.lists.get(1).getSpName());
        assertEquals("2", ConfigL.lists.get(1).getSumb());
    }

    @Test
    public void aScenicWithoutLinesSaysSoAndCloses() throws Exception {
        Config.scenicId = "3";
        ChooseLineActivity choose = Robolectric.buildActivity(ChooseLineActivity.class).setup().get();
        await(() -> choose.isFinishing());
        assertEquals("没有供选择的线路", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMapThatCannotBeDownloadedAsksForNoSpots() throws Exception {
        ConfigM.mapBK = null;
        Robolectric.buildActivity(StaticMapActivity.class, new Intent()
                .putExtra("mapPath", Config.URL + "no-such-map.png")).setup();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ConfigM.mapBK);
        assertEquals(0, ConfigM.lists.size());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}

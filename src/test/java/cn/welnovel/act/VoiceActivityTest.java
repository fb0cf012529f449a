package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicName = "惠州西湖";
        Config.player = null;
        Config.isPause = Config.isPauseDIY = Config.isComplete = Config.isStart = false;
        Config.spotAudioUrl = null;
        // the device's player: any voice URL plays for one second
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VoiceActivity open(String scenicId, boolean localism) {
        Config.scenicId = scenicId;
        Intent i = new Intent().putExtra("content", "简介").putExtra("entrance", "jingqu").putExtra("isLocalism", localism);
        return Robolectric.buildActivity(VoiceActivity.class, i).setup().get();
    }

    @Test
    public void loadsTheSpotVoicesAndPlaysTheFirst() throws Exception {
        VoiceActivity a = open("1", false);
        await(() -> Config.vs != null && Config.vs.size() == 2);
        assertEquals("苏堤", Config.vs.get(0).getSpotName());
        assertTrue(a.findViewById(R.id.seekbar).getWidth() > a.findViewById(R.id.playbar).getWidth() / 3);
        a.findViewById(R.id.controlbtn).performClick();
        await(() -> Config.player != null && Config.player.getDuration() == 1000);
        assertTrue(Config.spotAudioUrl.endsWith("/Voice/1001.wav"));
        assertEquals(1000, Config.player.getDuration());
    }

    @Test
    public void aSpotWithoutDialectVoicesHasNothingToPlay() throws Exception {
        VoiceActivity a = open("2", true);
        await(() -> ((android.widget.TextView) a.findViewById(R.id.scenicinfo)).length() > 0);
        a.findViewById(R.id.controlbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无语音", ShadowToast.getTextOfLatestToast());
    }
}

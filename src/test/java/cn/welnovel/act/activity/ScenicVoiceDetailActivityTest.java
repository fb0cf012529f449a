package cn.welnovel.act.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicVoiceDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // the host's media player knows the stand-in's voice files (3 s and 2 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.URL + "Voice/1001.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.URL + "Voice/1002.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static ScenicVoiceDetailActivity open(int scenicId, String until) throws InterruptedException {
        Intent i = new Intent().putExtra("scenicId", scenicId).putExtra("source", "1");
        ScenicVoiceDetailActivity a = Robolectric.buildActivity(ScenicVoiceDetailActivity.class, i).setup().get();
        for (int n = 0; n < 150; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.equals(((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString())
                    || ShadowToast.getLatestToast() != null) {
                break;
            }
            Thread.sleep(20);
        }
        return a;
    }

    private static String playing() {
        return shadowOf(Config.player).getDataSource().toString();
    }

    @Test
    public void theGuideShowsTheScenicAndPlaysEachSpotInTurn() throws Exception {
        ScenicVoiceDetailActivity a = open(1, "惠州西湖");
        TextView price = (TextView) a.findViewById(R.id.tv_scenicmap_detail_price);
        assertEquals("¥30.0起", price.getText().toString());
        ListView list = (ListView) a.findViewById(R.id.lv_scenicmap_detail_list);
        assertEquals(2 + 1, list.getAdapter().getCount()); // two spots under the header
        assertEquals(DataSource.toDataSource(Config.URL + "Voice/1001.wav").toString(), playing());
        shadowOf(Config.player).invokeCompletionListener();
        assertEquals(DataSource.toDataSource(Config.URL + "Voice/1002.wav").toString(), playing());
        shadowOf(Config.player).invokeCompletionListener(); // the last spot: the player stops and is released
        assertNull(Config.player);
    }

    /** The first spot's file takes 5 s to buffer: the screen is not held meanwhile, a pause then keeps
        that spot paused once it is ready (a device answers a call out of state with an error), and the
        play button plays it. */
    @Test
    public void aSlowVoiceFileBuffersWithoutHoldingTheScreen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.URL + "Voice/1001.wav"), new ShadowMediaPlayer.MediaInfo(3000, 5000));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        long opened = SystemClock.uptimeMillis();
        ScenicVoiceDetailActivity a = open(1, "惠州西湖");
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
        a.findViewById(R.id.rl_scenicmap_detail_play_curr).performClick(); // pause while it buffers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(DataSource.toDataSource(Config.URL + "Voice/1001.wav").toString(), playing());
        assertFalse(Config.player.isPlaying());
        a.findViewById(R.id.rl_scenicmap_detail_play_curr).performClick();
        assertTrue(Config.player.isPlaying());
    }

    @Test
    public void anUnknownScenicShowsTheFailure() throws Exception {
        open(99, "");
        assertEquals("获取详情页数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(Config.player);
    }
}

package cn.welnovel.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.welnovel.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

    private static void call(String action, int state) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCallPausesTheVoiceAndHangingUpResumesItUnlessTheUserPausedIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("voice.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer p = new MediaPlayer();
        p.setDataSource("voice.mp3");
        p.prepare();
        p.start();
        Config.player = p;

        call("android.intent.action.NEW_OUTGOING_CALL", TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(p.isPlaying());
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(p.isPlaying());

        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_RINGING);
        assertFalse(p.isPlaying());
        Config.isPauseDIY = true; // the user pauses it during the call
        call(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.CALL_STATE_IDLE);
        assertFalse(p.isPlaying());
    }
}

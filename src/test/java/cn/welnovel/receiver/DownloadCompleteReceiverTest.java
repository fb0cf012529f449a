package cn.welnovel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import cn.welnovel.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteReceiverTest {

    /** As the voice screens register it for MusicService's broadcast (its action is the screen's "page"). */
    @Test
    public void theDownloadResultClosesTheDialogAndOnlyASuccessReachesTheScreen() {
        Activity a = Robolectric.setupActivity(Activity.class);
        AtomicInteger finished = new AtomicInteger();
        a.registerReceiver(new DownloadCompleteReceiver(finished::incrementAndGet), new IntentFilter("linemap"));
        Config.downloadDialog = new Dialog(a);
        Config.downloadDialog.show();

        a.sendBroadcast(new Intent("linemap").putExtra("isSuccess", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, finished.get());
        assertNull(Config.downloadDialog);

        a.sendBroadcast(new Intent("linemap"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, finished.get());
    }
}

package smartcity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Rule
    public final Backend backend = new Backend();
    private Activity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void installed(String versionName) {
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = versionName;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadRefusedUnsigned() throws Exception {
        installed("5.1.3");
        new AppUpdateManager(a).checkUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertEquals("亲，有新版本啦！", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.dialog_msg)).getText().toString().startsWith("1.景区语音导览优化"));
        assertEquals("5.1.3", Config.VERSIONNAME);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer.findViewById(R.id.dialog_ok).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("18.6M", ((TextView) download.findViewById(R.id.version_size)).getText().toString());
        // the file comes down, but it is no build signed like this app: refused, deleted, nothing installed
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提示\n对不起，网络异常或数据暂时不可用！", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) download.findViewById(R.id.version_scale)).getText().toString().endsWith("%"));
        assertFalse(new java.io.File(Config.SD_PATH + "/APK/RenreNix.apk").exists());
        assertFalse(download.isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aLaterTwoDigitVersionOffersNothing() throws Exception {
        installed("5.1.10");
        new AppUpdateManager(a).checkUpdate();
        waitFor(() -> "5.1.10".equals(Config.VERSIONNAME));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        installed("5.1.4");
        new AppUpdateManager(a).checkUpdate();
        waitFor(() -> "5.1.4".equals(Config.VERSIONNAME));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("5.1.4", Config.VERSIONNAME);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}

package cn.welnovel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.welnovel.R;
import cn.welnovel.act.StaticMapActivity;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
        Config.SDFLAG = true;
    }

    /** The guide map's 下载 (through the login dialog's non-member way) starts the download once; a scenic whose
        voice package the server can't give ends in the failure notice, unmarked, and may be started again. */
    @Test
    public void aFailedDownloadIsNotMarkedAndFreesTheService() throws Exception {
        Config.scenicId = "999";
        Config.scenicName = "无此景区";
        StaticMapActivity map = Robolectric.buildActivity(StaticMapActivity.class, new Intent()).setup().get();
        map.findViewById(R.id.download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.non_user_button).performClick();
        Intent start = shadowOf(map).getNextStartedService();
        while (!MusicService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(map).getNextStartedService(); // services the app started before
        }
        assertEquals("staticmap", start.getStringExtra("page"));
        map.findViewById(R.id.download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.non_user_button).performClick();
        assertEquals("下载服务已经开启,请等待当前任务完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedService());

        ServiceController<MusicService> c = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        c.destroy();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载失败", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(Config.PREFERENCESLOGIN.read("download_v_999"));
        assertEquals("false", Config.PREFERENCESLOGIN.read("isServiceRunning"));
    }

    /** A sticky restart after the system killed the process brings no intent: the download still runs to its end. */
    @Test
    public void aRestartWithoutAnIntentStillEndsTheDownload() throws Exception {
        Config.scenicId = "999";
        Config.scenicName = "无此景区";
        MusicService s = Robolectric.buildService(MusicService.class).create().get();
        s.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载失败", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}

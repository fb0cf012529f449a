package cn.welnovel.act.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import smartcity.live.hotspotfrag.Hotspot;
import smartcity.mineui.activity.MyLoginActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicLiveActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.GETCAMERAINFO = Config.URL + "GetCameraInfo.aspx?sn=";
    }

    private static ActivityController<ScenicLiveActivity> start(int id, String sn) {
        Intent i = new Intent().putExtra("id", id).putExtra("sn", sn).putExtra("title", "惠州西湖")
                .putExtra("lat", "23.0935").putExtra("lng", "114.4018");
        return Robolectric.buildActivity(ScenicLiveActivity.class, i).setup();
    }

    private static ScenicLiveActivity open(int id, String sn) {
        return start(id, sn).get();
    }

    private static ListView waitForRows(ScenicLiveActivity a, int rows) throws InterruptedException {
        ListView list = (ListView) a.findViewById(R.id.hotspot_list);
        for (int n = 0; n < 150 && list.getAdapter().getCount() != rows; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** A signed-in user's comment carries the user's nickname. */
    @Test
    public void aSignedInUsersCommentIsSignedWithTheNickname() throws Exception {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        for (int n = 0; n < 150 && !login.isFinishing(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ScenicLiveActivity a = open(11, "HZXH0001");
        waitForRows(a, 2);
        ((EditText) a.findViewById(R.id.hotspot_comment_content)).setText("夜景很美");
        a.findViewById(R.id.hotspot_comment_btn).performClick();
        ListView list = waitForRows(a, 3);
        assertEquals("小游", ((Hotspot) list.getAdapter().getItem(0)).getCreateBy());
    }

    @Test
    public void aCamerasCommentsListNewestFirstAndAPostedOneComesOnTop() throws Exception {
        ScenicLiveActivity a = open(11, "HZXH0001");
        ListView list = waitForRows(a, 2);
        assertEquals("画面很清楚。", ((Hotspot) list.getAdapter().getItem(0)).getContent());
        ((EditText) a.findViewById(R.id.hotspot_comment_content)).setText("夜景很美");
        a.findViewById(R.id.hotspot_comment_btn).performClick();
        list = waitForRows(a, 3);
        assertEquals("夜景很美", ((Hotspot) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void aCameraWithoutCommentsShowsTheEmptyView() throws Exception {
        ScenicLiveActivity a = open(12, "LFS0001");
        View empty = a.findViewById(R.id.data_empty);
        for (int n = 0; n < 150 && empty.getVisibility() != View.VISIBLE; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** On mobile data (the device's network here) the stream waits for a tap on 继续播放: no stream link is fetched
        and so nothing plays before it. */
    @Test
    public void onMobileDataTheStreamWaitsForTheTap() throws Exception {
        Config.GETCAMERASTREASMVIDEO = null;
        ScenicLiveActivity a = open(11, "HZXH0001");
        waitForRows(a, 2);
        for (int n = 0; n < 50; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(Config.GETCAMERASTREASMVIDEO);
        a.findViewById(R.id.tv_live_camera_state).performClick();
        for (int n = 0; n < 150 && Config.GETCAMERASTREASMVIDEO == null; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(Config.GETCAMERASTREASMVIDEO);
    }

    /** The clock stops while the screen is in the background and runs again when it comes back. */
    @Test
    public void theClockStopsInTheBackgroundAndRunsAgainOnReturn() {
        ActivityController<ScenicLiveActivity> c = start(11, "HZXH0001");
        TextView clock = (TextView) c.get().findViewById(R.id.tv_live_system_time);
        c.pause().stop();
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", clock.getText().toString());
        c.restart().start().resume();
        assertTrue(clock.getText().length() > 0);
    }

    /** A closed screen no longer listens to the network's changes. */
    @Test
    public void aClosedScreenNoLongerListensToTheNetwork() {
        start(11, "HZXH0001").pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }
}

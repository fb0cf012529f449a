package cn.welnovel.act.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static ScenicLiveActivity open(int id, String sn) {
        Intent i = new Intent().putExtra("id", id).putExtra("sn", sn).putExtra("title", "惠州西湖")
                .putExtra("lat", "23.0935").putExtra("lng", "114.4018");
        return Robolectric.buildActivity(ScenicLiveActivity.class, i).setup().get();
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
}

package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyLoginActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** Runs the main looper and the app's threads until the toast shows or the screen finishes. */
    static void settle(Activity a, String toast) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (a.isFinishing() || (toast != null && toast.equals(ShadowToast.getTextOfLatestToast()))) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static void login(Activity a, String mobile, String psw) {
        ((EditText) a.findViewById(R.id.mobile_login_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.mobile_login_psw)).setText(psw);
        a.findViewById(R.id.mobile_login_loginbtn).performClick();
    }

    @Test
    public void aRegisteredUserLogsInAndTheCallerGetsResult10() throws Exception {
        MyLoginActivity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login(a, "13800138000", "123456");
        settle(a, null);
        assertTrue(a.isFinishing());
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals("1001", UserConfig.getStringToShare(a, "userId"));
        for (int i = 0; i < 100 && UserConfig.getStringToShare(a, "cityName").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("惠州", UserConfig.getStringToShare(a, "cityName"));
        assertEquals("123456", Config.PREFERENCESLOGIN.read("password"));
    }

    /** Logging out (the settings screen's 退出登录) leaves none of the user's ids behind. */
    @Test
    public void aLogoutClearsTheMemberIdTheLoginStored() throws Exception {
        MyLoginActivity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login(a, "13800138000", "123456");
        settle(a, null);
        assertEquals("1001", Config.PREFERENCESLOGIN.read("memberid"));
        UserConfig.clearUserDataAndLogout(a);
        assertEquals("", Config.PREFERENCESLOGIN.read("memberid"));
        assertEquals("", UserConfig.MEMBER_ID);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldLeavesTheUserSignedOut() throws Exception {
        MyLoginActivity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login(a, "", "123456");
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        login(a, "13800138000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(a, "13800138000", "654321");
        settle(a, "用户名或密码错误");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("", UserConfig.getStringToShare(a, "userId"));
    }

    /** The QQ, WeChat and Weibo buttons and the password eye show; the eye tells a shown password from a hidden one. */
    @Test
    public void theSignInButtonsAndTheEyeShow() {
        MyLoginActivity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        for (int id : new int[] {R.id.iv_login_qq, R.id.iv_login_weixin, R.id.iv_login_sina}) {
            assertTrue(((ImageView) a.findViewById(id)).getDrawable().getIntrinsicWidth() > 0);
        }
        ImageView eye = a.findViewById(R.id.iv_regist_eye);
        Drawable hidden = eye.getDrawable().getCurrent();
        assertTrue(hidden.getIntrinsicWidth() > 0);
        eye.performClick();
        assertFalse(hidden == eye.getDrawable().getCurrent());
    }
}

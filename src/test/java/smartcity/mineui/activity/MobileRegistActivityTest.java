package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.AccountMethods;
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
public class MobileRegistActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The binding screen as ThirdLoginUtils opens it for a WeChat (2) or QQ (1) user nobody has yet. */
    private static MobileRegistActivity bind(int type, String openid, String mobile) throws InterruptedException {
        MobileRegistActivity a = Robolectric.buildActivity(MobileRegistActivity.class, new Intent()
                .putExtra("type", type).putExtra("openid", openid).putExtra("userInfo", "{\"nickname\":\"微信游客\"}"))
                .setup().get();
        ((EditText) a.findViewById(R.id.mobile_regist_mobile)).setText(mobile);
        idle(1000); // the mobile's binding state comes back
        return a;
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void confirm(Activity a, String code, String psw, String toast) throws InterruptedException {
        ((EditText) a.findViewById(R.id.mobile_regist_code_edittext)).setText(code);
        if (psw != null) {
            ((EditText) a.findViewById(R.id.mobile_regist_psw)).setText(psw);
        }
        a.findViewById(R.id.mobile_regist_registbtn).performClick();
        MyLoginActivityTest.settle(a, toast);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void askCode(Activity a) throws InterruptedException {
        a.findViewById(R.id.mobile_regist_codebtn).performClick();
        MyLoginActivityTest.settle(a, "验证码获取成功");
    }

    @Test
    public void aWeChatUserBindsANewMobileAndIsLoggedIn() throws Exception {
        MobileRegistActivity a = bind(2, "wx-openid-1", "13700137000");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_regist_password).getVisibility());
        askCode(a);
        confirm(a, AccountMethods.sentCode("13700137000"), "888888", "注册成功");
        assertTrue(a.isFinishing());
        assertEquals("微信游客", UserConfig.getStringToShare(a, "usernick"));
        assertEquals("success", Config.PREFERENCESLOGIN.read("dengluflag"));
    }

    @Test
    public void aPlatformMobileBindsWithoutPasswordAndAnotherAccountTakesItOverOnlyWithTheCode() throws Exception {
        MobileRegistActivity a = bind(2, "wx-openid-2", "13800138000");
        assertEquals(View.GONE, a.findViewById(R.id.rl_regist_password).getVisibility());
        assertEquals("该手机号已注册，验证后即可绑定", ((TextView) a.findViewById(R.id.tv_register_bind_hint)).getText().toString());
        askCode(a);
        confirm(a, "000000", null, "验证码错误");
        confirm(a, AccountMethods.sentCode("13800138000"), null, "注册成功");

        MobileRegistActivity b = bind(1, "qq-openid-3", "13800138000");
        assertEquals("该手机号已经绑定了一个三方账号", ((TextView) b.findViewById(R.id.tv_register_bind_hint)).getText().toString());
        b.findViewById(R.id.mobile_regist_codebtn).performClick();
        assertEquals("该手机号已经绑定了一个三方账号!如需更换,请点击下方按钮.", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.tv_register_unbind).performClick();
        Intent unbind = shadowOf(b).getNextStartedActivity();
        UnbindThirdActivity u = Robolectric.buildActivity(UnbindThirdActivity.class, unbind).setup().get();
        assertEquals("13800138000", ((EditText) u.findViewById(R.id.mobile_regist_mobile)).getText().toString());
        askCode(u);
        confirm(u, "000000", null, "验证码错误");
        assertFalse(u.isFinishing());
        confirm(u, AccountMethods.sentCode("13800138000"), null, "注册成功");
        assertTrue(u.isFinishing());
        assertEquals("1001", UserConfig.getStringToShare(u, "userId"));
    }
}

package cn.welnovel.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.AccountMethods;
import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.activity.MyLoginActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The code sent to the new phone moves the screen on; a wrong code is refused; the right one binds the phone. */
    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        await(login::isFinishing);

        BindPhoneNumActivity a = Robolectric.buildActivity(BindPhoneNumActivity.class).setup().get();
        TextView title = a.findViewById(R.id.nav_title);
        assertEquals("绑定手机", title.getText().toString());
        ((EditText) a.findViewById(R.id.reg_quick_phone_num)).setText("13612345678");
        a.findViewById(R.id.reg_getPhonePsw_btn).performClick();
        await(() -> "验证手机".contentEquals(title.getText()));
        assertEquals("手机号码：13612345678", ((TextView) a.findViewById(R.id.phoneNum_text)).getText().toString());

        String code = AccountMethods.sentCode("13612345678");
        ((EditText) a.findViewById(R.id.phone_code)).setText("000000".equals(code) ? "111111" : "000000");
        a.findViewById(R.id.verCodeBtn).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone_code)).setText(code);
        a.findViewById(R.id.verCodeBtn).performClick();
        await(() -> "绑定成功".contentEquals(title.getText()));
        assertEquals("绑定成功", title.getText().toString());
        assertEquals("13612345678", Config.PREFERENCESLOGIN.read("userphone"));
    }

    /** A code request the server never answers closes the dialog and says so. */
    @Test
    public void aFailedCodeRequestClosesTheDialog() throws Exception {
        BindPhoneNumActivity a = Robolectric.buildActivity(BindPhoneNumActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.reg_quick_phone_num)).setText("13612345678");
        backend.stop();
        a.findViewById(R.id.reg_getPhonePsw_btn).performClick();
        await(() -> !a.progressDialog.isShowing());
        assertFalse(a.progressDialog.isShowing());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}

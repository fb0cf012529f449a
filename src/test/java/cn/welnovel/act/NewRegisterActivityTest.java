package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.AccountMethods;
import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** 免费注册: the code texted to a new phone registers it, and the new user is logged in for every screen. */
    @Test
    public void aNewPhoneRegistersWithTheTextedCodeAndIsLoggedIn() throws Exception {
        NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.loginName_EditText)).setText("13800137000");
        reg.findViewById(R.id.get_auth_btn).performClick();
        await(() -> AccountMethods.sentCode("13800137000") != null);
        ((EditText) reg.findViewById(R.id.loginPwd_EditText)).setText("654321");
        ((EditText) reg.findViewById(R.id.loginAuth_EditText)).setText(AccountMethods.sentCode("13800137000"));
        ((CheckBox) reg.findViewById(R.id.isAgreeRegAgreement_cb)).setChecked(true);
        reg.findViewById(R.id.register_button).performClick();
        await(reg::isFinishing);
        assertTrue(reg.isFinishing());
        assertEquals("success", Config.PREFERENCESLOGIN.read("dengluflag"));
        assertEquals(Config.PREFERENCESLOGIN.read("userid"), UserConfig.getStringToShare(reg, "userId"));
        assertEquals("13800137000", UserConfig.getStringToShare(reg, "userphone"));
    }
}

package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static smartcity.mineui.activity.MyLoginActivityTest.settle;

import android.widget.EditText;

import backend.AccountMethods;
import cn.welnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterMobileActivityTest {

    @Rule
    public final Backend backend = new Backend();
    private RegisterMobileActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the mobile (checked with the backend as it is typed) and asks for a code. */
    private void askCode(String mobile, String toast) throws InterruptedException {
        type(R.id.mobile_regist_mobile, "");
        type(R.id.mobile_regist_mobile, mobile);
        for (int i = 0; i < 150 && !(Boolean) ReflectionHelpers.getField(a, "isCheckedNumber"); i++) {
            settle(a, ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
        a.findViewById(R.id.mobile_regist_codebtn).performClick();
        settle(a, toast);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void register(String code, String toast) throws InterruptedException {
        type(R.id.mobile_regist_code_edittext, code);
        type(R.id.mobile_regist_psw, "888888");
        a.findViewById(R.id.mobile_regist_registbtn).performClick();
        settle(a, toast);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewMobileRegistersWithTheTextedCodeAndIsLoggedIn() throws Exception {
        askCode("13900139000", "验证码获取成功");
        register(AccountMethods.sentCode("13900139000"), "注册成功");
        assertTrue(a.isFinishing());
        assertEquals("13900139000", UserConfig.getStringToShare(a, "username"));
    }

    @Test
    public void aRegisteredMobileAWrongCodeAndAnExpiredCodeAreRefused() throws Exception {
        askCode("13800138000", "该手机号已经被注册");
        askCode("13900139000", "验证码获取成功");
        register("000000", "验证码错误");
        ReflectionHelpers.setField(a, "validTime", System.currentTimeMillis() - 11 * 60 * 1000L);
        register(AccountMethods.sentCode("13900139000"), "您输入的验证码已经失效，有效时间10分钟，请重新获取");
        assertFalse(a.isFinishing());
    }

    /** A mobile check the server missed is told, and made again when a code is asked for. */
    @Test
    public void aMissedMobileCheckIsToldAndMadeAgainForTheCode() throws Exception {
        backend.stop();
        type(R.id.mobile_regist_mobile, "13900139000");
        settle(a, "网络连接错误");
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        backend.start();
        a.findViewById(R.id.mobile_regist_codebtn).performClick();
        for (int i = 0; i < 150 && !(Boolean) ReflectionHelpers.getField(a, "isCheckedNumber"); i++) {
            settle(a, ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
        a.findViewById(R.id.mobile_regist_codebtn).performClick();
        settle(a, "验证码获取成功");
        assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
    }

    /** A code request the server misses gives the code button back. */
    @Test
    public void aCodeRequestTheServerMissesGivesTheButtonBack() throws Exception {
        type(R.id.mobile_regist_mobile, "13900139000");
        for (int i = 0; i < 150 && !(Boolean) ReflectionHelpers.getField(a, "isCheckedNumber"); i++) {
            settle(a, ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
        backend.stop();
        a.findViewById(R.id.mobile_regist_codebtn).performClick();
        settle(a, "网络连接错误");
        assertTrue(a.findViewById(R.id.mobile_regist_codebtn).isEnabled());
    }
}

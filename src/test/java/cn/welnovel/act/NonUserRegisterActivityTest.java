package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.AccountMethods;
import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class NonUserRegisterActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void ask(TicketOrderActivity order, String phone) throws InterruptedException {
        ((EditText) order.findViewById(R.id.ticket_phone_EditText)).setText(phone);
        ShadowToast.reset();
        order.findViewById(R.id.order_submit_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(order).peekNextStartedActivity() != null);
    }

    private static void quickReg(NonUserRegisterActivity reg, String code) throws InterruptedException {
        ((EditText) reg.findViewById(R.id.reg_phone_psw)).setText(code);
        ShadowToast.reset();
        reg.findViewById(R.id.reg_quick_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null || reg.isFinishing());
    }

    /** A guest's order: a registered phone is sent to log in; a new one gets a code, and with it the guest is
        registered and logged in, and the order screen goes on to submit. A wrong code is refused. */
    @Test
    public void aGuestIsRegisteredWithTheCodeSentToThePhone() throws Exception {
        TicketOrderActivity order = Robolectric.buildActivity(TicketOrderActivity.class, new Intent()
                .putExtra("ticket", TicketOrderActivityTest.ticket("10001", "在线支付", "手机号、兑换号"))
                .putExtra("isNonUser", true)).setup().get();
        TextView submit = order.findViewById(R.id.order_submit_btn);
        assertEquals("获取验证码", submit.getText().toString());
        ask(order, "13800138000");
        assertEquals("该手机号已注册，请登录后预订", ShadowToast.getTextOfLatestToast());

        ask(order, "13712345678");
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(NonUserRegisterActivity.class.getName(), next.getComponent().getClassName());
        NonUserRegisterActivity reg = Robolectric.buildActivity(NonUserRegisterActivity.class, next).setup().get();
        quickReg(reg, "000000".equals(AccountMethods.sentCode("13712345678")) ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());

        quickReg(reg, AccountMethods.sentCode("13712345678"));
        assertEquals(Config.NONUSER_LOGIN_SUCCESS, shadowOf(reg).getResultCode());
        assertEquals("success", Config.PREFERENCESLOGIN.read("dengluflag"));
        assertEquals("13712345678", Config.PREFERENCESLOGIN.read("username"));
        shadowOf(order).receiveResult(next, Config.NONUSER_LOGIN_SUCCESS, null);
        assertEquals("提交订单", submit.getText().toString());
    }

    /** With the server down, resending the code and registering each end their progress dialog with a toast. */
    @Test
    public void withTheServerDownResendAndRegisterEndTheirDialogs() throws Exception {
        BMapApiDemoApp.setPhoneNum("13712345678");
        NonUserRegisterActivity reg = Robolectric.buildActivity(NonUserRegisterActivity.class).setup().get();
        backend.stop();
        ShadowToast.reset();
        reg.findViewById(R.id.reg_retry_getpsw_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reg.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        quickReg(reg, "123456");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

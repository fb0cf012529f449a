package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.util.DensityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterThirdActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** A typed mobile is checked with the backend: an account's opens the code row and tells the binding goes to
        that account, a new one opens the password row too. */
    @Test
    public void theTypedMobilesBindingStateOpensItsRows() throws Exception {
        RegisterThirdActivity a = Robolectric.buildActivity(RegisterThirdActivity.class).setup().get();
        assertEquals("绑定手机", ((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString());
        View code = a.findViewById(R.id.rl_regist_code_container), psw = a.findViewById(R.id.rl_regist_password);
        TextView hint = a.findViewById(R.id.tv_register_bind_hint);
        EditText mobile = a.findViewById(R.id.mobile_regist_mobile);
        mobile.setText("13800138000");
        int row = DensityUtil.dip2px(a, 60);
        assertTrue(until(() -> code.getLayoutParams().height == row && hint.getVisibility() == View.VISIBLE));
        assertTrue(hint.getText().toString().startsWith("您的手机号已经是示例平台账号"));
        assertEquals(0, psw.getLayoutParams().height);
        mobile.setText("13900139000");
        assertTrue(until(() -> psw.getLayoutParams().height == row && hint.getVisibility() == View.GONE));
    }

    /** A new mobile, then a platform account's: the hint that shows tells the binding goes to that account. */
    @Test
    public void anAccountsMobileAfterANewOneTellsItsHint() throws Exception {
        RegisterThirdActivity a = Robolectric.buildActivity(RegisterThirdActivity.class).setup().get();
        View psw = a.findViewById(R.id.rl_regist_password);
        TextView hint = a.findViewById(R.id.tv_register_bind_hint);
        EditText mobile = a.findViewById(R.id.mobile_regist_mobile);
        mobile.setText("13900139000");
        assertTrue(until(() -> psw.getLayoutParams().height == DensityUtil.dip2px(a, 60)));
        mobile.setText("13800138000");
        assertTrue(until(() -> hint.getVisibility() == View.VISIBLE && psw.getLayoutParams().height == 0));
        assertTrue(hint.getText().toString().startsWith("您的手机号已经是示例平台账号"));
    }

    /** With the server down, a code request gives the code button back. */
    @Test
    public void aCodeRequestTheServerMissesGivesTheButtonBack() throws Exception {
        RegisterThirdActivity a = Robolectric.buildActivity(RegisterThirdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mobile_regist_mobile)).setText("13900139000");
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        backend.stop();
        TextView code = a.findViewById(R.id.mobile_regist_codebtn);
        code.performClick();
        assertTrue(until(code::isEnabled));
        assertEquals("重新获取", code.getText().toString());
    }
}

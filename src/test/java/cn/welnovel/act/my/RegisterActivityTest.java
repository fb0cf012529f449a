package cn.welnovel.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import backend.AccountMethods;
import cn.welnovel.R;
import cn.welnovel.global.AppState;
import cn.welnovel.util.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        AppState.prefs = new SharedPrefs(RuntimeEnvironment.getApplication(), "denglu");
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void views(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** The page the register screen shows. */
    private static Object page(RegisterActivity a) {
        try {
            java.lang.reflect.Field f = cn.welnovel.act.base.MainFrameActivity.class.getDeclaredField("currentPage");
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the texts into the shown page's fields, then presses its button. */
    private static void fill(RegisterActivity a, String... texts) {
        View page = ((cn.welnovel.act.base.FramePage) page(a)).getView();
        List<View> fields = new ArrayList<View>();
        views(page, EditText.class, fields);
        for (int i = 0; i < texts.length; i++) ((EditText) fields.get(i)).setText(texts[i]);
        List<View> buttons = new ArrayList<View>();
        views(page, Button.class, buttons);
        buttons.get(buttons.size() - 1).performClick();
    }

    @Test
    public void aNewPhoneRegistersThroughTheFourStepsAndIsSignedIn() throws Exception {
        RegisterActivity.step = 1;
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(a, "13900001111");
        until(() -> page(a) instanceof cn.welnovel.act.my.register.page.CodeVerifyPage);
        fill(a, AccountMethods.sentCode("13900001111"));
        until(() -> page(a) instanceof cn.welnovel.act.my.register.page.PasswordSetPage);
        fill(a, "abc123", "abc124");
        assertEquals(a.getString(R.string.reg_repsw_not_same), ShadowToast.getTextOfLatestToast());
        fill(a, "abc123", "abc123");
        until(() -> page(a) instanceof cn.welnovel.act.my.register.page.ProfileSetPage);
        fill(a, "新游客");
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(SuccesfulRegistrationActivity.class.getName(), next[0].getComponent().getClassName());

        Robolectric.buildActivity(SuccesfulRegistrationActivity.class, next[0]).setup();
        until(() -> "success".equals(AppState.prefs.get("dengluflag")));
        assertEquals("新游客", AppState.prefs.get("usernick"));
        assertEquals("", AppState.prefs.get("password")); // kept for that sign-in alone
    }

    @Test
    public void aRegisteredPhoneIsTurnedAwayAndBackReturnsAPage() throws Exception {
        RegisterActivity.step = 1;
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(a, "13800138000");
        until(() -> a.getString(R.string.reg_prompt_phone_already_reg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.reg_prompt_phone_already_reg), ShadowToast.getTextOfLatestToast());
        fill(a, "13900002222");
        until(() -> page(a) instanceof cn.welnovel.act.my.register.page.CodeVerifyPage);
        fill(a, "12");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入6位数字验证码", ShadowToast.getTextOfLatestToast());
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(page(a) instanceof cn.welnovel.act.my.register.page.PhoneInputPage);
    }
}

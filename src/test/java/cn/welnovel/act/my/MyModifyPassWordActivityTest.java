package cn.welnovel.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyModifyPassWordActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("memberid", "1001");
        Config.PREFERENCESLOGIN.save("password", "123456");
    }

    /** A changed password closes the screen and the device keeps the new one. */
    @Test
    public void aChangedPasswordIsKept() throws Exception {
        MyModifyPassWordActivity a = Robolectric.buildActivity(MyModifyPassWordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mymodifynameedut1)).setText("123456");
        ((EditText) a.findViewById(R.id.mymodifynameedut2)).setText("654321");
        ((EditText) a.findViewById(R.id.mymodifynameedut3)).setText("654321");
        a.findViewById(R.id.nav_rightBtn).performClick();
        for (int i = 0; i < 150 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        assertEquals("654321", Config.PREFERENCESLOGIN.read("password"));
    }

    /** A wrong old password is refused with the stand-in's reason, and the screen stays. */
    @Test
    public void aWrongOldPasswordIsToldAsSuch() throws Exception {
        MyModifyPassWordActivity a = Robolectric.buildActivity(MyModifyPassWordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mymodifynameedut1)).setText("111111");
        ((EditText) a.findViewById(R.id.mymodifynameedut2)).setText("654321");
        ((EditText) a.findViewById(R.id.mymodifynameedut3)).setText("654321");
        a.findViewById(R.id.nav_rightBtn).performClick();
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}

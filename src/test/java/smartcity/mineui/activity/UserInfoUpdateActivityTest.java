package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUpdateActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void startAndLogIn() throws Exception {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        MyLoginActivityTest.settle(login, null);
        waitFor(() -> !UserConfig.getStringToShare(login, "cityName").isEmpty()); // region names come from region.db
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger drag of n rows up the wheel. */
    private static void turn(View wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        float row = 32 * wheel.getResources().getDisplayMetrics().density, y = 200;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    private static UserEditInfoActivity edit(int type, String text) {
        UserEditInfoActivity e = Robolectric.buildActivity(UserEditInfoActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) e.findViewById(R.id.et_user_content)).setText(text);
        e.findViewById(R.id.rightbtn).performClick();
        return e;
    }

    @Test
    public void theRegionWheelsAndAnIdNumberUpdateTheProfile() throws Exception {
        UserInfoUpdateActivity a = Robolectric.buildActivity(UserInfoUpdateActivity.class).setup().get();
        TextView region = a.findViewById(R.id.tv_user_info_region);
        assertEquals("广东 惠州", region.getText().toString());

        a.findViewById(R.id.ll_user_region_item).performClick();
        waitFor(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        pop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        pop.layout(0, 0, 480, pop.getMeasuredHeight());
        turn(pop.findViewById(R.id.wv_region_province), 3); // 北京 广东 上海 浙江
        turn(pop.findViewById(R.id.wv_region_cities), 1); // 杭州 宁波
        pop.findViewById(R.id.btn_region_commit).performClick();
        waitFor(() -> region.getText().toString().contains("浙江"));
        assertEquals("浙江 宁波", region.getText().toString());
        assertEquals("3302", UserConfig.getStringToShare(a, "cityCode"));

        UserEditInfoActivity e = edit(3, "11010519491231002X");
        waitFor(e::isFinishing);
        assertTrue(e.isFinishing());
        assertEquals("11010519491231002X", UserConfig.getStringToShare(a, "IDNumber"));
    }

    @Test
    public void anEmptyFieldOrABadIdNumberIsNotSent() throws Exception {
        assertEquals("请输入昵称!", toastOf(edit(1, "  ")));
        assertEquals("请输入身份证号码!", toastOf(edit(3, "")));
        for (String bad : new String[] {"110105194912310021", "110105194902300020", "11010519491231002", "010105194912310026"}) {
            assertEquals(bad, "请输入正确的身份证号码!", toastOf(edit(3, bad)));
        }
        assertEquals("", UserConfig.getStringToShare(org.robolectric.RuntimeEnvironment.getApplication(), "IDNumber"));
    }

    private static String toastOf(UserEditInfoActivity e) {
        assertFalse(e.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}

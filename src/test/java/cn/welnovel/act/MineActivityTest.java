package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import smartcity.mineui.activity.MineMyOrderActivity;
import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.activity.OpinionFeedbackActivity;
import smartcity.mineui.activity.UserInfoUpdateActivity;
import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** A login on the account screen shows on the Mine tab when it comes back, and a logout takes it away. */
    @Test
    public void theMineTabShowsTheLoginOfTheAccountScreens() throws Exception {
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        TextView name = mine.get().findViewById(R.id.mineActivity_tv_username);
        assertEquals("你还未登录~", name.getText().toString());

        mine.pause();
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        for (int i = 0; i < 150 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        mine.resume();
        assertEquals("13800138000", name.getText().toString());
        assertEquals("退出登录", ((TextView) mine.get().findViewById(R.id.mineActivity_bt_logout)).getText().toString());

        mine.get().findViewById(R.id.mineActivity_bt_logout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("你还未登录~", name.getText().toString());
        assertEquals("false", Config.PREFERENCESLOGIN.read("dengluflag"));
    }

    private static String next(MineActivity mine, int row) {
        mine.findViewById(row).performClick();
        return shadowOf(mine).getNextStartedActivity().getComponent().getClassName();
    }

    /** Orders and profile ask for the account login first; feedback opens at once with the user's phone. */
    @Test
    public void theAccountRowsOpenTheirScreensOnceLoggedIn() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(MyLoginActivity.class.getName(), next(mine, R.id.rl_my_order));
        assertEquals(MyLoginActivity.class.getName(), next(mine, R.id.rl_mine_setting));

        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        for (int i = 0; i < 150 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(MineMyOrderActivity.class.getName(), next(mine, R.id.rl_my_order));
        assertEquals(UserInfoUpdateActivity.class.getName(), next(mine, R.id.rl_mine_setting));
        mine.findViewById(R.id.rl_opinion_feedback).performClick();
        android.content.Intent feedback = shadowOf(mine).getNextStartedActivity();
        assertEquals(OpinionFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("13800138000", feedback.getStringExtra("phone"));
    }

    /** Mine's 登录 (the older dialog) stores the user where the newer screens read it; its logout clears both. */
    @Test
    public void theDialogsLoginIsTheNewerScreensUserToo() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mineActivity_bt_logout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.loginName_EditText)).setText("13800139001");
        ((EditText) dialog.findViewById(R.id.loginPwd_EditText)).setText("123456");
        dialog.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 150 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("9001", UserConfig.getStringToShare(mine, "userId"));
        assertEquals("true", UserConfig.getStringToShare(mine, "IsCompere"));
        assertEquals(MineMyOrderActivity.class.getName(), next(mine, R.id.rl_my_order));

        mine.findViewById(R.id.mineActivity_bt_logout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("", UserConfig.getStringToShare(mine, "userId"));
        assertEquals(MyLoginActivity.class.getName(), next(mine, R.id.rl_my_order));
    }
}

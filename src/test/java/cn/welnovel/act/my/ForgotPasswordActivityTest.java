package cn.welnovel.act.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.welnovel.R;
import cn.welnovel.act.MineActivity;
import cn.welnovel.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /** The login dialog's 忘记密码 opens the server's find-password page. */
    @Test
    public void theLoginDialogOpensTheFindPasswordPage() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mineActivity_bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.findPsw_button).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        WebView web = f.findViewById(R.id.webview);
        assertEquals(Config.URL + "WapPage/user/findpwd/Default.aspx", shadowOf(web).getLastLoadedUrl());
    }
}

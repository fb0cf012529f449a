package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.act.my.RegisterActivity;
import cn.welnovel.act.ticket.TicketScenicdeTailedActivity;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州";
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void theStartScreensTicketButtonListsTheCitysTicketSpotsAndOpensTheirTickets() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ticket).performClick();
        Intent desktop = shadowOf(home).getNextStartedActivity();
        assertEquals(2, desktop.getIntExtra("viewId", -1));

        DesktopActivity a = Robolectric.buildActivity(DesktopActivity.class, desktop).setup().get();
        ListView spots = list(DesktopActivity.frame.getChildAt(1));
        for (int i = 0; i < 250 && (spots.getAdapter() == null || spots.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, spots.getAdapter().getCount()); // 惠州西湖 and 罗浮山 sell tickets; 世界之窗 is in 深圳
        assertEquals("罗浮山  ￥29.00起", spots.getAdapter().getItem(1));
        shadowOf(spots).performItemClick(1);
        Intent tickets = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketScenicdeTailedActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("2", tickets.getStringExtra("id"));
        assertEquals(0, DesktopActivity.frame.getState()); // the page shows
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, DesktopActivity.frame.getState()); // the menu shows, and its buttons act
        a.findViewById(R.id.personalcenterzhuce).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(true, a.isFinishing());
    }

    /** A login from the menu shows the logged-in menu (nick, 注销) at once. */
    @Test
    public void aLoginFromTheMenuShowsTheLoggedInMenu() throws Exception {
        DesktopActivity a = Robolectric.buildActivity(DesktopActivity.class,
                new Intent().putExtra("viewId", 2)).setup().get();
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        a.findViewById(R.id.personalcenterdenglu).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.loginName_EditText)).setText("13800138000");
        ((android.widget.EditText) dialog.findViewById(R.id.loginPwd_EditText)).setText("123456");
        dialog.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 150 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.INVISIBLE, a.findViewById(R.id.personalcenterdenglu).getVisibility());
        assertEquals("注销", ((android.widget.TextView) a.findViewById(R.id.personalcenterzhuce)).getText().toString());
    }
}

package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.fragments.AllFragment;
import smartcity.mineui.fragments.HotelFragment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineMyOrderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ListView list(MineMyOrderActivity a, int page) {
        Class<?> tab = page == 0 ? AllFragment.class : HotelFragment.class;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return (ListView) f.getView().findViewById(R.id.cityguide_listview);
            }
        }
        return null;
    }

    /** All loads at once; a tab loads when first shown; back from an order's page that tab reloads (the order was paid). */
    @Test
    public void tabsLoadWhenShownAndReloadAfterTheOrderPage() throws Exception {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        waitFor(login::isFinishing);

        MineMyOrderActivity a = Robolectric.buildActivity(MineMyOrderActivity.class).setup().get();
        waitFor(() -> list(a, 0).getCount() > 0);
        assertEquals(10, list(a, 0).getCount());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(a, 2).getCount());

        a.findViewById(R.id.btn_hotel).performClick();
        assertTrue(a.findViewById(R.id.btn_hotel).isSelected());
        waitFor(() -> list(a, 2).getCount() > 0);
        assertEquals(3, list(a, 2).getCount());
        assertEquals(2, ((OrderAll) list(a, 2).getItemAtPosition(0)).getBusinessType());

        shadowOf(list(a, 2)).performItemClick(0);
        Intent web = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(web, Activity.RESULT_CANCELED, null);
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(reload.isShowing());
        waitFor(() -> !reload.isShowing());
        assertFalse(reload.isShowing());
        assertEquals(3, list(a, 2).getCount());
    }

    /** After the screen is recreated (a rotation), a tab shown for the first time loads into its restored page. */
    @Test
    public void aTabShownAfterARotationLoadsItsOrders() throws Exception {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        waitFor(login::isFinishing);

        MineMyOrderActivity a = Robolectric.buildActivity(MineMyOrderActivity.class).setup().recreate().get();
        a.findViewById(R.id.btn_hotel).performClick();
        waitFor(() -> list(a, 2).getCount() > 0);
        assertEquals(3, list(a, 2).getCount());
    }
}

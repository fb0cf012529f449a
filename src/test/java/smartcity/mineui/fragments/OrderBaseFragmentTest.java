package smartcity.mineui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.adapter.AllAdapter;
import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.bean.OrderItem;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderBaseFragmentTest {

    @Rule
    public final Backend backend = new Backend();
    private FragmentActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void logIn() throws InterruptedException {
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_login_mobile)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mobile_login_psw)).setText("123456");
        login.findViewById(R.id.mobile_login_loginbtn).performClick();
        waitFor(login::isFinishing);
    }

    private ListView show(OrderBaseFragment f) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView().findViewById(R.id.cityguide_listview);
    }

    private static OrderAll row(ListView list, int i) {
        return (OrderAll) list.getAdapter().getItem(i);
    }

    @Test
    public void allOrdersComePagedNewestFirstAndOpenTheirWebPage() throws Exception {
        logIn();
        AllFragment f = new AllFragment();
        ListView list = show(f);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("SO2026120012", row(list, 0).getOrderNo());

        f.onLoadMore(f.getView().findViewById(R.id.refresh_view));
        waitFor(() -> list.getAdapter().getCount() > 10);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("SO2026120001", row(list, 11).getOrderNo());

        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("OrderNo=SO2026120011"));
    }

    @Test
    public void eachTabAsksForItsTypeAndNobodyLoggedInGetsNothing() throws Exception {
        AllFragment nobody = new AllFragment();
        ListView none = show(nobody);
        waitFor(() -> "获取用户信息失败,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取用户信息失败,请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, none.getAdapter().getCount());

        logIn();
        OrderBaseFragment[] tabs = {new TicketFragment(), new HotelFragment(), new FootFragment(), new NativeFragment()};
        for (int type = 1; type <= 4; type++) {
            OrderBaseFragment f = tabs[type - 1];
            ListView list = show(f);
            f.ReloadData();
            waitFor(() -> list.getAdapter().getCount() > 0);
            assertEquals(3, list.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(type, row(list, i).getBusinessType());
            }
        }
        tabs[0].onLoadMore(tabs[0].getView().findViewById(R.id.refresh_view));
        assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
    }

    /** An order without items, on a row recycled from a ticket order, shows none of that order's ticket. */
    @Test
    public void anOrderWithoutItemsShowsNoPanelOfTheRowItReuses() {
        OrderAll ticket = new OrderAll(), empty = new OrderAll();
        ticket.setBusinessType(1);
        ticket.setOrderItems(Collections.singletonList(new OrderItem()));
        empty.setBusinessType(1);
        AllAdapter adapter = new AllAdapter(host, Arrays.asList(ticket, empty));
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_ticket).getVisibility());
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.rl_ticket).getVisibility());
    }
}

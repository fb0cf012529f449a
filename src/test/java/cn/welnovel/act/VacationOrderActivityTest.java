package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VacationOrderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The order form as the details' buy button opens it for line 804 (leaves daily: adult 168, child 98). */
    private static ActivityController<VacationOrderActivity> form() throws Exception {
        VacationInfoActivity info = VacationInfoActivityTest.open("804");
        info.findViewById(R.id.vacation_buy_btn).performClick();
        ActivityController<VacationOrderActivity> c =
                Robolectric.buildActivity(VacationOrderActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        ((TextView) c.get().findViewById(R.id.contact_EditText)).setText("张三");
        ((TextView) c.get().findViewById(R.id.phone_EditText)).setText("13800138000");
        return c;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job: one adult on the first day plus two children, confirmed, paid later from the order's page. */
    @Test
    public void orderIsStoredAndShownForPayment() throws Exception {
        ActivityController<VacationOrderActivity> c = form();
        VacationOrderActivity a = c.get();
        assertEquals("￥168", text(a, R.id.order_amount_TextView));
        ((ListView) a.findViewById(R.id.crowd_ListView)).performItemClick(null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.num_ListView)).performItemClick(null, 2, 2);
        assertEquals("￥364", text(a, R.id.order_amount_TextView));
        a.findViewById(R.id.order_next_btn).performClick();
        Intent confirm = shadowOf(a).getNextStartedActivity();
        assertEquals(3, confirm.getIntExtra("count", 0));
        c.pause().stop(); // the form stays behind the confirmation

        VacationOrderConfirmActivity b = Robolectric.buildActivity(VacationOrderConfirmActivity.class, confirm).setup().get();
        assertEquals("罗浮山", text(b, R.id.dest_city_TextView));
        b.findViewById(R.id.order_confirm_btn).performClick();
        settle();
        assertTrue(a.isFinishing()); // closed by the confirmation's broadcast
        Intent pay = shadowOf(b).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("364", pay.getStringExtra("Total"));
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // the holiday order's pay code came

        Intent byList = new Intent().putExtra("orderId", pay.getStringExtra("orderId"));
        VacationOrderInfoAcitivty o = Robolectric.buildActivity(VacationOrderInfoAcitivty.class, byList).setup().get();
        settle();
        assertEquals("出游人数：3", text(o, R.id.count_TextView));
        assertEquals("1 成人(￥168/人)\n2 儿童(￥98/人)", text(o, R.id.crowd_TextView));
        assertEquals("出发日期：" + confirm.getStringExtra("enterStr"), text(o, R.id.start_time_TextView));
        assertEquals(View.VISIBLE, o.findViewById(R.id.payment_btn).getVisibility());
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class, new Intent().putExtra("orderType", 2)).setup().get();
        settle();
        assertEquals("去支付", text(list, R.id.order_action_TextView)); // the list row's pay link
    }

    /** Another day from the calendar starts with nobody on it: going on is refused until people are chosen. */
    @Test
    public void anotherDayStartsWithNobody() throws Exception {
        VacationOrderActivity a = form().get();
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text(a, R.id.tv_vacationDate)));
        day.add(Calendar.DATE, 1);
        a.findViewById(R.id.date_layout).performClick();
        a.response(day.getTime());
        assertEquals(3, ((ListView) a.findViewById(R.id.crowd_ListView)).getAdapter().getCount());
        assertEquals("￥0", text(a, R.id.order_amount_TextView));
        a.findViewById(R.id.order_next_btn).performClick();
        assertEquals("出游人数不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

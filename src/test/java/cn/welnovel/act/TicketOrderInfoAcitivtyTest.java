package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketOrderInfoAcitivtyTest {

    @Rule
    public final Backend backend = new Backend();

    static TicketOrderInfoAcitivty open(String orderId) throws InterruptedException {
        TicketOrderInfoAcitivty a = Robolectric.buildActivity(TicketOrderInfoAcitivty.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        TextView code = a.findViewById(R.id.ticket_order_code_TextView);
        await(() -> code.getText().length() > 0);
        return a;
    }

    private static String text(TicketOrderInfoAcitivty a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A paid order (seeded): its validity range, no pay or cancel; its pay code is refused. */
    @Test
    public void aPaidOrderOffersNoPayment() throws Exception {
        TicketOrderInfoAcitivty a = open("T20240501001");
        assertEquals("已支付", text(a, R.id.ticket_order_state_TextView));
        assertEquals("有效期：2024-05-01至2024-05-31", text(a, R.id.ticket_valid_TextView));
        assertEquals("出行日期：2024-05-01", text(a, R.id.ticket_trip_time_TextView));
        assertEquals(View.GONE, a.findViewById(R.id.ticket_pay_btn).getVisibility());
        Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("ddltype", 0)
                .putExtra("orderId", "T20240501001").putExtra("Total", "60.00")).setup();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该订单无需在线支付", ShadowToast.getTextOfLatestToast());
    }

    /** An unpaid online order offers pay, which opens the pay screen; the pay stand-in leaves it unpaid. */
    @Test
    public void anUnpaidOrderOffersPaymentAndStaysUnpaid() throws Exception {
        TicketOrderActivity order = TicketOrderActivityTest.open(TicketOrderActivityTest.ticket("10001", "在线支付", "手机号、兑换号"));
        Config.PREFERENCESLOGIN.save("userid", "1001");
        ((TextView) order.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((TextView) order.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        order.findViewById(R.id.order_submit_btn).performClick();
        await(order::isFinishing);
        String id = shadowOf(order).getNextStartedActivity().getStringExtra("orderId");
        TicketOrderInfoAcitivty a = open(id);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ticket_pay_btn).getVisibility());
        a.findViewById(R.id.ticket_pay_btn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        Thread.sleep(200);
        assertEquals("待支付", text(open(id), R.id.ticket_order_state_TextView));
    }
}

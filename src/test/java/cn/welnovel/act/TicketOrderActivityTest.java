package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.ticket.MyTicketOrdersActivity;
import cn.welnovel.act.ticket.TicketingOrderDetailsActivity;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.activity.MineMyOrderActivity;
import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.fragments.TicketFragment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketOrderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
    }

    /** The ticket row as TicketDetailActivity builds it from GetNpasaleList. */
    static Ticket ticket(String id, String payMent, String exChange) {
        Ticket t = new Ticket();
        t.setProductID(id);
        t.setName("西湖游船票");
        t.setSalePrice("30.00");
        t.setPayMent(payMent);
        t.setTakeTicketAddress("西湖景区南门售票处");
        t.setExChangeName(exChange);
        return t;
    }

    static TicketOrderActivity open(Ticket t) throws InterruptedException {
        TicketOrderActivity a = Robolectric.buildActivity(TicketOrderActivity.class,
                new Intent().putExtra("ticket", t)).setup().get();
        TextView date = a.findViewById(R.id.ticket_date_TextView);
        await(() -> date.getText().length() > 0 || ShadowToast.shownToastCount() > 0);
        return a;
    }

    /** A logged-in user picks a weekday, takes two tickets and orders: the order is stored unpaid and
        the pay screen gets its id and total. */
    @Test
    public void anOrderIsStoredAndGoesToPayment() throws Exception {
        TicketOrderActivity a = open(ticket("10001", "在线支付", "手机号、兑换号"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) day.add(Calendar.DAY_OF_MONTH, 1);
        a.response(new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        a.findViewById(R.id.ticket_plus_btn).performClick();
        assertEquals("￥60.00", ((TextView) a.findViewById(R.id.order_amount_TextView)).getText().toString());
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((EditText) a.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        a.findViewById(R.id.order_submit_btn).performClick();
        await(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("60.00", pay.getStringExtra("Total"));
        TicketOrderInfoAcitivty info = TicketOrderInfoAcitivtyTest.open(pay.getStringExtra("orderId"));
        assertEquals("待支付", ((TextView) info.findViewById(R.id.ticket_order_state_TextView)).getText().toString());
        assertEquals("数量：2", ((TextView) info.findViewById(R.id.ticket_count_TextView)).getText().toString());
    }

    /** The order just placed heads 我的订单's 门票 tab. */
    @Test
    public void anOrderIsListedInMyOrdersTicketTab() throws Exception {
        TicketOrderActivity a = open(ticket("10001", "在线支付", "手机号、兑换号"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        a.response(new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((EditText) a.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        a.findViewById(R.id.order_submit_btn).performClick();
        await(a::isFinishing);
        String id = shadowOf(a).getNextStartedActivity().getStringExtra("orderId");
        UserConfig.saveToShare(a, "userId", "1001");
        MineMyOrderActivity mine = Robolectric.buildActivity(MineMyOrderActivity.class).setup().get();
        mine.findViewById(R.id.btn_ticket).performClick();
        ListView[] tab = new ListView[1];
        await(() -> {
            for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof TicketFragment && f.getView() != null) {
                    tab[0] = f.getView().findViewById(R.id.cityguide_listview);
                }
            }
            return tab[0] != null && tab[0].getAdapter().getCount() > 0;
        });
        assertEquals(id, ((OrderAll) tab[0].getAdapter().getItem(0)).getOrderNo());
        assertEquals("西湖游船票", ((OrderAll) tab[0].getAdapter().getItem(0)).getProductName());
    }

    /** The count never goes below one, and the backend refuses more than the product allows. */
    @Test
    public void countLimits() throws Exception {
        TicketOrderActivity a = open(ticket("20001", "景区现付", "身份证"));
        Button minus = a.findViewById(R.id.ticket_minus_btn);
        assertFalse(minus.isEnabled());
        for (int i = 0; i < 10; i++) a.findViewById(R.id.ticket_plus_btn).performClick();
        assertTrue(minus.isEnabled());
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((EditText) a.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        ((EditText) a.findViewById(R.id.identity_card_EditText)).setText("441302199001011234");
        a.findViewById(R.id.order_submit_btn).performClick(); // 11 of at most 10
        await(() -> "订单提交失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** An ID voucher asks for the ID number; an empty phone is refused before anything is sent. */
    @Test
    public void idNumberAndPhoneAreAskedFor() throws Exception {
        TicketOrderActivity a = open(ticket("20001", "景区现付", "身份证"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.identity_card_EditText).getVisibility());
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        a.findViewById(R.id.order_submit_btn).performClick();
        assertEquals("请输入身份证信息", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.identity_card_EditText)).setText("441302199001011234");
        a.findViewById(R.id.order_submit_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The ID number an ID-voucher ticket asks for goes with the order: its details show it. */
    @Test
    public void theIdNumberIsOrderedWithTheTicket() throws Exception {
        TicketOrderActivity a = open(ticket("20001", "景区现付", "身份证"));
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((EditText) a.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        ((EditText) a.findViewById(R.id.identity_card_EditText)).setText("441302199001011234");
        a.findViewById(R.id.order_submit_btn).performClick();
        await(a::isFinishing);
        MyTicketOrdersActivity orders = Robolectric.buildActivity(MyTicketOrdersActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.myoderlist);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        TicketingOrderDetailsActivity details = Robolectric.buildActivity(TicketingOrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView card = details.findViewById(R.id.ticketordertidcard);
        await(() -> "李四".equals(((TextView) details.findViewById(R.id.ticketordertname)).getText().toString()));
        assertEquals("441302199001011234", card.getText().toString());
    }

    /** A product with no priced days: no day can be chosen, and an order without a day is refused. */
    @Test
    public void noDayNoOrder() throws Exception {
        TicketOrderActivity a = open(ticket("99999", "在线支付", "手机号、兑换号"));
        assertEquals("", ((TextView) a.findViewById(R.id.ticket_date_TextView)).getText().toString());
        a.findViewById(R.id.ticket_date_TextView).performClick();
        assertEquals("没有可预订的日期", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ticket_person_EditText)).setText("李四");
        ((EditText) a.findViewById(R.id.ticket_phone_EditText)).setText("13912345678");
        a.findViewById(R.id.order_submit_btn).performClick();
        await(() -> "订单提交失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
    }
}

package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Order;
import cn.welnovel.global.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.activity.MineMyOrderActivity;
import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.fragments.HotelFragment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderAcitivtyTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("userid", "7");
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The form as HotelInfoActivity opens it for room 50101, plan 2 (318 a night), one Monday night. */
    private static HotelOrderAcitivty form() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 7);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String enter = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        Intent i = new Intent().putExtra("hotelId", "501").putExtra("hotelName", "西湖宾馆")
                .putExtra("enterStr", enter).putExtra("leaveStr", f.format(c.getTime())).putExtra("nightCount", "1")
                .putExtra("roomId", "50101").putExtra("roomName", "湖景大床房").putExtra("ratePlanId", "2")
                .putExtra("ratePlanName", "含双早").putExtra("roomPrice", 318.0).putExtra("bedType", "大床")
                .putExtra("isNonUser", false);
        HotelOrderAcitivty a = Robolectric.buildActivity(HotelOrderAcitivty.class, i).setup().get();
        settle();
        HashMap<Integer, String> guests = new HashMap<Integer, String>();
        guests.put(0, "张三");
        a.findViewById(R.id.formStayMan).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Config.HOTEL_CHOOSE_STAY_MAN,
                new Intent().putExtra("keyMap", guests));
        shadowOf(a).getNextStartedActivity();
        ((TextView) a.findViewById(R.id.contact_phone_EditText)).setText("13800138000");
        return a;
    }

    /** Job: the order is stored and the order screen shows it as read back: its number and the
        plan's latest arrival time. */
    @Test
    public void submittedOrderIsShownAsStored() throws Exception {
        HotelOrderAcitivty a = form();
        a.findViewById(R.id.submit_btn).performClick();
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelOrderInfoAcitivty.class.getName(), next.getComponent().getClassName());
        HotelOrderInfoAcitivty info = Robolectric.buildActivity(HotelOrderInfoAcitivty.class, next).setup().get();
        settle();
        String no = ((TextView) info.findViewById(R.id.hotel_order_code_TextView)).getText().toString();
        assertEquals(true, no.matches("订单号：H\\d{8}0004"));
        assertEquals(true, ((TextView) info.findViewById(R.id.hotel_last_time_TextView)).getText().toString()
                .endsWith("20:00之前"));
    }

    /** The order just placed heads both order lists: the 订单 tab's hotel list with its state, and 我的订单's 酒店 tab. */
    @Test
    public void aPlacedOrderIsListedInBothOrderLists() throws Exception {
        HotelOrderAcitivty a = form();
        a.findViewById(R.id.submit_btn).performClick();
        settle();
        String id = shadowOf(a).getNextStartedActivity().getStringExtra("orderId");
        MyOrderListActivity hotels = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent().putExtra("orderType", 1)).setup().get();
        ListView rows = hotels.findViewById(R.id.order_ListView);
        settle();
        assertEquals("已确认", ((Order) rows.getAdapter().getItem(0)).getStatus());
        UserConfig.saveToShare(a, "userId", "7");
        MineMyOrderActivity mine = Robolectric.buildActivity(MineMyOrderActivity.class).setup().get();
        mine.findViewById(R.id.btn_hotel).performClick();
        settle();
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotelFragment) {
                ListView tab = f.getView().findViewById(R.id.cityguide_listview);
                assertEquals(1, tab.getAdapter().getCount());
                assertEquals(String.format("H%s%04d", new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                        Integer.parseInt(id)), ((OrderAll) tab.getAdapter().getItem(0)).getOrderNo());
            }
        }
    }

    /** Two rooms with one guest: the order is refused and no order screen opens. */
    @Test
    public void fewerGuestsThanRoomsIsRefused() throws Exception {
        HotelOrderAcitivty a = form();
        a.findViewById(R.id.fromRoomType).performClick();
        ListView num = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.num_ListView);
        num.performItemClick(null, 1, 1);
        a.findViewById(R.id.submit_btn).performClick();
        settle();
        assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

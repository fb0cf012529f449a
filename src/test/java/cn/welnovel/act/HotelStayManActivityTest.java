package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelStayManActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("username", "13800138000");
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The order form of a logged-in user (its guests read from GetUserLink) and the guest picker it opens. */
    private static HotelStayManActivity picker(HotelOrderAcitivty[] order) throws Exception {
        Intent i = new Intent().putExtra("hotelId", "501").putExtra("hotelName", "西湖宾馆").putExtra("enterStr", "2030-01-07")
                .putExtra("leaveStr", "2030-01-08").putExtra("nightCount", "1").putExtra("roomId", "50101")
                .putExtra("roomName", "湖景大床房").putExtra("ratePlanId", "2").putExtra("roomPrice", 318.0).putExtra("isNonUser", false);
        order[0] = Robolectric.buildActivity(HotelOrderAcitivty.class, i).setup().get();
        settle();
        order[0].findViewById(R.id.formStayMan).performClick();
        return Robolectric.buildActivity(HotelStayManActivity.class, shadowOf(order[0]).getNextStartedActivity()).setup().get();
    }

    private static void add(HotelStayManActivity a, String name) throws Exception {
        EditText e = (EditText) a.findViewById(R.id.add_stay_EditText);
        e.requestFocus();
        e.setText(name);
        a.findViewById(R.id.add_stay_btn).performClick();
        settle();
    }

    /** Job: a guest added on the picker is stored, listed first and chosen; the order form shows the choice.
        (The add hides the keyboard of the focused field: getCurrentFocus() needs host.WindowFocusActivityShadow.) */
    @Test
    public void addedGuestIsChosenForTheOrder() throws Exception {
        HotelOrderAcitivty[] order = new HotelOrderAcitivty[1];
        HotelStayManActivity a = picker(order);
        add(a, "张三");
        ListView list = (ListView) a.findViewById(R.id.hotel_stay_ListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", list.getAdapter().getItem(0));
        a.findViewById(R.id.hotel_stay_ok).performClick();
        assertTrue(a.isFinishing());
        shadowOf(order[0]).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("张三", ((TextView) order[0].findViewById(R.id.stay_Name_TextView)).getText().toString());
        ListView again = (ListView) picker(new HotelOrderAcitivty[1]).findViewById(R.id.hotel_stay_ListView);
        assertEquals(2, again.getAdapter().getCount()); // stored: the next order reads it back
    }

    /** A name that is not 2-10 Chinese characters is refused before any request; one room takes one guest. */
    @Test
    public void aBadNameAndASecondGuestForOneRoomAreRefused() throws Exception {
        HotelStayManActivity a = picker(new HotelOrderAcitivty[1]);
        add(a, "Tom");
        assertEquals("请输入正确的中文姓名", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) a.findViewById(R.id.hotel_stay_ListView);
        assertEquals(1, list.getAdapter().getCount());
        add(a, "张三");
        CheckBox second = (CheckBox) list.getChildAt(1).findViewById(R.id.checkBox);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("只能选择1个入住人", ShadowToast.getTextOfLatestToast());
        assertEquals(false, second.isChecked());
    }
}

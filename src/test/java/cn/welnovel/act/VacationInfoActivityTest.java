package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.VacationPrice;
import cn.welnovel.global.Config;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.mineui.activity.MyLoginActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VacationInfoActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The details as a list row opens them. */
    static VacationInfoActivity open(String lineId) throws Exception {
        Intent i = new Intent().putExtra("lineId", lineId).putExtra("startCity", "惠州");
        VacationInfoActivity a = Robolectric.buildActivity(VacationInfoActivity.class, i).setup().get();
        for (int n = 0; n < 40; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return a;
    }

    private static String text(VacationInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job: the line's title, lowest price, sales, comments and one strip entry a day; bookable. */
    @Test
    public void detailsShowTheLine() throws Exception {
        VacationInfoActivity a = open("801");
        assertEquals("惠州-厦门鼓浪屿--三日跟团游", text(a, R.id.vacation_title_TextView));
        assertEquals("￥680", text(a, R.id.vacation_price_TextView));
        assertEquals("销售：36件", text(a, R.id.vacation_sales_TextView));
        assertEquals("共2条点评", text(a, R.id.vacation_comment_count));
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.days_layout)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vacation_buy_btn).getVisibility());
    }

    /** Buying asks a guest to log in; a logged-in user gets the order form with the line's cities and
        its day prices. */
    @Test
    public void buyingNeedsALoginAndCarriesTheDestination() throws Exception {
        Config.PREFERENCESLOGIN.save("dengluflag", "false");
        VacationInfoActivity a = open("801");
        a.findViewById(R.id.vacation_buy_btn).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        a.findViewById(R.id.vacation_buy_btn).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(VacationOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("惠州", order.getStringExtra("startCity"));
        assertEquals("厦门", order.getStringExtra("destCity"));
        @SuppressWarnings("unchecked")
        ArrayList<VacationPrice> prices = (ArrayList<VacationPrice>) order.getSerializableExtra("priceList");
        assertEquals("成人", prices.get(0).getPriceName());
        assertEquals(1280, prices.get(0).getTcPrice());
        assertEquals(1, prices.get(0).getPersonNum());
        assertEquals(0, prices.get(1).getPersonNum());
    }
}

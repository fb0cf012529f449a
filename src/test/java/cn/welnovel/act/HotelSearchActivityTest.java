package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州";
    }

    /** Job: a city picked from the hotel cities, a keyword and the dates go to the hotel list. */
    @Test
    public void searchSendsChosenCityKeywordAndDates() throws Exception {
        HotelSearchActivity search = Robolectric.buildActivity(HotelSearchActivity.class).setup().get();
        search.findViewById(R.id.city_LinearLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        CityChooseActivity choose = Robolectric.buildActivity(CityChooseActivity.class, pick.intent).setup().get();
        ListView cities = (ListView) choose.findViewById(R.id.city_ListView);
        for (int i = 0; i < 150 && cities.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int sz = -1;
        for (int i = 0; i < cities.getCount(); i++) {
            if ("深圳".equals(((cn.welnovel.domain.City) cities.getItemAtPosition(i)).getCityName())) sz = i;
        }
        cities.performItemClick(null, sz, sz);
        shadowOf(search).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ((TextView) search.findViewById(R.id.hotel_keyword)).setText("华侨");
        search.findViewById(R.id.search_hotel).performClick();

        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("0755", list.getStringExtra("cityCode"));
        assertEquals("深圳", list.getStringExtra("cityName"));
        assertEquals("华侨", list.getStringExtra("keyword"));
        Date enter = (Date) list.getSerializableExtra("enterTime");
        assertEquals(86400000L, ((Date) list.getSerializableExtra("leaveTime")).getTime() - enter.getTime());
    }

    /** A check-in picked on or after the check-out moves the check-out to the day after it. */
    @Test
    public void checkInAfterCheckOutMovesCheckOut() {
        HotelSearchActivity search = Robolectric.buildActivity(HotelSearchActivity.class).setup().get();
        search.findViewById(R.id.enter_time_LinearLayout).performClick();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 5);
        search.response(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                ((TextView) search.findViewById(R.id.leave_time_textView)).getText().toString());
        assertEquals("共1晚", ((TextView) search.findViewById(R.id.num_stay)).getText().toString());
    }

    /** Check-in moved back from the last day it may be: the check-out comes back into its window. */
    @Test
    public void checkInMovedBackBringsCheckOutIntoItsWindow() {
        HotelSearchActivity search = Robolectric.buildActivity(HotelSearchActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 90);
        search.findViewById(R.id.enter_time_LinearLayout).performClick();
        search.response(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -3);
        search.findViewById(R.id.enter_time_LinearLayout).performClick();
        search.response(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                ((TextView) search.findViewById(R.id.leave_time_textView)).getText().toString());
        assertEquals("共1晚", ((TextView) search.findViewById(R.id.num_stay)).getText().toString());
    }
}

package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The page's list that has rows, or null. */
    private static ListView filled(View v) {
        if (v instanceof ListView && v.getId() == R.id.collect_ListView && ((ListView) v).getCount() > 0) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = filled(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** A row of the user's hotel comments opens that hotel. */
    @Test
    public void aHotelCommentOpensItsHotel() throws Exception {
        Config.PREFERENCESLOGIN.save("userid", "9001");
        MyCommentListActivity a = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
        a.findViewById(R.id.hotel_Layout).performClick();
        View pager = a.findViewById(R.id.collect_ViewPager);
        for (int i = 0; i < 150 && filled(pager) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView hotels = filled(pager);
        hotels.performItemClick(hotels.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", String.valueOf(next.getExtras().get("hotelId")));
    }
}

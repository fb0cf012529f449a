package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;

import com.tencent.weibo.beans.HotHolidayLinesBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VacationSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** Job: a destination finds the lines going there from any city, cheapest first; a row opens its details. */
    @Test
    public void destinationFindsLinesFromAnyCity() throws Exception {
        VacationSearchActivity a = Robolectric.buildActivity(VacationSearchActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.search_EditText)).setText("三亚");
        a.findViewById(R.id.search_btn).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView l = (ListView) a.findViewById(R.id.vacation_ListView);
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("深圳-三亚", ((HotHolidayLinesBean) l.getAdapter().getItem(0)).getTitle());
        assertEquals("惠州-三亚", ((HotHolidayLinesBean) l.getAdapter().getItem(1)).getTitle());
        l.performItemClick(null, 1, 1);
        assertEquals("803", shadowOf(a).getNextStartedActivity().getStringExtra("lineId"));
    }
}

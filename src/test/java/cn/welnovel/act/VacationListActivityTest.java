package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import com.tencent.weibo.beans.HotHolidayLinesBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VacationListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州市";
        Config.vacationDepartList = null;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The list as NewHomeActivity's holiday button opens it (no extras). */
    private static VacationListActivity open() throws Exception {
        VacationListActivity a = Robolectric.buildActivity(VacationListActivity.class, new Intent()).setup().get();
        settle();
        return a;
    }

    private static ListView list(VacationListActivity a) {
        return (ListView) a.findViewById(R.id.vacation_ListView);
    }

    private static String title(ListView l, int i) {
        return ((HotHolidayLinesBean) l.getAdapter().getItem(i)).getTitle();
    }

    private static void pick(int listId, int position) {
        ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
        l.performItemClick(null, position, position);
    }

    /** Job: the lines leaving from the user's city; a row opens its details with the line and the city. */
    @Test
    public void linesFromTheUsersCityOpenTheirDetails() throws Exception {
        VacationListActivity a = open();
        assertEquals("惠州出发", ((Button) a.findViewById(R.id.vacation_depart_btn)).getText().toString());
        assertEquals(6, list(a).getAdapter().getCount());
        list(a).performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VacationInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("802", next.getStringExtra("lineId"));
        assertEquals("惠州", next.getStringExtra("startCity"));
    }

    /** Sort by price, then a type filter, then a destination (which resets sort and filters). */
    @Test
    public void sortFilterAndDestinationNarrowTheList() throws Exception {
        VacationListActivity a = open();
        a.findViewById(R.id.vacation_sort_btn).performClick();
        pick(R.id.sort_ListView, 2);
        settle();
        assertEquals("惠州-罗浮山", title(list(a), 0));
        assertEquals("惠州-三亚", title(list(a), 5));

        a.findViewById(R.id.vacation_filter_btn).performClick();
        pick(R.id.filter_ListView, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        settle();
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("惠州-双月湾", title(list(a), 0));

        a.findViewById(R.id.vacation_destination_btn).performClick();
        pick(R.id.super_ListView, 1);
        pick(R.id.sub_ListView, 0);
        settle();
        assertEquals("厦门", ((Button) a.findViewById(R.id.vacation_destination_btn)).getText().toString());
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("惠州-厦门鼓浪屿", title(list(a), 0));
    }

    /** No line leaves from the user's city: the lines from anywhere, and the user is told so. */
    @Test
    public void aCityWithoutLinesSwitchesToAnywhere() throws Exception {
        open();
        Config.CITY_NAME = "北京市";
        VacationListActivity a = open();
        assertEquals("全国出发", ((Button) a.findViewById(R.id.vacation_depart_btn)).getText().toString());
        assertEquals(10, list(a).getAdapter().getCount());
        assertEquals("没有北京出发的度假路线,已帮您切换到全国出发",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
    }
}

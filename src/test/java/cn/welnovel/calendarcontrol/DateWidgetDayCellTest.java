package cn.welnovel.calendarcontrol;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateWidgetDayCellTest {

    @After
    public void tearDown() {
        CalendarContorlActivity.calendarList = null;
    }

    /** A day with no priced item in the calendar list is not found. */
    @Test
    public void aDayWithoutAPricedItemIsNotFound() {
        CalendarList prices = new CalendarList();
        prices.setList(new ArrayList<CalendarListItem>());
        CalendarContorlActivity.calendarList = prices;
        DateWidgetDayCell cell = new DateWidgetDayCell(RuntimeEnvironment.getApplication(), 40, 40);
        assertEquals(-1, cell.falgmonery("2024-05-01"));
    }
}

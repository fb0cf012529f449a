package cn.welnovel.calendarcontrol;

import java.util.Calendar;

/**
 * Week-day helpers of the calendar.
 */
public class DayStyle {

	private static final String[] WEEK_DAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * The Calendar week day (Calendar.SUNDAY..SATURDAY) shown in header column index when the week
	 * starts on iFirstDayOfWeek (Calendar.MONDAY or Calendar.SUNDAY).
	 */
	public static int getWeekDay(int index, int iFirstDayOfWeek) {
		int iWeekDay = index + iFirstDayOfWeek;
		if (iWeekDay > Calendar.SATURDAY) {
			iWeekDay -= 7;
		}
		return iWeekDay;
	}

	/**
	 * The short Chinese name of a Calendar week day, e.g. "一" for Calendar.MONDAY.
	 */
	public static String getWeekDayName(int iDay) {
		return WEEK_DAY_NAMES[iDay - Calendar.SUNDAY];
	}
}

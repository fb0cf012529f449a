package cn.welnovel.calendarcontrol;

/**
 * One priced day of the calendar: date ("yyyy-MM-dd" or a suffix of it) and the money shown on it.
 */
public class CalendarListItem {
	private String date;
	private String money;

	public String getDate() {
		return date;
	}

	public String getMoney() {
		return money;
	}
}

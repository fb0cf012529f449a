/*
 * Holds the list of price items that falgmonery searches by date suffix.
 */
package cn.welnovel.calendarcontrol;

import java.util.List;

/**
 * 日历动态数据集合
 * 
 */
public class CalendarList {

	List<CalendarListItem> list;

	public List<CalendarListItem> getList() {
		return list;
	}

	public void setList(List<CalendarListItem> list) {
		this.list = list;
	}
	
	
	
}

/*
 * Carries the result of a ticketing query for a spot: how tickets are collected, whether they can
 * be ordered, an error message, a start and end date, and two price strings. All fields are
 * strings, with no parsing or validation.
 */
package cn.welnovel.domain;

public class SpotTicketingInfo {
	private String GetTicketTypeId;//领票方式
	private String CanBeOrdered;//是否可以预定
	private String  Msg;// 错误信息
	private String DateStart;//开始时间
	private String DateEnd;//结束时间
	/**
	 * Price and MustPrice are text, so any arithmetic or comparison needs the caller to parse them
	 * first.
	 */
	private String Price;
	private String MustPrice;
	
	public String getGetTicketTypeId() {
		return GetTicketTypeId;
	}
	public void setGetTicketTypeId(String getTicketTypeId) {
		GetTicketTypeId = getTicketTypeId;
	}
	

	public String getCanBeOrdered() {
		return CanBeOrdered;
	}
	public void setCanBeOrdered(String canBeOrdered) {
		CanBeOrdered = canBeOrdered;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getDateStart() {
		return DateStart;
	}
	public void setDateStart(String dateStart) {
		DateStart = dateStart;
	}
	public String getDateEnd() {
		return DateEnd;
	}
	public void setDateEnd(String dateEnd) {
		DateEnd = dateEnd;
	}
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getMustPrice() {
		return MustPrice;
	}
	public void setMustPrice(String mustPrice) {
		MustPrice = mustPrice;
	}
	/**
	 * Sets every field except GetTicketTypeId, which stays null until setGetTicketTypeId is
	 * called.
	 */
	public SpotTicketingInfo(String canBeOrdered, String msg,
			String dateStart, String dateEnd, String price,String mustPrice) {
		
		CanBeOrdered = canBeOrdered;
		Msg = msg;
		DateStart = dateStart;
		DateEnd = dateEnd;
		Price = price;
		MustPrice=mustPrice;
	}
	/**
	 * Leaves every field null.
	 */
	public SpotTicketingInfo() {
	}
	
	
}

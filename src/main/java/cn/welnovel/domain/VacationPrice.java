package cn.welnovel.domain;

import java.io.Serializable;

/**
 * 度假线路价格
 */
public class VacationPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dateStr;
	private String priceName;
	private int personNum;
	private int priceId;
	private int tcPrice;
	private int advicePirce;
	private int id;
	private int isCalendarShow;
	private int isPersonCount;
	private String date;
	private String lineId;
	private String price;
	private String priceDes;
	private String priceDiff;
	private String priceType;
	private String ticketNum;

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public int getPersonNum() {
		return personNum;
	}

	public void setPersonNum(int personNum) {
		this.personNum = personNum;
	}

	public int getPriceId() {
		return priceId;
	}

	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public int getTcPrice() {
		return tcPrice;
	}

	public void setTcPrice(int tcPrice) {
		this.tcPrice = tcPrice;
	}

	public void setAdvicePirce(int advicePirce) {
		this.advicePirce = advicePirce;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsCalendarShow(int isCalendarShow) {
		this.isCalendarShow = isCalendarShow;
	}

	public void setIsPersonCount(int isPersonCount) {
		this.isPersonCount = isPersonCount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceDes(String priceDes) {
		this.priceDes = priceDes;
	}

	public void setPriceDiff(String priceDiff) {
		this.priceDiff = priceDiff;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}
}

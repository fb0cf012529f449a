/*
 * Serializable data holder for one line of an order: product name, amounts, count, thumbnail, and
 * the dates or nights that the detail panels show. It has getters and setters only, with no
 * validation.
 */
package smartcity.mineui.bean;

import java.io.Serializable;

public class OrderItem implements Serializable {
	private static final long serialVersionUID = -6486690307515781031L;
	private String ProductName;
	/**
	 * Not read by AllAdapter, which shows UnitPrice and Count instead.
	 */
	private double Amount;
	/**
	 * Kept as a String and concatenated unchanged into the price labels.
	 */
	private String UnitPrice;
	private int Count;
	private String ThumbSrc;
	/**
	 * Entry time, off time and room nights are shown only in AllAdapter's hotel panel. Travel time
	 * is shown only in the ticket panel.
	 */
	private String EntryTime;// 入住时间
	private String OffTime;// 离店时间
	private int RoomNights;// 入住晚数
	private String TravelTime;

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getThumbSrc() {
		return ThumbSrc;
	}

	public void setThumbSrc(String thumbSrc) {
		ThumbSrc = thumbSrc;
	}

	public String getEntryTime() {
		return EntryTime;
	}

	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}

	public String getOffTime() {
		return OffTime;
	}

	public void setOffTime(String offTime) {
		OffTime = offTime;
	}

	public int getRoomNights() {
		return RoomNights;
	}

	public void setRoomNights(int roomNights) {
		RoomNights = roomNights;
	}

	public String getTravelTime() {
		return TravelTime;
	}

	public void setTravelTime(String travelTime) {
		TravelTime = travelTime;
	}
}

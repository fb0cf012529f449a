/*
 * Holds one rate plan entry through plain getters and setters. It keeps identifiers, status and
 * times as text, a room price as a double, a linked RoomInfo and a list of NightlyRate entries.
 */
package cn.welnovel.domain;

import java.util.ArrayList;

public class Rate {
	private String ratePlanId;
	/**
	 * roomPrice is the only numeric field; averagePrice and Amount are kept as strings, so
	 * arithmetic across them needs a parse and a null check.
	 */
	private double roomPrice;
	private String rateStatus;
	private String StartTime;
	private String EndTime;
	private String ratePlanName;
	private RoomInfo roomInfo;
	private String averagePrice;
	private String ReachTime;
	private String Amount;
	private String IsGuaranted;
	/**
	 * nigRates and roomInfo have no initializer and stay null until set. Their setters keep the
	 * caller's object itself, so later edits to that list or RoomInfo show up here.
	 */
	private ArrayList<NightlyRate> nigRates;
	public ArrayList<NightlyRate> getNigRates() {
		return nigRates;
	}
	public void setNigRates(ArrayList<NightlyRate> nigRates) {
		this.nigRates = nigRates;
	}
	public String getIsGuaranted() {
		return IsGuaranted;
	}
	public void setIsGuaranted(String isGuaranted) {
		IsGuaranted = isGuaranted;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getReachTime() {
		return ReachTime;
	}
	public void setReachTime(String reachTime) {
		ReachTime = reachTime;
	}
	public String getRatePlanId() {
		return ratePlanId;
	}
	public void setRatePlanId(String ratePlanId) {
		this.ratePlanId = ratePlanId;
	}
	
	public String getRateStatus() {
		return rateStatus;
	}
	public void setRateStatus(String rateStatus) {
		this.rateStatus = rateStatus;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	
	
	public double getRoomPrice() {
		return roomPrice;
	}
	public void setRoomPrice(double roomPrice) {
		this.roomPrice = roomPrice;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public String getRatePlanName() {
		return ratePlanName;
	}
	public void setRatePlanName(String ratePlanName) {
		this.ratePlanName = ratePlanName;
	}
	public RoomInfo getRoomInfo() {
		return roomInfo;
	}
	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	

}

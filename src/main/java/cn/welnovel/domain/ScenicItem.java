/*
 * Describes one scenic entry in list form, with every String field starting non-null: count starts
 * as "0" and the rest as empty strings. Several accessors are named differently from their fields:
 * getId, getPicPath, getName, getGrade, getInfo and getType read ScenicId, ScenicPic, ScenicName,
 * Level, ScMes and scenicType.
 */
package cn.welnovel.domain;

public class ScenicItem {
	private String ScenicId = "";

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getType() {
		return scenicType;
	}

	public void setType(String type) {
		this.scenicType = type;
	}

	/**
	 * count defaults to "0" rather than empty, so parsing it as a number succeeds before any
	 * setter runs; passing null to a setter replaces these non-null defaults.
	 */
	private String count = "0";
	private String ScenicPic = "";
	private String ScenicName = "";
	private String Level = "";
	private String ScMes = "";
	private String firstLetter ="";
	
	
	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	private String scenicType = "";
	public String getId() {
		return ScenicId;
	}

	public void setId(String id) {
		this.ScenicId = id;
	}

	public String getPicPath() {
		return ScenicPic;
	}

	public void setPicPath(String picPath) {
		this.ScenicPic = picPath;
	}

	public String getName() {
		return ScenicName;
	}

	public void setName(String name) {
		ScenicName = name;
	}

	public String getGrade() {
		return Level;
	}

	public void setGrade(String grade) {
		Level = grade;
	}

	public String getInfo() {
		return ScMes;
	}

	public void setInfo(String info) {
		ScMes = info;
	}

	
	
	/**
	 * isVoice and isPiao are strings here, unlike the boolean flags of the same names in Scenic,
	 * so copying values between the two types needs a conversion.
	 */
	private String isVoice = "";
	private String isPiao = "";
	public String getIsVoice() {
		return isVoice;
	}

	public void setIsVoice(String isVoice) {
		this.isVoice = isVoice;
	}

	public String getIsPiao() {
		return isPiao;
	}

	public void setIsPiao(String isPiao) {
		this.isPiao = isPiao;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	private String lon = "";
	private String lat = "";
	
	/**
	 * lsCount and ticketCount default to empty strings, so parsing them as numbers before they are
	 * set throws NumberFormatException.
	 */
	private String lsCount = "";
	public String getLsCount() {
		return lsCount;
	}

	public void setLsCount(String lsCount) {
		this.lsCount = lsCount;
	}

	private String ticketCount = "";
	private String recommend = "";
	
	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	/**
	 * BasePrice, SalePrice and OutletsPrice are independent text fields, and no method derives one
	 * from another.
	 */
	private String BasePrice="";
	private String SalePrice="";
	public String getBasePrice() {
		return BasePrice;
	}

	public void setBasePrice(String basePrice) {
		BasePrice = basePrice;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	
	public String getOutletsPrice() {
		return OutletsPrice;
	}

	public void setOutletsPrice(String outletsPrice) {
		OutletsPrice = outletsPrice;
	}

	private String OutletsPrice="";

}

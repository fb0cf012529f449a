package com.tencent.weibo.beans;

/**
 * 度假线路列表项
 */
public class HotHolidayLinesBean {
	private String c_DateBeg;
	private String c_Months;
	private String c_days;
	private String favoriteCount;
	private String img;
	private String lineId;
	private String lineType;
	private String minPrice;
	private String startCity;
	private String subTitle;
	private String title;
	private String arrivalCity;
	private String c_DateEnd;
	private String commentTotal;
	private String discount;
	private String monthSaleCount;
	private String score;
	private String urlInfo;

	public String getC_DateBeg() {
		return c_DateBeg;
	}

	public void setC_DateBeg(String c_DateBeg) {
		this.c_DateBeg = c_DateBeg;
	}

	public String getC_Months() {
		return c_Months;
	}

	public void setC_Months(String c_Months) {
		this.c_Months = c_Months;
	}

	public String getC_days() {
		return c_days;
	}

	public void setC_days(String c_days) {
		this.c_days = c_days;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public void setC_DateEnd(String c_DateEnd) {
		this.c_DateEnd = c_DateEnd;
	}

	public void setCommentTotal(String commentTotal) {
		this.commentTotal = commentTotal;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setMonthSaleCount(String monthSaleCount) {
		this.monthSaleCount = monthSaleCount;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setUrlInfo(String urlInfo) {
		this.urlInfo = urlInfo;
	}
}

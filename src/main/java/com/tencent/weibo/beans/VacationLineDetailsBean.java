package com.tencent.weibo.beans;

import java.util.ArrayList;
import org.json.JSONObject;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.VacationPrice;

/**
 * 度假线路详情
 */
public class VacationLineDetailsBean {
	private int commentTotal;
	private String costInclude;
	private String costNotInclude;
	private String img;
	private String lineId;
	private String minPrice;
	private String monthSaleCount;
	private String score;
	private String securityNoticy;
	private String startCity;
	private String subTitle;
	private String title;
	private String warmTips;
	private String arrivalCity;
	private ArrayList<JSONObject> dayDetails;
	private ArrayList<VacationPrice> priceList;
	private String c_Months;
	private String c_days;
	private String discount;
	private String favariteCount;
	private String lineType;
	private ArrayList<Comment> commentList;

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public String getCostInclude() {
		return costInclude;
	}

	public void setCostInclude(String costInclude) {
		this.costInclude = costInclude;
	}

	public String getCostNotInclude() {
		return costNotInclude;
	}

	public void setCostNotInclude(String costNotInclude) {
		this.costNotInclude = costNotInclude;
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

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMonthSaleCount() {
		return monthSaleCount;
	}

	public void setMonthSaleCount(String monthSaleCount) {
		this.monthSaleCount = monthSaleCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSecurityNoticy() {
		return securityNoticy;
	}

	public void setSecurityNoticy(String securityNoticy) {
		this.securityNoticy = securityNoticy;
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

	public String getWarmTips() {
		return warmTips;
	}

	public void setWarmTips(String warmTips) {
		this.warmTips = warmTips;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public ArrayList<JSONObject> getDayDetails() {
		return dayDetails;
	}

	public void setDayDetails(ArrayList<JSONObject> dayDetails) {
		this.dayDetails = dayDetails;
	}

	public ArrayList<VacationPrice> getPriceList() {
		return priceList;
	}

	public void setPriceList(ArrayList<VacationPrice> priceList) {
		this.priceList = priceList;
	}

	public void setC_Months(String c_Months) {
		this.c_Months = c_Months;
	}

	public void setC_days(String c_days) {
		this.c_days = c_days;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setFavariteCount(String favariteCount) {
		this.favariteCount = favariteCount;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}
}

/*
 * Describes one vacation line with title, summary, image and link strings, a float minimum price
 * and score, int day and count totals, a list of comments and a clickToLoadImage boolean. It
 * extends the empty abstract StrategyBean, so it can be passed wherever a StrategyBean is taken
 * but inherits no state or behaviour. Each accessor only reads or writes its own field.
 */
package smartcity.homeui.bean;

import java.util.List;

import smartcity.findingui.CommentListBean;

//度假对象
public class VacationData extends StrategyBean {
	private String title;
	private String subTitle;
	private String C_summarytext;
	private String lineType;
	private String img;
	private String lineId;
	/**
	 * minPrice and Score are float, so a fractional value such as 199.5 is kept exactly. A float
	 * holds only about seven significant digits, though, so a value like 12345678.9 is stored as
	 * 12345679.
	 */
	private float minPrice;
	/**
	 * discount is a String, so it is kept exactly as given and must be parsed before it can be
	 * compared or used in arithmetic.
	 */
	private String discount;
	private String startCity;
	private String urlInfo;
	private int C_days;
	private String C_Months;
	/**
	 * The start date, end date and months value are plain strings, and nothing here parses them or
	 * checks that C_DateBeg comes before C_DateEnd.
	 */
	private String C_DateBeg;
	private String C_DateEnd;
	private String arrivalCity;
	private int MonthSaleCount;
	private int FavoriteCount;
	private float Score;
	private int CommentTotal;
	private List<CommentListBean.CommentList> CommentList;
	
	/**
	 * Reads false, like any unset boolean field, until setClickToLoadImage is called.
	 */
	private boolean clickToLoadImage;
	public boolean isClickToLoadImage() {
		return clickToLoadImage;
	}

	public void setClickToLoadImage(boolean clickToLoadImage) {
		this.clickToLoadImage = clickToLoadImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getC_summarytext() {
		return C_summarytext;
	}

	public void setC_summarytext(String c_summarytext) {
		C_summarytext = c_summarytext;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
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

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getUrlInfo() {
		return urlInfo;
	}

	public void setUrlInfo(String urlInfo) {
		this.urlInfo = urlInfo;
	}

	public int getC_days() {
		return C_days;
	}

	public void setC_days(int c_days) {
		C_days = c_days;
	}

	public String getC_Months() {
		return C_Months;
	}

	public void setC_Months(String c_Months) {
		C_Months = c_Months;
	}

	public String getC_DateBeg() {
		return C_DateBeg;
	}

	public void setC_DateBeg(String c_DateBeg) {
		C_DateBeg = c_DateBeg;
	}

	public String getC_DateEnd() {
		return C_DateEnd;
	}

	public void setC_DateEnd(String c_DateEnd) {
		C_DateEnd = c_DateEnd;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public int getMonthSaleCount() {
		return MonthSaleCount;
	}

	public void setMonthSaleCount(int monthSaleCount) {
		MonthSaleCount = monthSaleCount;
	}

	public int getFavoriteCount() {
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		FavoriteCount = favoriteCount;
	}

	public float getScore() {
		return Score;
	}

	public void setScore(float score) {
		Score = score;
	}

	public int getCommentTotal() {
		return CommentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		CommentTotal = commentTotal;
	}

	/**
	 * Returns the stored list itself, not a copy, and null if setCommentList was never called.
	 */
	public List<CommentListBean.CommentList> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<CommentListBean.CommentList> commentList) {
		CommentList = commentList;
	}	
}

package cn.welnovel.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店详情
 */
public class HotelDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String creditCards;
	private String description;
	private String diningAmenities;
	private String establishmentDate;
	private String googleLat;
	private String googleLon;
	private String hotelId;
	private String imgThumb;
	private String introEditor;
	private String name;
	private String phone;
	private String recreationAmenities;
	private String score;
	private int favariteCount;
	private int hasEat;
	private int hasKtv;
	private int hasNet;
	private int hasWifi;
	private int minPrice;
	private int monthSaleCount;
	private ArrayList<Comment> commentList;
	private boolean isFavorite;
	private String CLId;
	private String cityCode;
	private String districtsId;
	private String facilities;
	private String fax;
	private String generalAmenities;
	private String postalCode;
	private String renovationDate;
	private String reviewScore;
	private String traffic;
	private int brandId;
	private int category;
	private int groupId;
	private int isApartment;
	private int isEconomic;
	private int maxPrice;
	private int reviewCount;
	private int reviewGood;
	private int reviewPoor;
	private int starRate;
	private int status;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreditCards() {
		return creditCards;
	}

	public void setCreditCards(String creditCards) {
		this.creditCards = creditCards;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDiningAmenities() {
		return diningAmenities;
	}

	public void setDiningAmenities(String diningAmenities) {
		this.diningAmenities = diningAmenities;
	}

	public String getEstablishmentDate() {
		return establishmentDate;
	}

	public void setEstablishmentDate(String establishmentDate) {
		this.establishmentDate = establishmentDate;
	}

	public String getGoogleLat() {
		return googleLat;
	}

	public void setGoogleLat(String googleLat) {
		this.googleLat = googleLat;
	}

	public String getGoogleLon() {
		return googleLon;
	}

	public void setGoogleLon(String googleLon) {
		this.googleLon = googleLon;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getImgThumb() {
		return imgThumb;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}

	public String getIntroEditor() {
		return introEditor;
	}

	public void setIntroEditor(String introEditor) {
		this.introEditor = introEditor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRecreationAmenities() {
		return recreationAmenities;
	}

	public void setRecreationAmenities(String recreationAmenities) {
		this.recreationAmenities = recreationAmenities;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getFavariteCount() {
		return favariteCount;
	}

	public void setFavariteCount(int favariteCount) {
		this.favariteCount = favariteCount;
	}

	public int getHasEat() {
		return hasEat;
	}

	public void setHasEat(int hasEat) {
		this.hasEat = hasEat;
	}

	public int getHasKtv() {
		return hasKtv;
	}

	public void setHasKtv(int hasKtv) {
		this.hasKtv = hasKtv;
	}

	public int getHasNet() {
		return hasNet;
	}

	public void setHasNet(int hasNet) {
		this.hasNet = hasNet;
	}

	public int getHasWifi() {
		return hasWifi;
	}

	public void setHasWifi(int hasWifi) {
		this.hasWifi = hasWifi;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMonthSaleCount() {
		return monthSaleCount;
	}

	public void setMonthSaleCount(int monthSaleCount) {
		this.monthSaleCount = monthSaleCount;
	}

	public ArrayList<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public void setCLId(String CLId) {
		this.CLId = CLId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDistrictsId(String districtsId) {
		this.districtsId = districtsId;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setGeneralAmenities(String generalAmenities) {
		this.generalAmenities = generalAmenities;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setRenovationDate(String renovationDate) {
		this.renovationDate = renovationDate;
	}

	public void setReviewScore(String reviewScore) {
		this.reviewScore = reviewScore;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setIsApartment(int isApartment) {
		this.isApartment = isApartment;
	}

	public void setIsEconomic(int isEconomic) {
		this.isEconomic = isEconomic;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setReviewGood(int reviewGood) {
		this.reviewGood = reviewGood;
	}

	public void setReviewPoor(int reviewPoor) {
		this.reviewPoor = reviewPoor;
	}

	public void setStarRate(int starRate) {
		this.starRate = starRate;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

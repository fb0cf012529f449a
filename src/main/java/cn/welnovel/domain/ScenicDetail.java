package cn.welnovel.domain;

import java.util.List;

/**
 * 景区详情
 */
public class ScenicDetail {
	private int scId;
	private String scName;
	private String picUrl;
	private String level;
	private String scType;
	private String season;
	private String scMes;
	private String areaId;
	private String area;
	private String provinceId;
	private String province;
	private String cityId;
	private String city;
	private String countryId;
	private String country;
	private String avgStarLeve;
	private String lon;
	private String lat;
	private String mCount;
	private boolean voice;
	private boolean piao;
	private String lsCountStr;
	private String isVoiceIn;
	private boolean isScenicTrfface;
	private boolean isScenicNews;
	private boolean isScenicCustom;
	private boolean isScenicFood;
	private String mapPath;
	private String commentCount;
	private List<Comment> comments;
	private String detailVersion;

	private boolean track;

	public String getLatitude() {
		return lat;
	}

	public String getLongitude() {
		return lon;
	}

	/** 有语音导览 */
	public boolean hasVoiceGuide() {
		return voice;
	}

	/** 有门票 */
	public boolean hasTicket() {
		return piao;
	}

	/** 有游记 */
	public boolean hasTrack() {
		return track;
	}

	public void setScId(int scId) {
		this.scId = scId;
	}

	public void setScName(String scName) {
		this.scName = scName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setScType(String scType) {
		this.scType = scType;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getScMes() {
		return scMes;
	}

	public void setScMes(String scMes) {
		this.scMes = scMes;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAvgStarLeve(String avgStarLeve) {
		this.avgStarLeve = avgStarLeve;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public void setPiao(boolean piao) {
		this.piao = piao;
	}

	public void setLsCountStr(String lsCountStr) {
		this.lsCountStr = lsCountStr;
	}

	public void setIsVoiceIn(String isVoiceIn) {
		this.isVoiceIn = isVoiceIn;
	}

	public void setIsScenicTrfface(boolean isScenicTrfface) {
		this.isScenicTrfface = isScenicTrfface;
	}

	public void setIsScenicNews(boolean isScenicNews) {
		this.isScenicNews = isScenicNews;
	}

	public void setIsScenicCustom(boolean isScenicCustom) {
		this.isScenicCustom = isScenicCustom;
	}

	public void setIsScenicFood(boolean isScenicFood) {
		this.isScenicFood = isScenicFood;
	}

	public void setMapPath(String mapPath) {
		this.mapPath = mapPath;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public String getDetailVersion() {
		return detailVersion;
	}
}

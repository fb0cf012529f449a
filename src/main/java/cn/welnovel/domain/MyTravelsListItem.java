/*
 * Carries one list item as text fields, each with a getter and a setter. Every field is a String
 * with no initializer, so each reads null until its setter runs. No method converts or checks
 * values, so fields that look numeric, such as counts and times, stay in whatever text form the
 * caller stored.
 */
package cn.welnovel.domain;

public class MyTravelsListItem {
	/**
	 * TrackNum is stored as text, so comparing or ordering items by it needs the caller to parse
	 * it, and a null or non-numeric value is kept as it is.
	 */
	String TrackNum;
	
	String TrackId;
	String TrackName;
	String TrackSummary;
	String TrackTypeId;
	public String getTrackNum() {
		return TrackNum;
	}
	public void setTrackNum(String trackNum) {
		TrackNum = trackNum;
	}
	public String getTrackId() {
		return TrackId;
	}
	public void setTrackId(String trackId) {
		TrackId = trackId;
	}
	public String getTrackName() {
		return TrackName;
	}
	public void setTrackName(String trackName) {
		TrackName = trackName;
	}
	public String getTrackSummary() {
		return TrackSummary;
	}
	public void setTrackSummary(String trackSummary) {
		TrackSummary = trackSummary;
	}
	public String getTrackTypeId() {
		return TrackTypeId;
	}
	public void setTrackTypeId(String trackTypeId) {
		TrackTypeId = trackTypeId;
	}
	/**
	 * This accessor and the ones after it use fields declared further down the class. Java lets a
	 * method body refer to a field declared after it, so moving these blocks does not change
	 * behaviour.
	 */
	public String getTrackTypeName() {
		return TrackTypeName;
	}
	public void setTrackTypeName(String trackTypeName) {
		TrackTypeName = trackTypeName;
	}
	public String getTrackPic() {
		return TrackPic;
	}
	public void setTrackPic(String trackPic) {
		TrackPic = trackPic;
	}
	public String getTrackVoice() {
		return TrackVoice;
	}
	public void setTrackVoice(String trackVoice) {
		TrackVoice = trackVoice;
	}
	public String getVoiceState() {
		return VoiceState;
	}
	public void setVoiceState(String voiceState) {
		VoiceState = voiceState;
	}
	public String getTrackTime() {
		return TrackTime;
	}
	public void setTrackTime(String trackTime) {
		TrackTime = trackTime;
	}
	/**
	 * TrackTime and TrackTimeHrMin are two separate fields, and setting one leaves the other
	 * untouched, so a caller that needs both forms must set both.
	 */
	public String getTrackTimeHrMin() {
		return TrackTimeHrMin;
	}
	public void setTrackTimeHrMin(String trackTimeHrMin) {
		TrackTimeHrMin = trackTimeHrMin;
	}
	public String getTrackDays() {
		return TrackDays;
	}
	public void setTrackDays(String trackDays) {
		TrackDays = trackDays;
	}
	public String getCityList() {
		return cityList;
	}
	public void setCityList(String cityList) {
		this.cityList = cityList;
	}
	String TrackTypeName;
	String TrackPic;
	String TrackVoice;
	String VoiceState;
	String TrackTime;
	String TrackTimeHrMin;
	String TrackDays;
	String cityList;
	/**
	 * IsOpen, IsEnd and IsHot hold flags as strings rather than booleans, so a reader must compare
	 * the text itself, and null means the setter was never called.
	 */
	String IsOpen;
	public String getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}
	/**
	 * These are package-private like the rest, so code in cn.welnovel.domain can bypass the setters.
	 */
	String UserFace;
	String UserSex;
	String PicHeight;
	String UserId;
	String VoiceTime;
	String UserName;
	String IsEnd;
	String Address;
	String AreaTrackId;
	String IsHot;
	String BrowseCount;
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	public String getUserSex() {
		return UserSex;
	}
	public void setUserSex(String userSex) {
		UserSex = userSex;
	}
	public String getPicHeight() {
		return PicHeight;
	}
	public void setPicHeight(String picHeight) {
		PicHeight = picHeight;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getVoiceTime() {
		return VoiceTime;
	}
	public void setVoiceTime(String voiceTime) {
		VoiceTime = voiceTime;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getIsEnd() {
		return IsEnd;
	}
	public void setIsEnd(String isEnd) {
		IsEnd = isEnd;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getAreaTrackId() {
		return AreaTrackId;
	}
	public void setAreaTrackId(String areaTrackId) {
		AreaTrackId = areaTrackId;
	}
	public String getIsHot() {
		return IsHot;
	}
	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
	/**
	 * BrowseCount is text too, so incrementing it means parsing it, adding one and storing a new
	 * string.
	 */
	public String getBrowseCount() {
		return BrowseCount;
	}
	public void setBrowseCount(String browseCount) {
		BrowseCount = browseCount;
	}

}

/*
 * Holds one journey's data: an open flag, plus number, id, name, picture, message, time, day count
 * and city list, all as strings with plain accessors.
 */
package cn.welnovel.domain;

public class JourneyInfo {

	/**
	 * The getter is named isIsOpen because the field already begins with Is. Under bean naming,
	 * both isIsOpen and setIsOpen map to a property called isOpen.
	 */
	private boolean IsOpen;
	private String TrackNum;
	private String TrackId;
	private String TrackName;
	private String TrackPic;
	private String TrackMes;
	private String TrackTime;
	/**
	 * The day count is a string, so any arithmetic on it needs parsing first.
	 */
	private String TrackDays;
	/**
	 * The whole city list is one string; nothing here splits it into separate cities.
	 */
	private String cityList;

	public boolean isIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(boolean isOpen) {
		IsOpen = isOpen;
	}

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

	public String getTrackPic() {
		return TrackPic;
	}

	public void setTrackPic(String trackPic) {
		TrackPic = trackPic;
	}

	public String getTrackMes() {
		return TrackMes;
	}

	public void setTrackMes(String trackMes) {
		TrackMes = trackMes;
	}

	public String getTrackTime() {
		return TrackTime;
	}

	public void setTrackTime(String trackTime) {
		TrackTime = trackTime;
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

}

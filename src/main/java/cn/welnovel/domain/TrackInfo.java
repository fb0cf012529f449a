/*
 * Holds one location record: a time, a result flag, ids and names for the place and its area,
 * longitude and latitude, a message, a picture and two count strings. It is filled through the
 * eleven-argument constructor or through setters, and only stores and returns values.
 */
package cn.welnovel.domain;

public class TrackInfo {
	/**
	 * Read and written through getTime and setTime, so bean tools see this as the property "time",
	 * not "trackTime".
	 */
	private String TrackTime;
	/**
	 * Defaults to false when the no-argument constructor is used.
	 */
	private boolean result;
	private String TrackId;//景区ID
	private String TrackName;//景区名称
	private String AreaTrackId;//区域ID
	private String AreaTrackName;//区域名称
	/**
	 * Coordinates are strings, so distance or map calculations must parse them first.
	 */
	private String Longitude;//经度
	private String Latitude;//纬度
	private String Mes;//信息
	private String Pic;//景区图片
	private String num;
	/**
	 * num and LastNum are strings and the class gives them no relation to each other.
	 */
	private String LastNum;	
	public String getTime() {
		return TrackTime;
	}
	/**
	 * The parameter has the same name as the field, so this. is needed; without it the assignment
	 * would only change the parameter.
	 */
	public void setTime(String TrackTime) {
		this.TrackTime = TrackTime;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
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
	public String getAreaTrackId() {
		return AreaTrackId;
	}
	public void setAreaTrackId(String areaTrackId) {
		AreaTrackId = areaTrackId;
	}
	public String getAreaTrackName() {
		return AreaTrackName;
	}
	public void setAreaTrackName(String areaTrackName) {
		AreaTrackName = areaTrackName;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getMes() {
		return Mes;
	}
	public void setMes(String mes) {
		Mes = mes;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getLastNum() {
		return LastNum;
	}
	public void setLastNum(String lastNum) {
		LastNum = lastNum;
	}	
	
	/**
	 * Sets every field except TrackTime, which stays null until setTime is called.
	 */
	public TrackInfo(boolean result, String trackId,
			String trackName, String areaTrackId, String areaTrackName,
			String longitude, String latitude, String mes, String pic,
			String num, String lastNum) {
		super();
		this.result = result;
		TrackId = trackId;
		TrackName = trackName;
		AreaTrackId = areaTrackId;
		AreaTrackName = areaTrackName;
		Longitude = longitude;
		Latitude = latitude;
		Mes = mes;
		Pic = pic;
		this.num = num;
		LastNum = lastNum;
	}
	/**
	 * Leaves every string null and result false.
	 */
	public TrackInfo() {
		super();
	}
	
	
}

/*
 * Holds one track point as a mutable bean: each value is stored and returned unchanged through
 * paired getters and setters, with no parsing, validation or derived state. Coordinates, counts,
 * dates and times are all kept as strings, so callers must convert them themselves. Two accessor
 * pairs read and write the same voice-time field, and the two flags are the only primitive values.
 */
package cn.welnovel.domain;

public class TravelPointInfo {
	/**
	 * String fields start null until their setters run, while the two booleans start false.
	 */
	private String  TrackId;
	private String  TrackName;
	private String  AreaTrackId;
	private String  AreaTrackName;
	private String  Longitude;
	private String  Latitude;
	private String  Mes;
	private String  Pic;
	private String  num;
	private String  LastNum;
	private String  TrackDate;
	private String  TrackTime;
	private String  Voice;
	private String  CommentCount;
	private String  LikeCount;
	/**
	 * Backs both getVoiceRecordTime/setVoiceRecordTime and getVoiceTime/setVoiceTime, so a write
	 * through either pair is seen by both.
	 */
	private String VoiceTime;
	private boolean isCanZan;
	private String Record;
	private String VoiceState;
	private boolean result;
	private String isopen;
	
	public String getIsopen() {
		return isopen;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	/**
	 * Returns false until setResult(true) is called, because the field is a primitive boolean.
	 */
	public boolean getResult() {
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
	
	public String getTrackDate() {
		return TrackDate;
	}
	public void setTrackDate(String trackDate) {
		TrackDate = trackDate;
	}
	public String getTrackTime() {
		return TrackTime;
	}
	public void setTrackTime(String trackTime) {
		TrackTime = trackTime;
	}
	public String getVoice() {
		return Voice;
	}
	public void setVoice(String voice) {
		Voice = voice;
	}
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	
	public String getLikeCount() {
		return LikeCount;
	}
	public void setLikeCount(String likeCount) {
		LikeCount = likeCount;
	}
	/**
	 * Alias of getVoiceTime, since both read the VoiceTime field.
	 */
	public String getVoiceRecordTime() {
		return VoiceTime;
	}
	/**
	 * Writes the same field as setVoiceTime, so whichever setter runs last wins. For example,
	 * setVoiceTime("5") then setVoiceRecordTime("8") leaves both getters returning "8".
	 */
	public void setVoiceRecordTime(String voiceRecordTime) {
		this.VoiceTime = voiceRecordTime;
	}
	public boolean isCanZan() {
		return isCanZan;
	}
	/**
	 * The parameter shadows the field, so the this qualifier is required; without it the field
	 * would stay false.
	 */
	public void setCanZan(boolean isCanZan) {
		this.isCanZan = isCanZan;
	}
	public String getVoiceTime() {
		return VoiceTime;
	}
	public void setVoiceTime(String voiceTime) {
		VoiceTime = voiceTime;
	}
	public String getRecord() {
		return Record;
	}
	public void setRecord(String record) {
		Record = record;
	}
	public String getVoiceState() {
		return VoiceState;
	}
	public void setVoiceState(String voiceState) {
		VoiceState = voiceState;
	}
	
}

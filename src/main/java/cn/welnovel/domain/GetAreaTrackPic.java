/*
 * Holds one picture entry of an area track: record and result strings, track and area-track ids,
 * picture, voice, voice time and state, and picture height. All are strings with plain accessors.
 */
package cn.welnovel.domain;

public class GetAreaTrackPic {

	/**
	 * The fields are package-private, so any class in cn.welnovel.domain can read or write them
	 * without the accessors.
	 */
	String Record;
	String Result;
	String TrackId;
	String AreaTrackId;
	String Pic;
	String Voice;
	String VoiceTime;
	String VoiceState;
	/**
	 * Height is kept as a string; it has to be parsed before use as a number.
	 */
	String PicHeight;

	public String getRecord() {
		return Record;
	}

	public void setRecord(String record) {
		Record = record;
	}

	public String getPicHeight() {
		return PicHeight;
	}

	public void setPicHeight(String picHeight) {
		PicHeight = picHeight;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getTrackId() {
		return TrackId;
	}

	public void setTrackId(String trackId) {
		TrackId = trackId;
	}

	public String getAreaTrackId() {
		return AreaTrackId;
	}

	public void setAreaTrackId(String areaTrackId) {
		AreaTrackId = areaTrackId;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getVoice() {
		return Voice;
	}

	public void setVoice(String voice) {
		Voice = voice;
	}

	public String getVoiceTime() {
		return VoiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		VoiceTime = voiceTime;
	}

	public String getVoiceState() {
		return VoiceState;
	}

	public void setVoiceState(String voiceState) {
		VoiceState = voiceState;
	}

}

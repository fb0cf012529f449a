/*
 * Holds the result of locating a spot: a result string, scenic and spot ids and names, a URL and a
 * content flag, all strings with plain accessors.
 */
package cn.welnovel.domain;

public class LocateSpot 
{
	/**
	 * Every field starts null, and each getter returns null until its setter runs.
	 */
	private String result;
	private String scenicId;
	private String scenicName;
	private String spotId;
	private String spotName;
	private String trueUrl;
	/**
	 * The content flag is a string, not a boolean, so callers have to compare its text.
	 */
	private String isContent;
	
	public String getIsContent() {
		return isContent;
	}
	public void setIsContent(String isContent) {
		this.isContent = isContent;
	}
	public String getScenicId() {
		return scenicId;
	}
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
	public String getSpotId() {
		return spotId;
	}
	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getScenicName() {
		return scenicName;
	}
	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
	public String getSpotName() {
		return spotName;
	}
	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}
	public String getTrueUrl() {
		return trueUrl;
	}
	public void setTrueUrl(String trueUrl) {
		this.trueUrl = trueUrl;
	}
	
}

/*
 * Describes one item with an int id, a name, a location string, a summary, a voice path and an
 * image URL. Each field is public and also has a plain getter and setter, and nothing is checked
 * or derived.
 */
package smartcity.bean;

import java.io.Serializable;

//景区游览线路
public class ScenicSpot implements Serializable{
	//景区游览线路的ID
	public int SpotId;
	
	/**
	 * SpotId is an int, while every other field of this class is a String.
	 */
	public int getSpotId() {
		return SpotId;
	}

	public void setSpotId(int spotId) {
		SpotId = spotId;
	}
	
	//景区游览线路的名称
	public String SpotName;
	
	public String getSpotName() {
		return SpotName;
	}

	public void setSpotName(String spotName) {
		SpotName = spotName;
	}

	//经纬度，示例：116.09299,39.533736
	public String LBS;
	
	/**
	 * Returns the location text unparsed; callers must split it at the comma themselves.
	 */
	public String getLBS() {
		return LBS;
	}

	public void setLBS(String lBS) {
		LBS = lBS;
	}

	//简短描述
	public String Summary;
	
	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	//语音讲解路径
	public String VoicePath;
	
	/**
	 * VoicePath and ImageUrl are returned exactly as stored, with no checks.
	 */
	public String getVoicePath() {
		return VoicePath;
	}

	public void setVoicePath(String voicePath) {
		VoicePath = voicePath;
	}

	//图片URL
	public String ImageUrl;
	
	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}

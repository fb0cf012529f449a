/*
 * Carries one voice entry for a spot: text content, an id, a location string, a name, a path and a
 * spot id, plus two distance values. Each field is public and also has a getter and setter that
 * read or write that same field, so a change made either way is seen by the other.
 */
package smartcity.bean;

import java.io.Serializable;

public class ScenicVoice implements Serializable {
	/**
	 * An int kept apart from the double distance below; setting one never updates the other.
	 */
	public int MinDistance;
	public double distance;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * 详细描述
	 */
	public String Content;
	/**
	 * 声音id
	 */
	public int VoiceId;
	/**
	 * 经纬度
	 */
	public String LBS;
	/**
	 * 声音名称
	 */
	public String Name;
	/**
	 * 景点地址
	 */
	public String Path;
	/**
	 * 景点id
	 */
	public int SpotId;

	public int getVoiceId() {
		return VoiceId;
	}

	public void setVoiceId(int voiceId) {
		VoiceId = voiceId;
	}

	public String getLBS() {
		return LBS;
	}

	public void setLBS(String lBS) {
		LBS = lBS;
	}

	public int getMinDistance() {
		return MinDistance;
	}

	public void setMinDistance(int minDistance) {
		MinDistance = minDistance;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public int getSpotId() {
		return SpotId;
	}

	public void setSpotId(int spotId) {
		SpotId = spotId;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}

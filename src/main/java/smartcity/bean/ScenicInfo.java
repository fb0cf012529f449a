/*
 * Describes one scenic entry: an int id, address, location string, name, summary, images, voice
 * path, a text distance and an int minimum distance. The fields are public and also have a getter
 * and setter each. Nothing is validated or derived.
 */
package smartcity.bean;

import java.io.Serializable;

public class ScenicInfo implements Serializable {
	/**
	 * This id is an int, whereas the nested ScenicListInfo.ScenicInfo keeps ScenicId as a String,
	 * so the two classes cannot be exchanged directly.
	 */
	public int ScenicId;
	public String Address;
	public String LBS;
	public String Name;
	public String Summary;
	/**
	 * Images is a single string rather than a list.
	 */
	public String Images;
	public String VoicePath;
	/**
	 * This field is lowercase while the others are capitalized; its accessors are getDistance and
	 * setDistance.
	 */
	public String distance;
	/**
	 * An int held next to the text distance, so the two distance fields can differ in form.
	 */
	public int MinDistance;
	public int getScenicId() {
		return ScenicId;
	}
	public int getMinDistance() {
		return MinDistance;
	}
	public void setMinDistance(int minDistance) {
		MinDistance = minDistance;
	}
	public void setScenicId(int scenicId) {
		ScenicId = scenicId;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getLBS() {
		return LBS;
	}
	public void setLBS(String lBS) {
		LBS = lBS;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		Images = images;
	}
	public String getVoicePath() {
		return VoicePath;
	}
	public void setVoicePath(String voicePath) {
		VoicePath = voicePath;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
}

package cn.welnovel.domain;

/**
 * 附近景区
 */
public class ScenicInfo {
	private int ID;
	private String audioUrl;
	private String bestSeason;
	private String imageUrl;
	private String level;
	private String name;
	private String nearScenicId;
	private String nearScenicName;
	private String scenicType;

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setBestSeason(String bestSeason) {
		this.bestSeason = bestSeason;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNearScenicId(String nearScenicId) {
		this.nearScenicId = nearScenicId;
	}

	public void setNearScenicName(String nearScenicName) {
		this.nearScenicName = nearScenicName;
	}

	public void setScenicType(String scenicType) {
		this.scenicType = scenicType;
	}
}

package cn.welnovel.domain;

/**
 * 热门景区
 */
public class HotScenic {
	private String imageUrl;
	private String scenicId;
	private String scenicName;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
}

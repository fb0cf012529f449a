package cn.welnovel.domain;

/**
 * 语音热门景区
 */
public class VoiceHontViewPoint {
	private String scenicId;
	private String scenicName;

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}
}

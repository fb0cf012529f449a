package cn.welnovel.domain;

/** A spot drawn on an offline map of the older voice guide, with the voice it plays. */
public class OverlaySpot {
	private String title;
	private String spotId;
	private String voiceUrl;

	public OverlaySpot(String title, String spotId, String voiceUrl) {
		this.title = title;
		this.spotId = spotId;
		this.voiceUrl = voiceUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSpotId() {
		return spotId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}
}

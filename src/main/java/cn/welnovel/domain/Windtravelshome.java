package cn.welnovel.domain;

/**
 * 游记(XML)
 */
public class Windtravelshome {
	private String isEnd;
	private String trackId;
	private String trackName;

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
}

package cn.welnovel.domain;

/**
 * 游记类型(XML)
 */
public class YoujiType {
	private String record;
	private String trackTypeId;
	private String trackTypeName;

	public void setRecord(String record) {
		this.record = record;
	}

	public void setTrackTypeId(String trackTypeId) {
		this.trackTypeId = trackTypeId;
	}

	public void setTrackTypeName(String trackTypeName) {
		this.trackTypeName = trackTypeName;
	}
}

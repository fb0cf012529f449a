package cn.welnovel.domain;

/**
 * 导览线路
 */
public class Line {
	private String lineId;
	private String lineName;

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
}

package cn.welnovel.domain;

/**
 * 酒店星级筛选项
 */
public class LevelInfo {
	private int starId;
	private String starName;

	public int getStarId() {
		return starId;
	}

	public void setStarId(int starId) {
		this.starId = starId;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}
}

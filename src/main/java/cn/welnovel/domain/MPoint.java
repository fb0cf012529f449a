package cn.welnovel.domain;

/**
 * 景区地图上的点,两组坐标
 */
public class MPoint {
	private String moreContentId;
	private int spId;
	private String spName;
	private String imageUrl;
	private float xCoord;
	private float yCoord;
	private float xCoord1;
	private float yCoord1;
	private String title;
	private String categoryId;

	public MPoint() {
	}

	public MPoint(String moreContentId, int spId, String spName,
			String imageUrl, float xCoord, float yCoord, float xCoord1,
			float yCoord1, String title, String categoryId) {
		this.moreContentId = moreContentId;
		this.spId = spId;
		this.spName = spName;
		this.imageUrl = imageUrl;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.xCoord1 = xCoord1;
		this.yCoord1 = yCoord1;
		this.title = title;
		this.categoryId = categoryId;
	}

	public String getMoreContentId() {
		return moreContentId;
	}

	public void setMoreContentId(String moreContentId) {
		this.moreContentId = moreContentId;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public float getxCoord() {
		return xCoord;
	}

	public void setxCoord(float xCoord) {
		this.xCoord = xCoord;
	}

	public float getyCoord() {
		return yCoord;
	}

	public void setyCoord(float yCoord) {
		this.yCoord = yCoord;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}

/*
 * Holds one tourist-map point: a spot id, name, image URL, a sumb string and two coordinate pairs
 * as floats. The empty constructor is for filling the object through setters; the full constructor
 * takes every field.
 */
package cn.welnovel.domain;

/**
 * 旅游地图数据
 */
public class LPoint {

	private int spId;
	private String spName;
	private String imageUrl;
	private String sumb;
	/**
	 * Coordinates are 0 when the object is built with the empty constructor.
	 */
	private float xCoord;
	private float yCoord;
	private float xCoord1;
	private float yCoord1;

	public LPoint() {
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

	public String getSumb() {
		return sumb;
	}

	public void setSumb(String sumb) {
		this.sumb = sumb;
	}

	/**
	 * Names like getxCoord follow the bean rule for a property whose first letter is lower case
	 * and second upper case. Renaming it to getXCoord changes the property name that bean-based
	 * tools see from xCoord to XCoord.
	 */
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

	public float getxCoord1() {
		return xCoord1;
	}

	public void setxCoord1(float xCoord1) {
		this.xCoord1 = xCoord1;
	}

	public float getyCoord1() {
		return yCoord1;
	}

	public void setyCoord1(float yCoord1) {
		this.yCoord1 = yCoord1;
	}

	/**
	 * Copies each argument straight into its field without checks; null strings are kept as they
	 * are.
	 */
	public LPoint(int spId, String spName, String imageUrl, String sumb,
			float xCoord, float yCoord, float xCoord1, float yCoord1) {
		super();
		this.spId = spId;
		this.spName = spName;
		this.imageUrl = imageUrl;
		this.sumb = sumb;
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.xCoord1 = xCoord1;
		this.yCoord1 = yCoord1;
	}

}

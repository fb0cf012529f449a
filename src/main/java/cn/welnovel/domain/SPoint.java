package cn.welnovel.domain;

/**
 * 周边点(LBS)
 */
public class SPoint {
	private String address;
	private String categoryId;
	private String imageUrl;
	private String lat;
	private String lon;
	private String spName;
	private String tel;
	private String title;
	private int spId;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}
}

package cn.welnovel.domain;

/**
 * 周边列表项(XML)
 */
public class peripherylist {
	private String address;
	private String dist;
	private String keyword;
	private String lat;
	private String lon;
	private String name;
	private String tel;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}

package cn.welnovel.domain;

/**
 * 周边设施(XML)
 */
public class YeyInfo {
	private String address;
	private String dist;
	private String lat;
	private String lon;
	private String name;
	private String result;
	private String tel;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDist(String dist) {
		this.dist = dist;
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

	public void setResult(String result) {
		this.result = result;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}

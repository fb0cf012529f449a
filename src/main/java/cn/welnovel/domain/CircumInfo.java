package cn.welnovel.domain;

/**
 * 周边设施
 */
public class CircumInfo {
	private String address;
	private String distance;
	private String name;
	private String tel;
	private String x;
	private String y;
	private String keyWord;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}

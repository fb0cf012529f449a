package cn.welnovel.domain;

/**
 * 景区交通与住宿说明(XML)
 */
public class Root {
	private String live;
	private String traffic;

	public void setLive(String live) {
		this.live = live;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}

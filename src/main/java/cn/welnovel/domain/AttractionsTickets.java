package cn.welnovel.domain;

/**
 * 景点门票(XML)
 */
public class AttractionsTickets {
	private String id;
	private String name;
	private String dizhi;
	private String jiaqian;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public void setJiaqian(String jiaqian) {
		this.jiaqian = jiaqian;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

package cn.welnovel.domain;

/**
 * 景点门票说明(XML)
 */
public class AttractionsTicketstwo {
	private String id;
	private String name;
	private String neirong;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
}

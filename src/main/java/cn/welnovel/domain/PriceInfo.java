package cn.welnovel.domain;

/**
 * 酒店价格筛选项
 */
public class PriceInfo {
	private int id;
	private String name;
	private String priceBeg;
	private String priceEnd;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriceBeg(String priceBeg) {
		this.priceBeg = priceBeg;
	}

	public void setPriceEnd(String priceEnd) {
		this.priceEnd = priceEnd;
	}
}

package cn.welnovel.domain;

/**
 * 酒店品牌筛选项
 */
public class BrandInfo {
	private int id;
	private String name;
	private String nameOther;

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

	public void setNameOther(String nameOther) {
		this.nameOther = nameOther;
	}
}

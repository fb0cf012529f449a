package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市(全国景点的城市筛选),由fastjson解析
 */
public class Province {
	private String name;
	private List<City> cities = new ArrayList<City>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	/** 城市:id 是城市编号 */
	public static class City {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}

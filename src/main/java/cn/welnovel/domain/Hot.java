/*
 * Holds two lists, hot cities and hot scenic spots; both stay null until their setters are called.
 */
package cn.welnovel.domain;

import java.util.List;

public class Hot {
	/**
	 * 热门城市列表
	 */
	private List<HotCity> hc;

	/**
	 * 热门景点列表
	 */
	private List<HotScenic> si;

	public List<HotScenic> getSi() {
		return si;
	}

	public void setSi(List<HotScenic> si) {
		this.si = si;
	}

	public List<HotCity> getHc() {
		return hc;
	}

	public void setHc(List<HotCity> hc) {
		this.hc = hc;
	}
	
}

/*
 * Adds to BaseResultBean a Data list of PlayInCityData items, with only a getter and setter.
 */
package smartcity.homeui.bean;

import java.util.List;

import smartcity.bean.BaseResultBean;

/**
 * 玩在城里JsonBean
 *
 */
public class PlayInCityBean extends BaseResultBean{
	private List<PlayInCityData> Data;

	public List<PlayInCityData> getData() {
		return Data;
	}

	public void setData(List<PlayInCityData> data) {
		Data = data;
	}
}

/*
 * Holds a list of CirclesBean items in Data, on top of the fields it inherits from BaseResultBean.
 */
package smartcity.businessui.bean;

import java.util.List;

import smartcity.bean.BaseResultBean;

public class CircleListBeen extends BaseResultBean {

	private List<CirclesBean> Data;

	public List<CirclesBean> getData() {
		return Data;
	}

	public void setData(List<CirclesBean> data) {
		Data = data;
	}

}

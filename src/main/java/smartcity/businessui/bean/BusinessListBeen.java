/*
 * Carries a list of HotelBean items, held in the Data field.
 */
package smartcity.businessui.bean;

import java.util.List;

public class BusinessListBeen {

	private List<HotelBean> Data;

	public List<HotelBean> getData() {
		return Data;
	}

	public void setData(List<HotelBean> data) {
		Data = data;
	}
}

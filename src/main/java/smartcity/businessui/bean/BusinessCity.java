package smartcity.businessui.bean;

import java.util.List;

/**
 * Reply of GetDistrictByCityCode: the districts of a city in Data. The city name and the selected
 * flag come from BusinessRegion.
 */
public class BusinessCity extends BusinessRegion {
	private List<DataBean> Data;

	public List<DataBean> getData() {
		return Data;
	}

	public void setData(List<DataBean> data) {
		Data = data;
	}

	/**
	 * One district ({__districtname}); select is set on the phone.
	 */
	public static class DataBean {
		private String __districtname;
		private boolean select;

		public String get__districtname() {
			return __districtname;
		}

		public void set__districtname(String districtname) {
			this.__districtname = districtname;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}
	}
}

package smartcity.mineui.bean;

import java.util.List;

import smartcity.view.WheelPicker.IPickerData;

/**
 * A province of region.db (GW_Region: Code, ShortName) with its cities; the wheel shows ShortName.
 */
public class ProvinceBean implements IPickerData {
	private String Code;
	private String ShortName;
	private List<City> Cities;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		this.ShortName = shortName;
	}

	public List<City> getCities() {
		return Cities;
	}

	public void setCities(List<City> cities) {
		this.Cities = cities;
	}

	@Override
	public String getPickerViewText() {
		return ShortName;
	}

	/**
	 * A city of region.db (Code, ShortName, Parent = province code).
	 */
	public static class City implements IPickerData {
		private String Code;
		private String ShortName;
		private String Parent;

		public String getCode() {
			return Code;
		}

		public void setCode(String code) {
			this.Code = code;
		}

		public String getShortName() {
			return ShortName;
		}

		public void setShortName(String shortName) {
			this.ShortName = shortName;
		}

		public String getParent() {
			return Parent;
		}

		public void setParent(String parent) {
			this.Parent = parent;
		}

		@Override
		public String getPickerViewText() {
			return ShortName;
		}
	}
}

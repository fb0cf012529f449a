package smartcity.homeui.bean;

import smartcity.bean.BaseResultBean;

/**
 * Reply of SmartTour/GetCityTitleAndWeather.
 */
public class WeatherBean extends BaseResultBean {
	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean data) {
		this.Data = data;
	}

	/**
	 * Today's weather: lowest and highest temperature, condition text, city title and a suggestion.
	 */
	public static class DataBean {
		private String Min;
		private String Max;
		private String CondTxt;
		private String Title;
		private String Suggestion;

		public String getMin() {
			return Min;
		}

		public void setMin(String min) {
			this.Min = min;
		}

		public String getMax() {
			return Max;
		}

		public void setMax(String max) {
			this.Max = max;
		}

		public String getCondTxt() {
			return CondTxt;
		}

		public void setCondTxt(String condTxt) {
			this.CondTxt = condTxt;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			this.Title = title;
		}

		public String getSuggestion() {
			return Suggestion;
		}

		public void setSuggestion(String suggestion) {
			this.Suggestion = suggestion;
		}
	}
}

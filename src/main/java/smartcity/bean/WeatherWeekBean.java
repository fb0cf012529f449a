package smartcity.bean;

import java.util.ArrayList;

/**
 * Weather of the week for the selected city. Data holds the current weather (now) and the daily
 * forecast, index 0 being today.
 */
public class WeatherWeekBean extends BaseResultBean {
	private WeatherWeekData Data;

	public WeatherWeekData getData() {
		return Data;
	}

	public void setData(WeatherWeekData data) {
		Data = data;
	}

	public static class WeatherWeekData {
		private Now now;
		/**
		 * Spelled as the callers read it.
		 */
		private ArrayList<WeatherListData> dailyDorecast;

		public Now getNow() {
			return now;
		}

		public void setNow(Now now) {
			this.now = now;
		}

		public ArrayList<WeatherListData> getDailyDorecast() {
			return dailyDorecast;
		}

		public void setDailyDorecast(ArrayList<WeatherListData> dailyDorecast) {
			this.dailyDorecast = dailyDorecast;
		}

		/**
		 * Current temperature and condition.
		 */
		public static class Now {
			private String tmp;
			private Cond cond;

			public String getTmp() {
				return tmp;
			}

			public void setTmp(String tmp) {
				this.tmp = tmp;
			}

			public Cond getCond() {
				return cond;
			}

			public void setCond(Cond cond) {
				this.cond = cond;
			}

			public static class Cond {
				private String txt;

				public String getTxt() {
					return txt;
				}

				public void setTxt(String txt) {
					this.txt = txt;
				}
			}
		}

		/**
		 * One day of the forecast: date as yyyy-MM-dd, lowest and highest temperature and the
		 * daytime condition text (txt_d).
		 */
		public static class WeatherListData {
			private String date;
			private Tmp tmp;
			private Cond cond;

			public String getDate() {
				return date;
			}

			public void setDate(String date) {
				this.date = date;
			}

			public Tmp getTmp() {
				return tmp;
			}

			public void setTmp(Tmp tmp) {
				this.tmp = tmp;
			}

			public Cond getCond() {
				return cond;
			}

			public void setCond(Cond cond) {
				this.cond = cond;
			}

			public static class Tmp {
				private String min;
				private String max;

				public String getMin() {
					return min;
				}

				public void setMin(String min) {
					this.min = min;
				}

				public String getMax() {
					return max;
				}

				public void setMax(String max) {
					this.max = max;
				}
			}

			public static class Cond {
				private String txt_d;

				public String getTxt_d() {
					return txt_d;
				}

				public void setTxt_d(String txt_d) {
					this.txt_d = txt_d;
				}
			}
		}
	}
}

package smartcity.homeui.bean;

import java.util.List;

import smartcity.bean.BaseResultBean;

/**
 * Reply of SmartTour/SearchJourneyIndex: the travel index of a city.
 */
public class TradeBean extends BaseResultBean {
	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean data) {
		this.Data = data;
	}

	public static class DataBean {
		private int Index;
		private SuggestionListBean SuggestionList;
		private List<String> JourneyTips;
		private List<String> LifeTips;

		public int getIndex() {
			return Index;
		}

		public void setIndex(int index) {
			this.Index = index;
		}

		public SuggestionListBean getSuggestionList() {
			return SuggestionList;
		}

		public void setSuggestionList(SuggestionListBean suggestionList) {
			this.SuggestionList = suggestionList;
		}

		public List<String> getJourneyTips() {
			return JourneyTips;
		}

		public void setJourneyTips(List<String> journeyTips) {
			this.JourneyTips = journeyTips;
		}

		public List<String> getLifeTips() {
			return LifeTips;
		}

		public void setLifeTips(List<String> lifeTips) {
			this.LifeTips = lifeTips;
		}

		public static class SuggestionListBean {
			private WeatherBean Weather;
			private AqiBean Aqi;
			private SuggestionBean Suggestion;

			public WeatherBean getWeather() {
				return Weather;
			}

			public void setWeather(WeatherBean weather) {
				this.Weather = weather;
			}

			public AqiBean getAqi() {
				return Aqi;
			}

			public void setAqi(AqiBean aqi) {
				this.Aqi = aqi;
			}

			public SuggestionBean getSuggestion() {
				return Suggestion;
			}

			public void setSuggestion(SuggestionBean suggestion) {
				this.Suggestion = suggestion;
			}

			public static class WeatherBean {
				private String Min;
				private String Max;
				private String CondTxt;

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
			}

			/**
			 * Air quality text.
			 */
			public static class AqiBean {
				private String Qlty;

				public String getQlty() {
					return Qlty;
				}

				public void setQlty(String qlty) {
					this.Qlty = qlty;
				}
			}

			public static class SuggestionBean {
				private DrsgBean Drsg;
				private CwBean Cw;
				private TravBean Trav;
				private SportBean Sport;

				public DrsgBean getDrsg() {
					return Drsg;
				}

				public void setDrsg(DrsgBean drsg) {
					this.Drsg = drsg;
				}

				public CwBean getCw() {
					return Cw;
				}

				public void setCw(CwBean cw) {
					this.Cw = cw;
				}

				public TravBean getTrav() {
					return Trav;
				}

				public void setTrav(TravBean trav) {
					this.Trav = trav;
				}

				public SportBean getSport() {
					return Sport;
				}

				public void setSport(SportBean sport) {
					this.Sport = sport;
				}

				/**
				 * Dressing advice.
				 */
				public static class DrsgBean {
					private String Brf;

					public String getBrf() {
						return Brf;
					}

					public void setBrf(String brf) {
						this.Brf = brf;
					}
				}

				/**
				 * Car-wash advice.
				 */
				public static class CwBean {
					private String Brf;

					public String getBrf() {
						return Brf;
					}

					public void setBrf(String brf) {
						this.Brf = brf;
					}
				}

				/**
				 * Travel advice.
				 */
				public static class TravBean {
					private String Brf;

					public String getBrf() {
						return Brf;
					}

					public void setBrf(String brf) {
						this.Brf = brf;
					}
				}

				/**
				 * Sport advice.
				 */
				public static class SportBean {
					private String Brf;

					public String getBrf() {
						return Brf;
					}

					public void setBrf(String brf) {
						this.Brf = brf;
					}
				}
			}
		}
	}
}

package smartcity.homeui.bean;

import java.util.ArrayList;

/**
 * Reply of SmartTour/GetScenicList (the hot scenic spots of a city): Data holds the spots; the
 * paging values are read from the reply's PageInfo by the screen itself.
 */
public class HotSceneryBean {
	private ArrayList<HotScenery> Data;

	public ArrayList<HotScenery> getData() {
		return Data;
	}

	public void setData(ArrayList<HotScenery> data) {
		Data = data;
	}

	/** One hot scenic spot: picture, name, level, summary, detail page and voice guide page. */
	public static class HotScenery {
		private String MainImage;
		private String Name;
		private String Level;
		private String Summary;
		private String DetailUrl;
		private String VoiceUrl;

		public String getMainImage() {
			return MainImage;
		}

		public void setMainImage(String mainImage) {
			MainImage = mainImage;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getLevel() {
			return Level;
		}

		public void setLevel(String level) {
			Level = level;
		}

		public String getSummary() {
			return Summary;
		}

		public void setSummary(String summary) {
			Summary = summary;
		}

		public String getDetailUrl() {
			return DetailUrl;
		}

		public void setDetailUrl(String detailUrl) {
			DetailUrl = detailUrl;
		}

		public String getVoiceUrl() {
			return VoiceUrl;
		}

		public void setVoiceUrl(String voiceUrl) {
			VoiceUrl = voiceUrl;
		}
	}
}

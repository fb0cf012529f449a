package smartcity.homeui.bean;

import java.util.ArrayList;

import smartcity.bean.BaseResultBean;

/**
 * Reply of SmartTour/GetAdList: Data is the list of banners.
 */
public class AdvBean extends BaseResultBean {
	private ArrayList<AdvData> Data;

	public ArrayList<AdvData> getData() {
		return Data;
	}

	public void setData(ArrayList<AdvData> data) {
		this.Data = data;
	}

	/**
	 * One banner: image path, link (a web URL or a live activity as JSON), title and abstract.
	 */
	public static class AdvData {
		private String Path;
		private String Url;
		private String Title;
		private String Abstract;

		public String getPath() {
			return Path;
		}

		public void setPath(String path) {
			this.Path = path;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			this.Url = url;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			this.Title = title;
		}

		public String getAbstract() {
			return Abstract;
		}

		public void setAbstract(String abstractText) {
			this.Abstract = abstractText;
		}
	}
}

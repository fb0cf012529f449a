package smartcity.bean;

import java.util.ArrayList;

/**
 * Reply of the scenic live list: Data holds the scenic spots with a camera.
 */
public class ScenicLiveDataBean extends BaseResultBean {
	private ArrayList<ScenicLiveData> Data;

	public ArrayList<ScenicLiveData> getData() {
		return Data;
	}

	public void setData(ArrayList<ScenicLiveData> data) {
		this.Data = data;
	}

	/**
	 * One scenic spot with a live camera: name, image, summary, click count, position (Lat, Lon),
	 * camera serial number (Sn) and the id the click counter uses (RelationId).
	 */
	public static class ScenicLiveData {
		private int RelationId;
		private String ScenicName;
		private String MainImage;
		private String Summary;
		private int ViewCount;
		private String Lat;
		private String Lon;
		private String Sn;

		public int getRelationId() {
			return RelationId;
		}

		public void setRelationId(int relationId) {
			this.RelationId = relationId;
		}

		public String getScenicName() {
			return ScenicName;
		}

		public void setScenicName(String scenicName) {
			this.ScenicName = scenicName;
		}

		public String getMainImage() {
			return MainImage;
		}

		public void setMainImage(String mainImage) {
			this.MainImage = mainImage;
		}

		public String getSummary() {
			return Summary;
		}

		public void setSummary(String summary) {
			this.Summary = summary;
		}

		public int getViewCount() {
			return ViewCount;
		}

		public void setViewCount(int viewCount) {
			this.ViewCount = viewCount;
		}

		public String getLat() {
			return Lat;
		}

		public void setLat(String lat) {
			this.Lat = lat;
		}

		public String getLon() {
			return Lon;
		}

		public void setLon(String lon) {
			this.Lon = lon;
		}

		public String getSn() {
			return Sn;
		}

		public void setSn(String sn) {
			this.Sn = sn;
		}
	}
}

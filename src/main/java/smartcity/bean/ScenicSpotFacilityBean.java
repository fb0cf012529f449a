/*
 * Wraps a result whose Data is a single object holding two lists, one of ScenicSpot and one of
 * ScenicFacility, next to the inherited status fields.
 */
package smartcity.bean;

import java.util.ArrayList;

public class ScenicSpotFacilityBean extends BaseResultBean {
	/**
	 * Data holds one object here, not a list as in the other result beans.
	 */
	private ScenicSpotFacility Data;

	public ScenicSpotFacility getData() {
		return Data;
	}

	public void setData(ScenicSpotFacility data) {
		Data = data;
	}
	
	/**
	 * A non-static inner class, so each instance is created within an enclosing
	 * ScenicSpotFacilityBean.
	 */
	public class ScenicSpotFacility{
		//景区游览线路ScenicSpot数组
		private ArrayList<ScenicSpot> ScenicSpot;
		//景区附近设施ScenicFacility数组
		private ArrayList<ScenicFacility> ScenicFacilities;
		/**
		 * The field has the same name as its element type; in type positions such as
		 * ArrayList<ScenicSpot>, the name still means the class.
		 */
		public ArrayList<ScenicSpot> getScenicSpot() {
			return ScenicSpot;
		}
		public void setScenicSpot(ArrayList<ScenicSpot> scenicSpot) {
			ScenicSpot = scenicSpot;
		}
		/**
		 * Either list may be null if it was never set; no empty default is created.
		 */
		public ArrayList<ScenicFacility> getScenicFacilities() {
			return ScenicFacilities;
		}
		public void setScenicFacilities(ArrayList<ScenicFacility> scenicFacilities) {
			ScenicFacilities = scenicFacilities;
		}
	}
}

/*
 * Represents one result carrying a list of FiltrateData items in Data, on top of the inherited
 * status fields. Each item holds a business's identifiers, prices, location, texts, counters and
 * flags through plain getters and setters. The item class is an inner class of the bean, and
 * SmartMapScenicListAdapter reads its name, distance, type name and main image to fill list rows.
 */
package smartcity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FiltrateDataBean extends BaseResultBean {
	/**
	 * May be null when the result carries no list; the class does not replace it with an empty
	 * list.
	 */
	private ArrayList<FiltrateData> Data;

	public ArrayList<FiltrateData> getData() {
		return Data;
	}

	public void setData(ArrayList<FiltrateData> data) {
		Data = data;
	}
	
	/**
	 * Declared as a non-static inner class, so each instance is created within an enclosing
	 * FiltrateDataBean.
	 */
	public class FiltrateData implements Serializable{
		/**
		 * BusinessId and BusinessType are ints, while Sn and ThirdDataId are held as strings.
		 */
		private int BusinessId;
		private int BusinessType;
		private String BusinessName;
		private String Sn;
		private int RelationId;
		/**
		 * LowestPrice is a float, while SalesPrice and SpendPerCapita are ints, so prices are not
		 * all held the same way.
		 */
		private float LowestPrice;
		/**
		 * SalesPrice has no getter or setter and is reached only inside this class.
		 */
		private int SalesPrice;
		/**
		 * Kept as text; the list adapter shows it unchanged with "km" appended.
		 */
		private String Distance;
		private String Summary;
		private String DetailUrl;
		/**
		 * Used as the image URL passed to the image loader in the scenic list adapter.
		 */
		private String MainImage;
		private String ThirdDataId;
		private String Description;
		/**
		 * Lat and Lng are strings, so callers must parse them before using them as numbers.
		 */
		private String Lat;
		private String Lng;
		private boolean IsHasCombo;
		private int Comments;
		/**
		 * Comments and ViewCount are int counters.
		 */
		private int ViewCount;
		/**
		 * The list adapter shows this as the level label and hides that label when the value is
		 * null or empty.
		 */
		private String TypeName;
		private int SpendPerCapita;
		private boolean IsOrderDishes;
		private boolean EnterNoTicket;
		/**
		 * MinDistance is an int, separate from the text-valued Distance.
		 */
		private int MinDistance;
		private int ScenicId;
		private boolean IsTargetScenic;
		/**
		 * This flag is the only lowercase field; its accessors are isShow and setShow.
		 */
		private boolean isShow;
		
		public boolean isShow() {
			return isShow;
		}
		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}
		/**
		 * The getter is named isTargetScenic, while the setter is setIsTargetScenic.
		 */
		public boolean isTargetScenic() {
			return IsTargetScenic;
		}
		public void setIsTargetScenic(boolean isTargetScenic) {
			IsTargetScenic = isTargetScenic;
		}
		public int getScenicId() {
			return ScenicId;
		}
		public void setScenicId(int scenicId) {
			ScenicId = scenicId;
		}
		public String getTypeName() {
			return TypeName;
		}
		public void setTypeName(String typeName) {
			TypeName = typeName;
		}
		public int getSpendPerCapita() {
			return SpendPerCapita;
		}
		public void setSpendPerCapita(int spendPerCapita) {
			SpendPerCapita = spendPerCapita;
		}
		/**
		 * The boolean getters keep the stored name after the "is" prefix, giving isIsOrderDishes
		 * and isIsHasCombo.
		 */
		public boolean isIsOrderDishes() {
			return IsOrderDishes;
		}
		public void setIsOrderDishes(boolean isOrderDishes) {
			IsOrderDishes = isOrderDishes;
		}
		public boolean isEnterNoTicket() {
			return EnterNoTicket;
		}
		public void setEnterNoTicket(boolean enterNoTicket) {
			EnterNoTicket = enterNoTicket;
		}
		public int getRelationId() {
			return RelationId;
		}
		public void setRelationId(int relationId) {
			RelationId = relationId;
		}
		public int getMinDistance() {
			return MinDistance;
		}
		public void setMinDistance(int minDistance) {
			MinDistance = minDistance;
		}
		public String getSn() {
			return Sn;
		}
		public void setSn(String sn) {
			Sn = sn;
		}

		public int getBusinessId() {
			return BusinessId;
		}
		public void setBusinessId(int businessId) {
			BusinessId = businessId;
		}
		public int getBusinessType() {
			return BusinessType;
		}
		public void setBusinessType(int businessType) {
			BusinessType = businessType;
		}
		public String getBusinessName() {
			return BusinessName;
		}
		public void setBusinessName(String businessName) {
			BusinessName = businessName;
		}
		public float getLowestPrice() {
			return LowestPrice;
		}
		public void setLowestPrice(float lowestPrice) {
			LowestPrice = lowestPrice;
		}
		public String getDistance() {
			return Distance;
		}
		public void setDistance(String distance) {
			Distance = distance;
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
		public String getMainImage() {
			return MainImage;
		}
		public void setMainImage(String mainImage) {
			MainImage = mainImage;
		}
		public String getThirdDataId() {
			return ThirdDataId;
		}
		public void setThirdDataId(String thirdDataId) {
			ThirdDataId = thirdDataId;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public String getLat() {
			return Lat;
		}
		public void setLat(String lat) {
			Lat = lat;
		}
		public String getLng() {
			return Lng;
		}
		public void setLng(String lng) {
			Lng = lng;
		}
		public boolean isIsHasCombo() {
			return IsHasCombo;
		}
		public void setIsHasCombo(boolean isHasCombo) {
			IsHasCombo = isHasCombo;
		}
		public int getComments() {
			return Comments;
		}
		public void setComments(int comments) {
			Comments = comments;
		}
		public int getViewCount() {
			return ViewCount;
		}
		public void setViewCount(int viewCount) {
			ViewCount = viewCount;
		}
		
	}

}

/*
 * Holds search results as a list of SearchData records, each describing one business with ids,
 * type, name, prices, distance, text, links, coordinates, flags and counts. Every member is a
 * private field behind a getter and setter that store the value as given. There is therefore no
 * validation, no derived value and no required call order.
 */
package smartcity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchDataBean extends BaseResultBean
{
	private ArrayList<SearchData> Data;
	
	/**
	 * Inner and non-static, so creating one in code needs an enclosing SearchDataBean, as in
	 * bean.new SearchData().
	 */
	public class SearchData implements Serializable
	{
		/**
		 * LowestPrice is a float here, but SalesPrice and SpendPerCapita are int, so a price such
		 * as 12.5 keeps its fraction in the first and cannot be held by the other two.
		 */
		public float getLowestPrice()
		{
			return LowestPrice;
		}
		
		public int getSalesPrice() {
			return SalesPrice;
		}

		public void setSalesPrice(int salesPrice) {
			SalesPrice = salesPrice;
		}

		public int getSpendPerCapita() {
			return SpendPerCapita;
		}

		public void setSpendPerCapita(int spendPerCapita) {
			SpendPerCapita = spendPerCapita;
		}

		/**
		 * For boolean fields starting with Is, the accessors keep the prefix, giving
		 * isIsOrderDishes() and setIsOrderDishes(), so bean-style tools name the property
		 * isOrderDishes.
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

		public void setLowestPrice(float lowestPrice)
		{
			LowestPrice = lowestPrice;
		}

		public int getBusinessId()
		{
			return BusinessId;
		}

		public void setBusinessId(int businessId)
		{
			BusinessId = businessId;
		}

		public int getBusinessType()
		{
			return BusinessType;
		}

		public void setBusinessType(int businessType)
		{
			BusinessType = businessType;
		}

		public String getBusinessName()
		{
			return BusinessName;
		}

		public void setBusinessName(String businessName)
		{
			BusinessName = businessName;
		}

		/**
		 * Distance is text while MinDistance is an int, and nothing here links the two; sorting by
		 * distance needs a numeric conversion of the String.
		 */
		public String getDistance()
		{
			return Distance;
		}

		public void setDistance(String distance)
		{
			Distance = distance;
		}

		public String getSummary()
		{
			return Summary;
		}

		public void setSummary(String summary)
		{
			Summary = summary;
		}

		public String getDetailUrl()
		{
			return DetailUrl;
		}

		public void setDetailUrl(String detailUrl)
		{
			DetailUrl = detailUrl;
		}

		public String getMainImage()
		{
			return MainImage;
		}

		public void setMainImage(String mainImage)
		{
			MainImage = mainImage;
		}

		public String getThirdDataId()
		{
			return ThirdDataId;
		}

		public void setThirdDataId(String thirdDataId)
		{
			ThirdDataId = thirdDataId;
		}

		public String getDescription()
		{
			return Description;
		}

		public void setDescription(String description)
		{
			Description = description;
		}

		/**
		 * Coordinates are Strings; Double.parseDouble on an empty or malformed value throws
		 * NumberFormatException.
		 */
		public String getLat()
		{
			return Lat;
		}

		public void setLat(String lat)
		{
			Lat = lat;
		}

		public String getLng()
		{
			return Lng;
		}

		public void setLng(String lng)
		{
			Lng = lng;
		}

		public boolean isIsHasCombo()
		{
			return IsHasCombo;
		}

		public void setIsHasCombo(boolean isHasCombo)
		{
			IsHasCombo = isHasCombo;
		}

		public int getComments()
		{
			return Comments;
		}

		public void setComments(int comments)
		{
			Comments = comments;
		}

		public int getViewCount()
		{
			return ViewCount;
		}

		public void setViewCount(int viewCount)
		{
			ViewCount = viewCount;
		}

		private int BusinessId;
		private int BusinessType;
		private String BusinessName;
		private float LowestPrice;
		private int SalesPrice;
		private int SpendPerCapita;
		private boolean IsOrderDishes;
		private boolean EnterNoTicket;
		private String Distance;
		private String Summary;
		private String DetailUrl;
		private String MainImage;
		private String ThirdDataId;
		private String Description;
		private String Lat;
		private String Lng;
		private boolean IsHasCombo;
		private int Comments;
		private int ViewCount;
		private int RelationId;
		private int MinDistance;
		private String Sn;
	}

	/**
	 * Returns the stored list reference, so edits made by the caller change this bean; the result
	 * is null if nothing ever assigned the list.
	 */
	public ArrayList<SearchData> getData()
	{
		return Data;
	}

	public void setData(ArrayList<SearchData> data)
	{
		Data = data;
	}
	
	
}

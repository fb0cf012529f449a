/*
 * Adds to BaseResultBean a Data object that groups recommendations into four lists, Scenic,
 * Restaurant, Hotel and ECommerce, all of the same RecommendData record. RecommendData is one flat
 * record that covers every category at once. It holds identifiers, name, prices, distance, text,
 * image and detail URL, coordinates, booleans for ordering dishes, ticket-free entry and combos,
 * and counters. Both nested types are non-static inner classes, so a RecommendData needs an
 * enclosing HomeRecommendData, which in turn needs an enclosing HomeRecommendDataBean.
 */
package smartcity.homeui.bean;

import java.util.ArrayList;

import smartcity.bean.BaseResultBean;

public class HomeRecommendDataBean extends BaseResultBean{
	private HomeRecommendData Data;

	public HomeRecommendData getData() {
		return Data;
	}

	public void setData(HomeRecommendData data) {
		Data = data;
	}
	
	public class HomeRecommendData{
		/**
		 * The four lists have no access modifier, so code in this package can use them directly as
		 * well as through the accessors; any list never set stays null.
		 */
		ArrayList<RecommendData> Scenic;
		ArrayList<RecommendData> Restaurant;
		ArrayList<RecommendData> Hotel;
		ArrayList<RecommendData> ECommerce;
		
		public ArrayList<RecommendData> getScenic() {
			return Scenic;
		}
		public void setScenic(ArrayList<RecommendData> scenic) {
			Scenic = scenic;
		}
		public ArrayList<RecommendData> getRestaurant() {
			return Restaurant;
		}
		public void setRestaurant(ArrayList<RecommendData> restaurant) {
			Restaurant = restaurant;
		}
		public ArrayList<RecommendData> getHotel() {
			return Hotel;
		}
		public void setHotel(ArrayList<RecommendData> hotel) {
			Hotel = hotel;
		}
		public ArrayList<RecommendData> getECommerce() {
			return ECommerce;
		}
		public void setECommerce(ArrayList<RecommendData> eCommerce) {
			ECommerce = eCommerce;
		}

		public class RecommendData{
			private int BusinessId;
			private int BusinessType;
			private String BusinessName;
			/**
			 * The price is a float, while SalesPrice and SpendPerCapita below are ints, so callers
			 * that mix them must convert.
			 */
			private float LowestPrice;
			/**
			 * Distance is text while MinDistance below is an int, so one cannot stand in for the
			 * other without parsing.
			 */
			private String Distance;
			private String Summary;
			private String DetailUrl;
			private String MainImage;
			private String ThirdDataId;
			private String Description;
			/**
			 * Coordinates are kept as strings, and callers have to parse them before using them as
			 * numbers.
			 */
			private String Lat;
			private String Lng;
			private boolean IsOrderDishes;
			private boolean EnterNoTicket;
			private boolean IsHasCombo;
			private int Comments;
			private int ViewCount;
			private int RelationId;
			private int MinDistance;
			private String Sn;
			private int SalesPrice;
			private int SpendPerCapita;
			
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
			/**
			 * The boolean accessors drop the "Is" prefix of their fields, so this pair exposes a
			 * property named orderDishes over the field IsOrderDishes. A mapping based on getters
			 * and one based on fields therefore see different names.
			 */
			public boolean isOrderDishes() {
				return IsOrderDishes;
			}
			public void setOrderDishes(boolean isOrderDishes) {
				IsOrderDishes = isOrderDishes;
			}
			public boolean isEnterNoTicket() {
				return EnterNoTicket;
			}
			public void setEnterNoTicket(boolean enterNoTicket) {
				EnterNoTicket = enterNoTicket;
			}
			/**
			 * Same pattern: the property hasCombo sits over the field IsHasCombo, while
			 * EnterNoTicket keeps its name because it has no prefix.
			 */
			public boolean isHasCombo() {
				return IsHasCombo;
			}
			public void setHasCombo(boolean isHasCombo) {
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
		}
	}
}

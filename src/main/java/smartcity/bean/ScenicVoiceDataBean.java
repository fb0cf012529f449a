/*
 * Holds a list of business records, each a ScenicVoiceData with ids, name, type, links, image,
 * summary, price and coordinate fields. Every member is a plain private field behind a getter and
 * setter, so nothing is computed, checked or ordered. The outer bean only stores and returns the
 * list reference it was given.
 */
package smartcity.bean;

import java.util.ArrayList;

public class ScenicVoiceDataBean extends BaseResultBean
{
	private ArrayList<ScenicVoiceData> Data;
	
	/**
	 * Declared as an inner, non-static class, so creating one in code needs an enclosing
	 * ScenicVoiceDataBean instance, for example outer.new ScenicVoiceData().
	 */
	public class ScenicVoiceData
	{
		public int getBusinessId()
		{
			return BusinessId;
		}
		public void setBusinessId(int businessId)
		{
			BusinessId = businessId;
		}
		public String getBusinessName()
		{
			return BusinessName;
		}
		public void setBusinessName(String businessName)
		{
			BusinessName = businessName;
		}
		public int getBusinessType()
		{
			return BusinessType;
		}
		public void setBusinessType(int businessType)
		{
			BusinessType = businessType;
		}
		public String getDetailUrl()
		{
			return DetailUrl;
		}
		public void setDetailUrl(String detailUrl)
		{
			DetailUrl = detailUrl;
		}
		/**
		 * Distance is kept as a String, unlike the int MinDistance, so comparing or sorting by it
		 * needs a numeric conversion first, and nothing here keeps the two in step.
		 */
		public String getDistance()
		{
			return Distance;
		}
		public void setDistance(String distance)
		{
			Distance = distance;
		}
		public String getIsHasCombo()
		{
			return IsHasCombo;
		}
		public void setIsHasCombo(String isHasCombo)
		{
			IsHasCombo = isHasCombo;
		}
		/**
		 * Latitude and longitude are Strings too; a blank or non-numeric value passes through
		 * unchanged because no setter checks it.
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
		public String getMainImage()
		{
			return MainImage;
		}
		public void setMainImage(String mainImage)
		{
			MainImage = mainImage;
		}
		public int getRelationId()
		{
			return RelationId;
		}
		public void setRelationId(int relationId)
		{
			RelationId = relationId;
		}
		public String getSummary()
		{
			return Summary;
		}
		public void setSummary(String summary)
		{
			Summary = summary;
		}
		/**
		 * LowestPrice and SpendPerCapita are Strings here, while SearchDataBean stores the
		 * same-named values as float and int, so a value moved between the two beans needs
		 * converting.
		 */
		public String getLowestPrice()
		{
			return LowestPrice;
		}
		public void setLowestPrice(String lowestPrice)
		{
			LowestPrice = lowestPrice;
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
		public String getSpendPerCapita()
		{
			return SpendPerCapita;
		}
		public void setSpendPerCapita(String spendPerCapita)
		{
			SpendPerCapita = spendPerCapita;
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
		public int getMinDistance()
		{
			return MinDistance;
		}
		public void setMinDistance(int minDistance)
		{
			MinDistance = minDistance;
		}
		private int BusinessId;
		private String BusinessName;
		private int BusinessType;
		private String DetailUrl;
		private String Distance;
		private String IsHasCombo;
		private String Lat;
		private String Lng;
		private String MainImage;
		private int RelationId;
		private String Summary;
		private String LowestPrice;
		private String ThirdDataId;
		private String Description;
		private String SpendPerCapita;
		private int Comments;
		private int ViewCount;
		private int MinDistance;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made by the caller change this bean;
	 * the result is null if nothing ever assigned the list.
	 */
	public ArrayList<ScenicVoiceData> getData()
	{
		return Data;
	}

	public void setData(ArrayList<ScenicVoiceData> data)
	{
		Data = data;
	}
	
}

/*
 * Response envelope carrying a list of LatestInformation items. Each item has an id, title, main
 * image, creation text, hit count, detail URL, tags, a special-line text, a strategy profile and a
 * list of ImageArr pictures. An ImageArr gives one picture its URL, a cover marker and an ordering
 * number. The types nest as non-static inner classes three levels deep, so an ImageArr needs a
 * LatestInformation, which needs a LatestInformationBean.
 */
package smartcity.homeui.bean;

import java.util.ArrayList;
import java.util.List;

import smartcity.bean.PageInfo;

public class LatestInformationBean {
	private String StatusNo;
	private int SuccessNo;
	private int HasData;
	private int Success;
	private String Message;
	private String Error;
	private PageInfo PageInfo;
	/**
	 * Declared as ArrayList, while ImageList below is declared as the List interface.
	 */
	private ArrayList<LatestInformation> Data;
	public String getStatusNo() {
		return StatusNo;
	}
	public void setStatusNo(String statusNo) {
		StatusNo = statusNo;
	}
	public int getSuccessNo() {
		return SuccessNo;
	}
	public void setSuccessNo(int successNo) {
		SuccessNo = successNo;
	}
	public int getHasData() {
		return HasData;
	}
	public void setHasData(int hasData) {
		HasData = hasData;
	}
	public int getSuccess() {
		return Success;
	}
	public void setSuccess(int success) {
		Success = success;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getError() {
		return Error;
	}
	public void setError(String error) {
		Error = error;
	}
	public ArrayList<LatestInformation> getData() {
		return Data;
	}
	public void setData(ArrayList<LatestInformation> data) {
		Data = data;
	}
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	public class LatestInformation{
		/**
		 * InfoId is an int here, unlike the String InfoId in CityGuideBean.CityGuide.
		 */
		private int InfoId;
		private String Title;
		private String MainImage;
		private String CreateOn;
		/**
		 * Hit and CreateOn are strings, so counting or sorting by them needs parsing first.
		 */
		private String Hit;
		private String DetailUrl;
		private List<ImageArr> ImageList;
		private String Tags;
		private String SpecialLine;
		private String StrategyProfile;
		/**
		 * Lower-case unlike the other fields, and false until set; it follows the same
		 * clickToLoadImage getter and setter pattern that VoiceListAdapter reads and clears on
		 * Scenic.
		 */
		private boolean clickToLoadImage;
		public List<ImageArr> getImageList() {
			return ImageList;
		}

		public void setImageList(List<ImageArr> imageList) {
			ImageList = imageList;
		}

		public String getTags() {
			return Tags;
		}

		public void setTags(String tags) {
			Tags = tags;
		}

		public String getSpecialLine() {
			return SpecialLine;
		}

		public void setSpecialLine(String specialLine) {
			SpecialLine = specialLine;
		}

		public String getStrategyProfile() {
			return StrategyProfile;
		}

		public void setStrategyProfile(String strategyProfile) {
			StrategyProfile = strategyProfile;
		}

		public boolean isClickToLoadImage() {
			return clickToLoadImage;
		}
		public void setClickToLoadImage(boolean clickToLoadImage) {
			this.clickToLoadImage = clickToLoadImage;
		}
		public int getInfoId() {
			return InfoId;
		}
		public void setInfoId(int infoId) {
			InfoId = infoId;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getMainImage() {
			return MainImage;
		}
		public void setMainImage(String mainImage) {
			MainImage = mainImage;
		}
		public String getCreateOn() {
			return CreateOn;
		}
		public void setCreateOn(String createOn) {
			CreateOn = createOn;
		}
		public String getHit() {
			return Hit;
		}
		public void setHit(String hit) {
			Hit = hit;
		}
		public String getDetailUrl() {
			return DetailUrl;
		}
		public void setDetailUrl(String detailUrl) {
			DetailUrl = detailUrl;
		}
		public class ImageArr{
			private String ImageUrl;
			/**
			 * The cover marker is a String rather than a boolean, so checks must compare its text.
			 */
			private String IsCoverImage;
			/**
			 * OrderId is an int, and nothing here sorts ImageList by it; any ordering is left to
			 * callers.
			 */
			private int OrderId;
			public String getImageUrl() {
				return ImageUrl;
			}
			public void setImageUrl(String imageUrl) {
				ImageUrl = imageUrl;
			}
			public String getIsCoverImage() {
				return IsCoverImage;
			}
			public void setIsCoverImage(String isCoverImage) {
				IsCoverImage = isCoverImage;
			}
			public int getOrderId() {
				return OrderId;
			}
			public void setOrderId(int orderId) {
				OrderId = orderId;
			}
		}
	}
}

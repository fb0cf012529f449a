/*
 * Plain data holder for a paged response envelope: status and success counters, message and error
 * text, a PageInfo, and a list of CityGuide entries. Each entry has an id, title, main image,
 * summary and detail URL. The fields start with capitals and are reached only through getters and
 * setters, so any name-based mapping that fills them needs keys spelled exactly like the fields.
 */
package smartcity.homeui.bean;

import java.util.ArrayList;

import smartcity.bean.PageInfo;

public class CityGuideBean {
	private String StatusNo;
	private int SuccessNo;
	private int HasData;
	private int Success;
	private String Message;
	private String Error;
	private ArrayList<CityGuide> Data;
	/**
	 * The field shares its type's name, so in expressions PageInfo means this field and static
	 * members of the PageInfo class need a qualified name.
	 */
	private PageInfo PageInfo;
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
	public ArrayList<CityGuide> getData() {
		return Data;
	}
	public void setData(ArrayList<CityGuide> data) {
		Data = data;
	}
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	
	/**
	 * Non-static inner class, so each CityGuide holds a reference to an enclosing CityGuideBean
	 * and cannot be created without one.
	 */
	public class CityGuide{
		private String InfoId;
		private String Title;
		private String MainImage;
		private String Summary;
		private String DetailUrl;
		public String getInfoId() {
			return InfoId;
		}
		public void setInfoId(String infoId) {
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
	}
}

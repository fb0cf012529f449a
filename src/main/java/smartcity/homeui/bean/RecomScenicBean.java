/*
 * Declares the response envelope fields itself instead of extending BaseResultBean, and carries
 * one RecomScenicModel as Data rather than a list.
 */
package smartcity.homeui.bean;

import smartcity.bean.PageInfo;

/**
 * 推荐景区JsonBean
 *
 */
public class RecomScenicBean{
	private String StatusNo;
	private int SuccessNo;
	private int HasData;
	private int Success;
	private String Message;
	private String Error;
	/**
	 * A single object, so an absent payload leaves Data null rather than an empty collection.
	 */
	private RecomScenicModel Data;
	/**
	 * The field and its type share a name: in expressions PageInfo refers to this field, so static
	 * members of the PageInfo class need qualification.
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
	public RecomScenicModel getData() {
		return Data;
	}
	public void setData(RecomScenicModel data) {
		Data = data;
	}
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	
}

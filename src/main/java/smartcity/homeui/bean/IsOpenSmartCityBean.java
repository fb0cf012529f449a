/*
 * Response envelope whose payload is a single boolean, next to the usual status counters, message,
 * error and PageInfo.
 */
package smartcity.homeui.bean;

import smartcity.bean.PageInfo;

public class IsOpenSmartCityBean {
	private String StatusNo;
	private int SuccessNo;
	private int HasData;
	private int Success;
	private String Message;
	private String Error;
	private PageInfo PageInfo;
	/**
	 * A primitive boolean, so Data reads false whenever it was never set, and that cannot be told
	 * apart from an explicit false.
	 */
	private boolean Data;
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
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	/**
	 * The getter is named isData, so a bean-style reader sees a property called data.
	 */
	public boolean isData() {
		return Data;
	}
	public void setData(boolean data) {
		Data = data;
	}
}

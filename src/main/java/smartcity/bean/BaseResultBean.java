/*
 * Holds the status fields common to the service's result objects. Subclasses add a typed Data
 * field next to them. The fields keep their capitalized names, and each has a plain getter and
 * setter.
 */
package smartcity.bean;

public class BaseResultBean {
	private String Error;
	private int HasData;
	private String Message;
	/**
	 * The field has the same name as its type, so inside the setter PageInfo refers to this field.
	 */
	private PageInfo PageInfo;
	private String StatusNo;
	/**
	 * Success, SuccessNo and HasData are plain ints, and this class puts no range or meaning on
	 * their values.
	 */
	private int Success;
	private int SuccessNo;
	public String getError() {
		return Error;
	}
	public void setError(String error) {
		Error = error;
	}
	public int getHasData() {
		return HasData;
	}
	public void setHasData(int hasData) {
		HasData = hasData;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	public String getStatusNo() {
		return StatusNo;
	}
	public void setStatusNo(String statusNo) {
		StatusNo = statusNo;
	}
	public int getSuccess() {
		return Success;
	}
	public void setSuccess(int success) {
		Success = success;
	}
	public int getSuccessNo() {
		return SuccessNo;
	}
	public void setSuccessNo(int successNo) {
		SuccessNo = successNo;
	}
	

}

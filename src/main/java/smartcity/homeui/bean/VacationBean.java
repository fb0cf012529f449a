package smartcity.homeui.bean;

import java.util.List;

import smartcity.bean.PageInfo;

/**
 * Carries one page of vacation results: status and error fields, a list of VacationData in Data,
 * and paging details in PageInfo. The getters hand back the stored references without copying
 * them.
 */
public class VacationBean {
	private String StatusNo;
	private int SuccessNo;
	private int HasData;
	private int Success;
	private String Message;
	private String Error;
	private List<VacationData> Data; 
	/**
	 * The field has the same name as its type. When a bare name could mean either, Java picks the
	 * variable, so inside this class PageInfo.x reaches the field and the class must be written as
	 * smartcity.bean.PageInfo.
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
	public List<VacationData> getData() {
		return Data;
	}
	public void setData(List<VacationData> data) {
		Data = data;
	}
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}
	
}

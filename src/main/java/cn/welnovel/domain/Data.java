package cn.welnovel.domain;

/**
 * 接口返回的公共部分,由fastjson解析
 */
public class Data {
	private String returnNo;
	private String msg;

	public String getReturnNo() {
		return returnNo;
	}

	public void setReturnNo(String returnNo) {
		this.returnNo = returnNo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

/*
 * Holds a message string and a return number string, both null until set, with no other state or
 * logic.
 */
package cn.welnovel.domain;

public class reviewslistdelete {

	String msg;
	String returnNo;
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

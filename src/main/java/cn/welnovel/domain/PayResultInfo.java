package cn.welnovel.domain;

/** The card payment's answer: result "1" when paid, with the gateway's message. */
public class PayResultInfo {
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}

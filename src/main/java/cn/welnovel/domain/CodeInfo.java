package cn.welnovel.domain;

/**
 * 验证码结果(XML)
 */
public class CodeInfo {
	private String result;

	public void setResult(String result) {
		this.result = result;
	}
}

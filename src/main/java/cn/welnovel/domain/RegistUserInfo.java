package cn.welnovel.domain;

/**
 * 注册结果(XML)
 */
public class RegistUserInfo {
	private String msg;
	private String token;
	private String uid;
	private String value;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

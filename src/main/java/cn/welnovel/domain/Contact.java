package cn.welnovel.domain;

import java.io.Serializable;

/**
 * 常用联系人
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;
	private String birthDayStr;
	private String credentialsCode;
	private String linkMan;
	private String mobile;
	private int id;
	private int sex;
	private String birthDay;
	private String createTime;
	private String credentialsType;
	private String userId;
	private String userName;

	public String getBirthDayStr() {
		return birthDayStr;
	}

	public void setBirthDayStr(String birthDayStr) {
		this.birthDayStr = birthDayStr;
	}

	public String getCredentialsCode() {
		return credentialsCode;
	}

	public void setCredentialsCode(String credentialsCode) {
		this.credentialsCode = credentialsCode;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCredentialsType(String credentialsType) {
		this.credentialsType = credentialsType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

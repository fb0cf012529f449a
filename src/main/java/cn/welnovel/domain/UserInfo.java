/*
 * Carries a user's account and profile values as a mutable bean built on Data. Most string fields
 * start as empty strings, so getters return "" rather than null before any setter runs; memberid
 * and selfinfo are the exceptions and start null. Values are filled either field by field through
 * setters or all at once by the fourteen-argument constructor, and nothing is validated or
 * derived.
 */
package cn.welnovel.domain;

public class UserInfo extends Data {

	private String result="";
	private String uid="";
	private String username="";
	/**
	 * Unlike its neighbours this field has no initializer, so getMemberid returns null until it is
	 * set.
	 */
	private String memberid;
	private String email="";
	private String	userface="";
	private String lastlogintime="";
	private String UserToken="";
	private String usersex="";
	private String usernick="";
	private String userphone="";
	private String trueName="";
	private String IDNumber="";
	private String ageGroup="";
	/**
	 * Also starts null, and the full constructor does not set it, so only setSelfinfo gives it a
	 * value.
	 */
	private String selfinfo;
	private String isCheckPhone="";//是否验证了手机号
	private String isCheckEmail="";//是否验证了邮箱
	/**
	 * Leaves every field at its declared default.
	 */
	public UserInfo() {
	}

	/**
	 * Assigns fourteen fields in parameter order, which puts memberid fourth, after username.
	 * isCheckPhone, isCheckEmail and selfinfo are not parameters and keep their defaults ("", "",
	 * null). A null argument replaces the "" default, so callers that rely on non-null getters
	 * must pass empty strings.
	 */
	public UserInfo(String result, String uid, String username, String memberid, String email, String userface, String lastlogintime,
			String userToken, String usersex, String usernick, String userphone, String trueName, String iDNumber,
			String ageGroup) {
		super();
		this.result = result;
		this.uid = uid;
		this.username = username;
		this.memberid = memberid;
		this.email = email;
		this.userface = userface;
		this.lastlogintime = lastlogintime;
		// No this qualifier is needed here, because the parameter userToken differs in case from
		// the field UserToken.
		UserToken = userToken;
		this.usersex = usersex;
		this.usernick = usernick;
		this.userphone = userphone;
		this.trueName = trueName;
		IDNumber = iDNumber;
		this.ageGroup = ageGroup;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getUserToken() {
		return UserToken;
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getIsCheckPhone() {
		return isCheckPhone;
	}

	public void setIsCheckPhone(String isCheckPhone) {
		this.isCheckPhone = isCheckPhone;
	}

	public String getIsCheckEmail() {
		return isCheckEmail;
	}

	public void setIsCheckEmail(String isCheckEmail) {
		this.isCheckEmail = isCheckEmail;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getSelfinfo() {
		return selfinfo;
	}

	public void setSelfinfo(String selfinfo) {
		this.selfinfo = selfinfo;
	}
	
	

}

package cn.welnovel.domain;

/**
 * 关注的用户(XML)
 */
public class Focusonitem {
	private String fansCount;
	private String isAttent;
	private String record;
	private String userFace;
	private String userId;
	private String userName;
	private String userSex;

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public void setIsAttent(String isAttent) {
		this.isAttent = isAttent;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
}

package cn.welnovel.domain;

import java.io.Serializable;

/**
 * 点评
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commentTime;
	private String content;
	private String infoId;
	private String infoName;
	private String score;
	private String userName;
	private String headImgUrl;
	private String userId;

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

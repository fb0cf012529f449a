package com.newyulong.fengjingwang.bean;

/**
 * 度假线路的一条点评：点评人、时间、评分、内容
 */
public class CommnetOfVacationLineBean {
	private String username;
	private String time;
	private String score;
	private String content;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

package com.newyulong.fengjingwang.bean;

/** A traveller's comment on a holiday line: who, when, the score (1–5) and the words. */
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

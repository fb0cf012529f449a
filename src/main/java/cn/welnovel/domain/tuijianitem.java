package cn.welnovel.domain;

/**
 * 推荐(XML)
 */
public class tuijianitem {
	private String content;
	private String NID;
	private String title;
	private String url;

	public void setContent(String content) {
		this.content = content;
	}

	public void setNID(String NID) {
		this.NID = NID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

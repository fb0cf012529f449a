package cn.welnovel.domain;

import java.io.Serializable;

/**
 * 图片
 */
public class SmallPhoto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	private String urlmax;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlmax() {
		return urlmax;
	}

	public void setUrlmax(String urlmax) {
		this.urlmax = urlmax;
	}
}

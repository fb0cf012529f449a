package cn.welnovel.domain;

/** A saved travel-notes text template. */
public class TemplateItem {
	private String templateId;
	private String content;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

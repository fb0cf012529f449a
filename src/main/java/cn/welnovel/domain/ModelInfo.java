package cn.welnovel.domain;

/**
 * 游记模板(XML)
 */
public class ModelInfo {
	private String content;
	private String record;
	private String templateId;

	public void setContent(String content) {
		this.content = content;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
}

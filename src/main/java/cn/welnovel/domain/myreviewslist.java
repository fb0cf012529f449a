package cn.welnovel.domain;

import java.util.List;

/**
 * 我的点评列表,由fastjson解析
 */
public class myreviewslist {
	private String record;
	private List<myreviewslistdome> result;

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public List<myreviewslistdome> getResult() {
		return result;
	}

	public void setResult(List<myreviewslistdome> result) {
		this.result = result;
	}
}

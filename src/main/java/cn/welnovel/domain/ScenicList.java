package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区搜索结果,由fastjson解析
 */
public class ScenicList {
	private String status;
	private String TCount;
	private List<ScenicItem> result = new ArrayList<ScenicItem>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTCount() {
		return TCount;
	}

	public void setTCount(String TCount) {
		this.TCount = TCount;
	}

	public List<ScenicItem> getResult() {
		return result;
	}

	public void setResult(List<ScenicItem> result) {
		this.result = result;
	}
}

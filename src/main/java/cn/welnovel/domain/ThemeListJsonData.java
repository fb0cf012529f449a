package cn.welnovel.domain;

import java.util.List;

/**
 * 主题列表,由fastjson解析
 */
public class ThemeListJsonData {
	private String status;
	private List<Theme> result;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Theme> getResult() {
		return result;
	}

	public void setResult(List<Theme> result) {
		this.result = result;
	}
}

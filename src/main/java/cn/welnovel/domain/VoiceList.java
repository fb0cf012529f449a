/*
 * Pairs a list of Voice entries with a count kept as a separate string, which is not computed from
 * the list size.
 */
package cn.welnovel.domain;

import java.util.List;

/**
 * 语音景点
 * */
public class VoiceList {

	private List<Voice> result;
	private String spCount;
	public String getSpCount() {
		return spCount;
	}
	public void setSpCount(String spCount) {
		this.spCount = spCount;
	}
	public List<Voice> getResult() {
		return result;
	}
	public void setResult(List<Voice> result) {
		this.result = result;
	}
	

}

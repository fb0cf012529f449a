/*
 * Adds a list of HotScenic entries to Data, and getPicInfoList returns null until the list is set.
 */
package cn.welnovel.domain;

import java.util.List;

public class VoiceTopPicInfoList extends Data{
	private List<HotScenic> picInfoList;

	public List<HotScenic> getPicInfoList() {
		return picInfoList;
	}

	public void setPicInfoList(List<HotScenic> picInfoList) {
		this.picInfoList = picInfoList;
	}
	
}

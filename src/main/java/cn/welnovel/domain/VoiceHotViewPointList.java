/*
 * Adds a list of VoiceHontViewPoint entries to Data, and the list stays null until
 * setHotViewPointList stores one.
 */
package cn.welnovel.domain;

import java.util.List;

public class VoiceHotViewPointList extends Data{

	private List<VoiceHontViewPoint> hotViewPointList;
	
	public List<VoiceHontViewPoint> getHotViewPointList() {
		return hotViewPointList;
	}

	public void setHotViewPointList(List<VoiceHontViewPoint> hotViewPointList) {
		this.hotViewPointList = hotViewPointList;
	}

}

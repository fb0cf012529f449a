/*
 * Wraps a list of ScenicVoice entries on top of BaseResultBean; getData returns null if no list
 * was ever assigned.
 */
package smartcity.bean;

import java.util.ArrayList;

public class ScenicVoiceBean extends BaseResultBean {
	private ArrayList<ScenicVoice> Data;

	public ArrayList<ScenicVoice> getData() {
		return Data;
	}

	public void setData(ArrayList<ScenicVoice> data) {
		Data = data;
	}

}

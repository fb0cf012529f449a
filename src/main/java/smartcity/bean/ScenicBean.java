/*
 * Wraps a result whose Data is a list of top-level ScenicInfo entries, alongside the inherited
 * status fields.
 */
package smartcity.bean;

import java.util.ArrayList;

public class ScenicBean extends BaseResultBean {
	private ArrayList<ScenicInfo> Data;

	public ArrayList<ScenicInfo> getData() {
		return Data;
	}

	public void setData(ArrayList<ScenicInfo> data) {
		Data = data;
	}
}

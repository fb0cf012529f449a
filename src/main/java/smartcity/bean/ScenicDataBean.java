package smartcity.bean;

import cn.welnovel.domain.Scenic;

import java.util.ArrayList;

/**
 * Same status fields, but Data holds cn.welnovel.domain.Scenic entries.
 */
public class ScenicDataBean extends BaseResultBean {
	private ArrayList<Scenic> Data;

	public ArrayList<Scenic> getData() {
		return Data;
	}

	public void setData(ArrayList<Scenic> data) {
		Data = data;
	}
}

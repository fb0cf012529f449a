/*
 * Wraps a single ScenicVoiceListData object on top of BaseResultBean, with a plain getter and
 * setter.
 */
package smartcity.bean;

public class ScenicVoiceListBean extends BaseResultBean {
	private ScenicVoiceListData Data;

	public ScenicVoiceListData getData() {
		return Data;
	}

	public void setData(ScenicVoiceListData data) {
		Data = data;
	}

}

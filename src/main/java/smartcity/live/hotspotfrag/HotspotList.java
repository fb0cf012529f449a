/*
 * Maps a comment-list reply for FastJsonUtil: S is kept as an int, and Data supplies the Hotspot
 * rows HotspotFragment shows, a null Data counting as a failed load.
 */
package smartcity.live.hotspotfrag;

import java.util.ArrayList;

/**
 * @FileName: smartcity.live.hotspotfrag.HotspotList.java
 * @Description: 热议列表的基本方法
 */
public class HotspotList {
	private int S;
	private ArrayList<Hotspot> Data;
	public int getS() {
		return S;
	}
	public void setS(int s) {
		S = s;
	}
	public ArrayList<Hotspot> getData() {
		return Data;
	}
	public void setData(ArrayList<Hotspot> data) {
		Data = data;
	}	
}

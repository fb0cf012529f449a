/*
 * Holds an ArrayList of HotelBean items in Data, together with an int field S; each field has a
 * getter and setter.
 */
package smartcity.businessui.bean;

import java.util.ArrayList;

public class HotelListBean {

	private int S;
	private ArrayList<HotelBean> Data;

	public int getS() {
		return S;
	}

	public void setS(int s) {
		S = s;
	}

	public ArrayList<HotelBean> getData() {
		return Data;
	}

	public void setData(ArrayList<HotelBean> data) {
		Data = data;
	}
}

/*
 * Holds one area record: its id, name, creation-time string, a total count and the Destination
 * entries that belong to it, all through plain getters and setters.
 */
package cn.welnovel.domain;

import java.util.ArrayList;

public class Area {

	private int AreaId;
	private String AreaName;
	private String C_CreateTime;
	private int TotalCount;
	/**
	 * Null until setDestList is called. getDestList returns the stored list itself, so a caller
	 * that edits it changes this area's data.
	 */
	private ArrayList<Destination> DestList;

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getC_CreateTime() {
		return C_CreateTime;
	}

	public void setC_CreateTime(String c_CreateTime) {
		C_CreateTime = c_CreateTime;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public ArrayList<Destination> getDestList() {
		return DestList;
	}

	public void setDestList(ArrayList<Destination> destList) {
		DestList = destList;
	}

}

/*
 * Holds one destination record: its own id, an area id, a name, a creation-time string and a
 * total, with plain getters and setters.
 */
package cn.welnovel.domain;

public class Destination {

	/**
	 * Int ids default to 0 until their setters run.
	 */
	private int Id;
	private int AreaId;
	private String DestName;
	private String C_CreateTime;
	private int Total;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getAreaId() {
		return AreaId;
	}

	public void setAreaId(int areaId) {
		AreaId = areaId;
	}

	public String getDestName() {
		return DestName;
	}

	public void setDestName(String destName) {
		DestName = destName;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public String getC_CreateTime() {
		return C_CreateTime;
	}

	public void setC_CreateTime(String c_CreateTime) {
		C_CreateTime = c_CreateTime;
	}

}

/*
 * Holds one district's id, name and city code, all strings; it is Serializable with a fixed
 * version id.
 */
package cn.welnovel.domain;

import java.io.Serializable;

public class District implements Serializable {

	/**
	 * The fixed version id keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String DistrictsId;
	private String DistrictsName;
	private String CityCode;

	public String getDistrictsId() {
		return DistrictsId;
	}

	public void setDistrictsId(String districtsId) {
		DistrictsId = districtsId;
	}

	public String getDistrictsName() {
		return DistrictsName;
	}

	public void setDistrictsName(String districtsName) {
		DistrictsName = districtsName;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

}

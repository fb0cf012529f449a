/*
 * Describes one facility with an id, a name, an int type, a location string, a summary, an image
 * URL and an Sn. Every field is public and also has a getter and setter, except FacilitiesName,
 * which has neither.
 */
package smartcity.bean;

import java.io.Serializable;

// 景区附近设施
public class ScenicFacility implements Serializable {
	// 景区附近的设施
	public int FacilitiesId;

	public int getFacilitiesId() {
		return FacilitiesId;
	}

	public void setFacilitiesId(int facilitiesId) {
		FacilitiesId = facilitiesId;
	}

	/**
	 * Having no accessors, this field can be read or written only directly.
	 */
	public String FacilitiesName;
	// 景区附近的设施类型
	public int FacilitiesType;

	public int getFacilitiesType() {
		return FacilitiesType;
	}

	public void setFacilitiesType(int facilitiesType) {
		FacilitiesType = facilitiesType;
	}

	// 经纬度，示例：116.09299,39.533736
	public String LBS;

	/**
	 * Returns the stored text as it is; splitting it into two numbers at the comma is left to the
	 * caller.
	 */
	public String getLBS() {
		return LBS;
	}

	public void setLBS(String lBS) {
		LBS = lBS;
	}

	// 景区附近的设施-简短描述
	public String Summary;

	/**
	 * Summary, ImageUrl and Sn are plain strings with no checks in their setters.
	 */
	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	// 图片URL
	public String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	/**
	 * Sn is kept as a string, in the same way as the Sn of FiltrateData.
	 */
	public String Sn;

	public String getSn() {
		return Sn;
	}

	public void setSn(String sn) {
		Sn = sn;
	}
}

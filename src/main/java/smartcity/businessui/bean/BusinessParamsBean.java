package smartcity.businessui.bean;

/**
 * Query of the business list (GetBusinessList QueryDict): city, business type, position, sort,
 * keyword, circle and district.
 */
public class BusinessParamsBean {
	private String Position;
	private String BusinessType;
	private String Lng;
	private String Lat;
	private String SortType;
	private String Keywords;
	private String CircleId;
	private String DistrictName;

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		this.Position = position;
	}

	public String getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(String businessType) {
		this.BusinessType = businessType;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		this.Lng = lng;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		this.Lat = lat;
	}

	public String getSortType() {
		return SortType;
	}

	public void setSortType(String sortType) {
		this.SortType = sortType;
	}

	public String getKeywords() {
		return Keywords;
	}

	public void setKeywords(String keywords) {
		this.Keywords = keywords;
	}

	public String getCircleId() {
		return CircleId;
	}

	public void setCircleId(String circleId) {
		this.CircleId = circleId;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		this.DistrictName = districtName;
	}
}

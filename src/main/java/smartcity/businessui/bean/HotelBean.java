/*
 * Holds one business listing: its name, image, coordinates, price, distance, links, type code and
 * third-party id, plus two client-side flags. Except for clickToLoadImage, the fields are plain
 * values with a getter and setter each. BusinessAdapter reads them to build a list row.
 */
package smartcity.businessui.bean;

/**
 * 商家Bean。
 */
public class HotelBean {

	private int BusinessId;
	private String BusinessName;
	private String MainImage;
	/**
	 * Coordinates are kept as strings, not numbers.
	 */
	private String Lat;
	private String Lng;
	/**
	 * BusinessAdapter treats zero or a negative value as having no price.
	 */
	private float LowestPrice;
	/**
	 * A numeric string in km; BusinessAdapter parses it with Double.parseDouble.
	 */
	private String Distance;
	private String DetailUrl;
	private String Summary;
	/**
	 * When non-empty, BusinessAdapter shows a provider name and sets isThirdData true for the web
	 * page.
	 */
	private String ThirdDataId;// 第三方数据id
	/**
	 * BusinessAdapter handles the codes 1 to 5 and treats any other code as unknown.
	 */
	private int BusinessType;
	private String Description;
	private boolean isSelector;
	private boolean IsHasCombo;// 是否有套餐
	/**
	 * A client-side flag: BusinessAdapter clears it after loading the image, and a tap loads the
	 * image only while it is true.
	 */
	private boolean clickToLoadImage;

	public boolean isClickToLoadImage() {
		return clickToLoadImage;
	}

	public void setClickToLoadImage(boolean clickToLoadImage) {
		this.clickToLoadImage = clickToLoadImage;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getThirdDataId() {
		return ThirdDataId;
	}

	public void setThirdDataId(String thirdDataId) {
		ThirdDataId = thirdDataId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isIsHasCombo() {
		return IsHasCombo;
	}

	public void setIsHasCombo(boolean isHasCombo) {
		IsHasCombo = isHasCombo;
	}

	public boolean isSelector() {
		return isSelector;
	}

	public void setSelector(boolean isSelector) {
		this.isSelector = isSelector;
	}

	public int getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public int getBusinessId() {
		return BusinessId;
	}

	public void setBusinessId(int businessId) {
		BusinessId = businessId;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public float getLowestPrice() {
		return LowestPrice;
	}

	public void setLowestPrice(float lowestPrice) {
		LowestPrice = lowestPrice;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getMainImage() {
		return MainImage;
	}

	public void setMainImage(String mainImage) {
		MainImage = mainImage;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}
}

/*
 * Extends StrategyBean with a business id, type and name, lowest price, distance, main image,
 * summary, detail URL, combo flag and ThirdDataId, plus a clickToLoadImage flag.
 */
package smartcity.homeui.bean;

/**
 * 玩在城里的JsonBean的内部Data
 *
 */
public class PlayInCityData extends StrategyBean{
	/**
	 * BusinessId and BusinessType are strings here, whereas RecommendData in HomeRecommendDataBean
	 * keeps them as ints.
	 */
	private String BusinessId;
	private String BusinessType;
	private String BusinessName;
	private float LowestPrice;
	private String Distance;
	private String MainImage;
	private String Summary;
	private String DetailUrl;
	private boolean IsHasCombo;
	private String ThirdDataId;
	
	/**
	 * False until set and lower-case like its counterpart on LatestInformation, matching the
	 * clickToLoadImage flag VoiceListAdapter reads and clears on Scenic.
	 */
	private boolean clickToLoadImage;
	
	public boolean isClickToLoadImage() {
		return clickToLoadImage;
	}
	public void setClickToLoadImage(boolean clickToLoadImage) {
		this.clickToLoadImage = clickToLoadImage;
	}
	public String getBusinessId() {
		return BusinessId;
	}
	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}
	public String getBusinessType() {
		return BusinessType;
	}
	public void setBusinessType(String businessType) {
		BusinessType = businessType;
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
	/**
	 * The getter isIsHasCombo keeps the field's prefix, so a bean-style reader sees a property
	 * named isHasCombo.
	 */
	public boolean isIsHasCombo() {
		return IsHasCombo;
	}
	public void setIsHasCombo(boolean isHasCombo) {
		IsHasCombo = isHasCombo;
	}
	public String getThirdDataId() {
		return ThirdDataId;
	}
	public void setThirdDataId(String thirdDataId) {
		ThirdDataId = thirdDataId;
	}
}

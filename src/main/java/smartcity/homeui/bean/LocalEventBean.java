package smartcity.homeui.bean;

import smartcity.bean.BaseClickToLoadImage;

/**
 * One event of SmartTour/GetActivityList. Dates are "yyyy-MM-dd HH:mm:ss"; IsHasLive is 1 for an
 * event with a live room. activityStates is set on the phone (1 = running).
 */
public class LocalEventBean extends BaseClickToLoadImage {
	private String ActivityId;
	private String Title;
	private String Description;
	private String MainImage;
	private String DetailUrl;
	private String StartDate;
	private String EndDate;
	private String Address;
	private String Distance;
	private String SerialNumber;
	private int IsHasLive;
	private int activityStates;

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		this.ActivityId = activityId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getMainImage() {
		return MainImage;
	}

	public void setMainImage(String mainImage) {
		this.MainImage = mainImage;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.DetailUrl = detailUrl;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		this.StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		this.Distance = distance;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.SerialNumber = serialNumber;
	}

	public int getIsHasLive() {
		return IsHasLive;
	}

	public void setIsHasLive(int isHasLive) {
		this.IsHasLive = isHasLive;
	}

	public int getActivityStates() {
		return activityStates;
	}

	public void setActivityStates(int activityStates) {
		this.activityStates = activityStates;
	}
}

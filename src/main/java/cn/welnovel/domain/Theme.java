/*
 * Describes one theme entry for display, with an image URL, web URL, text content and links to a
 * scenic area and a spot. The fields fall into two groups: lower-case string fields declared
 * first, and capitalized fields declared after those accessors. The groups are independent:
 * scenicId and scenicName are strings, while SpotId is an int. Nothing is derived or checked; each
 * accessor only reads or writes its own field.
 */
package cn.welnovel.domain;

/**
 * 主题
 */
public class Theme {
	/**
	 * Held as a string and never interpreted here, so its possible values are set by the callers.
	 */
	private String istype;
	private String theamId;
	private String theamName;
    private String content;
    private String scenicId;
    private String scenicName;
    private String imgUrl;
    /**
     * A plain string, not parsed; InsertTime further down is a separate field with its own
     * accessors.
     */
    private String time;
    private String webUrl;
    
    
	public String getIstype() {
		return istype;
	}



	public void setIstype(String istype) {
		this.istype = istype;
	}



	public String getTheamId() {
		return theamId;
	}



	public void setTheamId(String theamId) {
		this.theamId = theamId;
	}



	public String getTheamName() {
		return theamName;
	}



	public void setTheamName(String theamName) {
		this.theamName = theamName;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getScenicId() {
		return scenicId;
	}



	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}



	public String getScenicName() {
		return scenicName;
	}



	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}



	public String getImgUrl() {
		return imgUrl;
	}



	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}



	public String getTime() {
		return time;
	}



	public void setTime(String time) {
		this.time = time;
	}



	public String getWebUrl() {
		return webUrl;
	}



	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}



	/**
	 * The int fields default to 0 and IsDeleted to false until set, so 0 cannot be told apart from
	 * "never set".
	 */
	private int ClientTypeId;
	private int TheamTypeId;//主题
	private int InsertUserId;
    private String InsertUserName;
    private String InsertTime;

    /**
     * Name kept as declared; the class gives this int no meaning beyond storing it.
     */
    private int VoicePiaoTypeId;
    /**
     * Only stored and returned here; the class itself never sorts by it.
     */
    private int OrderbyId;
    
    private String Remark;
    private int SpotId;
    private String SpotName;
    private boolean IsDeleted;


    
    
	
	


	public int getTheamTypeId() {
		return TheamTypeId;
	}



	public void setTheamTypeId(int theamTypeId) {
		TheamTypeId = theamTypeId;
	}



	public int getInsertUserId() {
		return InsertUserId;
	}



	public void setInsertUserId(int insertUserId) {
		InsertUserId = insertUserId;
	}



	public String getInsertUserName() {
		return InsertUserName;
	}



	public void setInsertUserName(String insertUserName) {
		InsertUserName = insertUserName;
	}



	public String getInsertTime() {
		return InsertTime;
	}



	public void setInsertTime(String insertTime) {
		InsertTime = insertTime;
	}



	/**
	 * Because the boolean getter is named isIsDeleted, JavaBeans introspection reports the
	 * property as "isDeleted", not "deleted".
	 */
	public boolean isIsDeleted() {
		return IsDeleted;
	}



	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}



	public String getRemark() {
		return Remark;
	}



	public void setRemark(String remark) {
		Remark = remark;
	}



	/**
	 * SpotId is an int, unlike the string scenicId, so callers pass the spot and the scenic area
	 * in different types.
	 */
	public int getSpotId() {
		return SpotId;
	}



	public void setSpotId(int spotId) {
		SpotId = spotId;
	}



	public String getSpotName() {
		return SpotName;
	}



	public void setSpotName(String spotName) {
		SpotName = spotName;
	}



	public int getClientTypeId() {
		return ClientTypeId;
	}



	public void setClientTypeId(int clientTypeId) {
		ClientTypeId = clientTypeId;
	}



	public int getVoicePiaoTypeId() {
		return VoicePiaoTypeId;
	}


	public void setVoicePiaoTypeId(int voicePiaoTypeId) {
		VoicePiaoTypeId = voicePiaoTypeId;
	}


	public int getOrderbyId() {
		return OrderbyId;
	}

	public void setOrderbyId(int orderbyId) {
		OrderbyId = orderbyId;
	}
    
}

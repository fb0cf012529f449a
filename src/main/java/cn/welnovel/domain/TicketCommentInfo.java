/*
 * Serializable record of one visitor comment on a scenic area or spot: who wrote it, from which
 * client type, the text, star level, time, a deleted flag and the names involved. Most fields are
 * declared after the accessors; Java lets methods use fields regardless of where they are
 * declared.
 */
package cn.welnovel.domain;

import java.io.Serializable;

//门票评论信息
public class TicketCommentInfo  implements Serializable{
	/**
	 * Fixed serialization version; changing it breaks deserialization of comments stored before.
	 */
	private static final long serialVersionUID = 1L;
	// 景区游客点评编号
	private String CommonId;// 景区游客点评编号
	private String ScenicId;// 景区编号
	/**
	 * Lower-case spotId and the capitalized SpotName are separate fields, so setting one does not
	 * fill the other.
	 */
	private String spotId;// 景点编号
	private String UserId;// 游客编号
	private String userName;//游客名称
	private String ClientTypeId;// 游客客户端编号
	public String getCommonId() {
		return CommonId;
	}
	public void setCommonId(String commonId) {
		CommonId = commonId;
	}
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	public String getSpotId() {
		return spotId;
	}
	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getClientTypeId() {
		return ClientTypeId;
	}
	public void setClientTypeId(String clientTypeId) {
		ClientTypeId = clientTypeId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getInsertTime() {
		return InsertTime;
	}
	public void setInsertTime(String insertTime) {
		InsertTime = insertTime;
	}
	/**
	 * The getter name isIsDeleted makes JavaBeans tools report the property as "isDeleted".
	 */
	public boolean isIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}
	/**
	 * The star level is text, not a number, so ordering or averaging ratings needs parsing first.
	 */
	public String getStarLeve() {
		return StarLeve;
	}
	public void setStarLeve(String starLeve) {
		StarLeve = starLeve;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * CommenType is the only int besides IsDeleted; it defaults to 0 when not set.
	 */
	public int getCommenType() {
		return CommenType;
	}
	public void setCommenType(int commenType) {
		CommenType = commenType;
	}
	public String getScenicName() {
		return ScenicName;
	}
	public void setScenicName(String scenicName) {
		ScenicName = scenicName;
	}
	public String getSpotName() {
		return SpotName;
	}
	public void setSpotName(String spotName) {
		SpotName = spotName;
	}
	public String getScenicSpot() {
		return ScenicSpot;
	}
	public void setScenicSpot(String scenicSpot) {
		ScenicSpot = scenicSpot;
	}
	/**
	 * These fields, although declared last, are the ones the accessors above read and write.
	 */
	private String Content;// 评论内容
	private String InsertTime;// 插入时间
	private boolean IsDeleted;// 是否删除
	private String StarLeve;// 星级
	private String Remark;// 备注
	private int CommenType;// 评论类型
	private String ScenicName;// 景区名称
	private String SpotName;// 景点名称
	/**
	 * Separate from ScenicName and SpotName; nothing in this class builds it from them.
	 */
	private String ScenicSpot;
	
	
		
}

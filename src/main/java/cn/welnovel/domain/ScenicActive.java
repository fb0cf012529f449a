/*
 * Holds one activity entry as String fields, each null until its setter runs, with a getter and
 * setter placed beside every field.
 */
package cn.welnovel.domain;

public class ScenicActive {
	String Id;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	String NID;
	public String getNID() {
		return NID;
	}
	public void setNID(String nID) {
		NID = nID;
	}
	String SordsID;
	public String getSordsID() {
		return SordsID;
	}
	public void setSordsID(String sordsID) {
		SordsID = sordsID;
	}
	/**
	 * pageNum is text, so paging code must parse it before doing any arithmetic with it.
	 */
	String pageNum;
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	String Ttitle;
	public String getTtitle() {
		return Ttitle;
	}
	public void setTtitle(String ttitle) {
		Ttitle = ttitle;
	}
	/**
	 * Ttitle2 is independent of Ttitle, so setting one never fills the other.
	 */
	String Ttitle2;
	public String getTtitle2() {
		return Ttitle2;
	}
	public void setTtitle2(String ttitle2) {
		Ttitle2 = ttitle2;
	}
	String Path;
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	String Pic1;
	public String getPic1() {
		return Pic1;
	}
	public void setPic1(String pic1) {
		Pic1 = pic1;
	}
	/**
	 * UpdateTime and PublishDate are stored as plain strings with no parsing or format check.
	 */
	String UpdateTime;
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	String PublishDate;
	public String getPublishDate() {
		return PublishDate;
	}
	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}
	/**
	 * SceId is a separate field from Id, NID and SordsID.
	 */
	String SceId;
	public String getSceId() {
		return SceId;
	}
	public void setSceId(String sceId) {
		SceId = sceId;
	}
}

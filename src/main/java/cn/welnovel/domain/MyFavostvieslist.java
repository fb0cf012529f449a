package cn.welnovel.domain;

/**
 * Plain holder of string fields. The fields are package-private, so code in cn.welnovel.domain can
 * read and write them without the accessors.
 */
public class MyFavostvieslist  {
	String scId;
	String title;
	String PicUrl;
	String ctId;
	String time;
	String dtId;
	
	
	public String getScId() {
		return scId;
	}
	public void setScId(String scId) {
		this.scId = scId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getCtId() {
		return ctId;
	}
	public void setCtId(String ctId) {
		this.ctId = ctId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDtId() {
		return dtId;
	}
	public void setDtId(String dtId) {
		this.dtId = dtId;
	}
	

}

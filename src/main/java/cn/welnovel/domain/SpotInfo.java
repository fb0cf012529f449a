/*
 * Holds one scenic spot's data: its ids, name, summary text, image path and file details, a time
 * string and a list of DialectInfo entries. Values are only stored and returned, with nothing
 * derived, checked or converted.
 */
package cn.welnovel.domain;

import java.io.Serializable;
import java.util.ArrayList;

//景点
public class SpotInfo  implements Serializable{
	/**
	 * Fixed at 1L, so serialized instances still load after compatible field changes; changing it
	 * makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int SpotId;// 景点Id
	private String FileName;// 图片名
	private int FileSize;// 图片大小
	/**
	 * Kept as a plain string and never parsed here, so its format is whatever the caller sets.
	 */
	private String InertTimeStr;
	private String SummaryTxt;// 景点简介按钮的文字介绍
	private String ImgPath;// 景点简介图片地址
	private String SpotName;// 景点名称
	private String FileExt;//图片类型
	private String FileNameShort;//图片短名
	private int ScenicId;//景区ID
	/**
	 * Serializing a SpotInfo with a non-null list succeeds only if every DialectInfo element is
	 * itself serializable.
	 */
	private ArrayList<DialectInfo> localismList;//方言信息
	public int getScenicId() {
		return ScenicId;
	}
	public void setScenicId(int scenicId) {
		ScenicId = scenicId;
	}
	public int getSpotId() {
		return SpotId;
	}
	public void setSpotId(int spotId) {
		this.SpotId = spotId;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		this.FileName = fileName;
	}
	public int getFileSize() {
		return FileSize;
	}
	public void setFileSize(int fileSize) {
		this.FileSize = fileSize;
	}
	public String getInertTimeStr() {
		return InertTimeStr;
	}
	public void setInertTimeStr(String inertTimeStr) {
		InertTimeStr = inertTimeStr;
	}
	public String getSummaryTxt() {
		return SummaryTxt;
	}
	public void setSummaryTxt(String summaryTxt) {
		SummaryTxt = summaryTxt;
	}
	public String getImgPath() {
		return ImgPath;
	}
	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}
	public String getSpotName() {
		return SpotName;
	}
	public void setSpotName(String spotName) {
		SpotName = spotName;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it also change this object.
	 */
	public ArrayList<DialectInfo> getLocalismList() {
		return localismList;
	}
	/**
	 * Stores the given reference without copying it, so the caller and this object share one list.
	 */
	public void setLocalismList(ArrayList<DialectInfo> localismList) {
		this.localismList = localismList;
	}
	public String getFileExt() {
		return FileExt;
	}
	public void setFileExt(String fileExt) {
		FileExt = fileExt;
	}
	public String getFileNameShort() {
		return FileNameShort;
	}
	public void setFileNameShort(String fileNameShort) {
		FileNameShort = fileNameShort;
	}
	
}

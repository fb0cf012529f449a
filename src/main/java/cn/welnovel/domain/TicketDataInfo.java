/*
 * Groups one scenic area's ticket listing: description, name, rating, picture, location, type,
 * season and the TicketProduct list on sale there. It is filled either through the eight-argument
 * constructor or through setters, and it does nothing beyond storing and returning values.
 */
package cn.welnovel.domain;

import java.util.List;

public class TicketDataInfo {
	
	private String Des;
	private String SName;//景区景点名字
	private String Leve;//几A景区
	private String Pic;//门票图片
	/**
	 * No access modifier, so any class in cn.welnovel.domain can read and write ScenicId directly,
	 * bypassing the accessors.
	 */
	String ScenicId;
	private String Locate;//景区位置
	private String Type;//景区类型
	private String RIMScenic;//备注景区
	private String Season;//淡旺季
	/**
	 * Stored by reference: getTicketProducts returns this same list and setTicketProducts keeps
	 * the caller's list, so edits on either side are shared.
	 */
	private List<TicketProduct> ticketProducts;
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	public String getDes() {
		return Des;
	}
	public void setDes(String des) {
		Des = des;
	}
	
	public String getSName() {
		return SName;
	}
	/**
	 * Parameter is named name but fills SName.
	 */
	public void setSName(String name) {
		SName = name;
	}
	public String getLeve() {
		return Leve;
	}
	public void setLeve(String leve) {
		Leve = leve;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getLocate() {
		return Locate;
	}
	public void setLocate(String locate) {
		Locate = locate;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getRIMScenic() {
		return RIMScenic;
	}
	public void setRIMScenic(String rIMScenic) {
		RIMScenic = rIMScenic;
	}
	public String getSeason() {
		return Season;
	}
	public void setSeason(String season) {
		Season = season;
	}
	
	
	public List<TicketProduct> getTicketProducts() {
		return ticketProducts;
	}
	public void setTicketProducts(List<TicketProduct> ticketProducts) {
		this.ticketProducts = ticketProducts;
	}
	/**
	 * Leaves Des and ScenicId null; they must be set through setDes and setScenicId, or ScenicId
	 * directly from the package.
	 */
	public TicketDataInfo(String name, String leve, String pic,
			String locate, String type, String rIMScenic, String season,
			List<TicketProduct> ticketProducts) {
		// The explicit super() only calls Object's constructor; leaving it out gives the same
		// behaviour.
		super();
		SName = name;
		Leve = leve;
		Pic = pic;
		Locate = locate;
		Type = type;
		RIMScenic = rIMScenic;
		Season = season;
		this.ticketProducts = ticketProducts;
	}
	/**
	 * All fields stay null, including the product list, so callers must check for null before
	 * iterating.
	 */
	public TicketDataInfo() {
		super();
		
	}
	
	
}

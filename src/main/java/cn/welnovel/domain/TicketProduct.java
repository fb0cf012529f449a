/*
 * Describes one ticket product on sale, as listed in TicketDataInfo: id, name, prices, commission,
 * payment, exchange place, plus sale start and end times and a count. Every value is a string with
 * no parsing or checks.
 */
package cn.welnovel.domain;

public class TicketProduct {
	/**
	 * The first nine fields repeat those in Ticket, but this class is not Serializable.
	 */
	private String ProductID;//门票产品编号
	private String Name;//门票名称 
	private String OutPrice;//门市价 
	private String SalePrice;//结算价
	/**
	 * BasePrice has no comment of its own; the class only stores and returns it.
	 */
	private String BasePrice;
	private String Bonus;//淘客拥金
	private String PayMent;//支付方式
	private String TakeTicketAddress;//门票兑换地址
	private String ExChangeName;//门票兑换地
	/**
	 * StartTime, EndTime and TicketCount have no access modifier, so classes in cn.welnovel.domain can
	 * use them without the accessors. EndTime and TicketCount are declared further down.
	 */
	String StartTime;
	
	
	/**
	 * Reads TicketCount even though it is declared below; Java allows methods to use a field
	 * wherever in the class it is declared.
	 */
	public String getTicketCount() {
		return TicketCount;
	}
	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}
	/**
	 * EndTime and TicketCount, like StartTime, can be reached directly from the same package
	 * without the accessors.
	 */
	String EndTime;
	String TicketCount;
	
	/**
	 * StartTime and EndTime are plain strings, so ordering or range checks need the caller to
	 * parse them.
	 */
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getPayMent() {
		return PayMent;
	}
	public void setPayMent(String payMent) {
		PayMent = payMent;
	}
	public String getTakeTicketAddress() {
		return TakeTicketAddress;
	}
	public void setTakeTicketAddress(String takeTicketAddress) {
		TakeTicketAddress = takeTicketAddress;
	}
	public String getExChangeName() {
		return ExChangeName;
	}
	public void setExChangeName(String exChangeName) {
		ExChangeName = exChangeName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOutPrice() {
		return OutPrice;
	}
	public void setOutPrice(String outPrice) {
		OutPrice = outPrice;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getBasePrice() {
		return BasePrice;
	}
	public void setBasePrice(String basePrice) {
		BasePrice = basePrice;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	

	
}

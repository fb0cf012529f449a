/*
 * Serializable record for one ticket product: product id, name, three price strings, a commission,
 * the payment method, and where and what to exchange the ticket for. TicketProduct has the same
 * fields but is not Serializable and also carries start time, end time and count.
 */
package cn.welnovel.domain;

import java.io.Serializable;

public class Ticket implements Serializable {
	/**
	 * Fixed serialization version; changing it stops earlier serialized tickets from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String ProductID;//门票产品编号
	private String Name;//门票名称 
	/**
	 * All prices are strings, so comparing or adding them needs the caller to parse them first.
	 */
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
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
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
	
}

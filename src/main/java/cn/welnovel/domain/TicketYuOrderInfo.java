/*
 * Carries the result of placing a ticket order: a success indicator, a message, the order number,
 * the product name, the total and the payment type. All are strings, set by the six-argument
 * constructor or by setters.
 */
package cn.welnovel.domain;

//jd门票预订信息
public class TicketYuOrderInfo  {
	
	/**
	 * The result is kept as a string, not a boolean, so callers compare text to decide whether the
	 * order succeeded.
	 */
	private String OrderOK;//下单结果
	private String Msg;//消息提示
	private String OID;//JD订单号
	private String ProductName;//门票名字
	private String Total;//合计
	private String PayType;//支付方式
	
	public String getOrderOK() {
		return OrderOK;
	}
	public void setOrderOK(String orderOK) {
		OrderOK = orderOK;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	/**
	 * Parameters are assigned in order; all are strings, so a misordered call still compiles.
	 */
	public TicketYuOrderInfo(String orderOK, String msg, String oID,
			String productName, String total, String payType) {
		super();
		OrderOK = orderOK;
		Msg = msg;
		OID = oID;
		ProductName = productName;
		Total = total;
		PayType = payType;
	}
	/**
	 * Leaves every field null.
	 */
	public TicketYuOrderInfo() {
		super();
	}
	
	
	
}

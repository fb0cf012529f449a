package cn.welnovel.domain;

/**
 * 门票订单(XML)
 */
public class TicketOrderInfo {
	private String zhuangtai;
	private String orderCode;
	private String orderID;
	private String orderSateName;
	private String pageSize;
	private String paymentID;
	private String paymentName;
	private String prdouctName;
	private String price;
	private String productID;
	private String productNum;
	private String readCount;
	private String time;
	private String total;

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderSateName(String orderSateName) {
		this.orderSateName = orderSateName;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public void setPrdouctName(String prdouctName) {
		this.prdouctName = prdouctName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}

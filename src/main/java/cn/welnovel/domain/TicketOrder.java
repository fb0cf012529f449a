package cn.welnovel.domain;

/** One of my ticket orders as the order list shows it. */
public class TicketOrder {
	private String orderId;
	private String orderCode;
	private String productName;
	private String price;
	private String num;
	private String total;
	private String status;
	private String time;

	public TicketOrder(String orderId, String orderCode, String productName, String price,
			String num, String total, String status, String time) {
		this.orderId = orderId;
		this.orderCode = orderCode;
		this.productName = productName;
		this.price = price;
		this.num = num;
		this.total = total;
		this.status = status;
		this.time = time;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getTotal() {
		return total;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}
}

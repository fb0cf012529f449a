/*
 * Serializable data holder for one order. It holds the order number, business name and type,
 * status, total amount and the list of OrderItem lines, plus product, price, count, thumbnail,
 * detail and creation fields. AllAdapter reads the order number, business name, type, status,
 * total amount and the first entry of OrderItems. The rest are plain getters and setters with no
 * checks.
 */
package smartcity.mineui.bean;

import java.io.Serializable;
import java.util.List;

public class OrderAll implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -4336996826959446720L;
	private String OrderNo;
	private String ProductName;
	private String BusinessName;
	/**
	 * In AllAdapter, 1 selects the ticket panel, 2 the hotel panel, and 3 or 4 the native panel.
	 */
	private int BusinessType;
	private double TotalAmount;// 总金额
	private String UnitPrice;// 单价
	/**
	 * In AllAdapter, each code from 1 to 11 maps to a status label.
	 */
	private int OrderStatus;
	private int Count;// 总数量
	private String ThumbSrc;// 图片地址，url
	private String DetailUrl;// 详情
	/**
	 * May be null or empty. AllAdapter then hides all detail panels for that row.
	 */
	private List<OrderItem> OrderItems;
	private String CreateOn;// 创建时间
	private int TotalCount;

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getThumbSrc() {
		return ThumbSrc;
	}

	public void setThumbSrc(String thumbSrc) {
		ThumbSrc = thumbSrc;
	}

	public int getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public String getDetailUrl() {
		return DetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}

	public List<OrderItem> getOrderItems() {
		return OrderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems) {
		OrderItems = orderItems;
	}

	public String getCreateOn() {
		return CreateOn;
	}

	/**
	 * The parameter shares the field's name, so this. is needed to assign the field rather than
	 * the parameter itself.
	 */
	public void setCreateOn(String CreateOn) {
		this.CreateOn = CreateOn;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}
}

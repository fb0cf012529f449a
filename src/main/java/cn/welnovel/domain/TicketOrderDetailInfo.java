/*
 * Holds the details of one ticket order: quantity, total, tour date, validity, a bonus amount,
 * payment and collection method, exchange address, and two sets of contact details, one for the
 * person receiving the tickets and one for the person collecting them. Every field is a string and
 * is stored as given.
 */
package cn.welnovel.domain;

//jd门票预订详细
public class TicketOrderDetailInfo  {
	
	/**
	 * Num and Total are strings and nothing here checks that Total matches Num times a price.
	 */
	private String Num;//数量
	private String Total;//价格
	private String TourTime;//出游时间
	private String ValDate;//有效时间
	private String Bonus;//插件金额	
	/**
	 * Name, IDCard and Phone describe the receiver; TName, TPhone and TIDCard below describe the
	 * collector, so the two sets must not be mixed.
	 */
	private String Name;//收票人姓名
	private String IDCard;//收票人证件号码
	private String Phone;//收票人联系电话
	private String TName;//取票人姓名
	private String TPhone;//取票人联系电话
	private String TIDCard;//取票人证件号
	private String PayType;//支付方式
	private String TakeAs;//取票方式
	private String Exchange;//取票地址
		
	/**
	 * Fourteen string parameters set by position, so swapping two of them, for example phone and
	 * tPhone, still compiles and silently stores the wrong value.
	 */
	public TicketOrderDetailInfo(String num, String total, String tourTime,
			String valDate, String bonus, String name, String iDCard,
			String phone, String tName, String tPhone, String tIDCard,
			String payType, String takeAs, String exchange) {
		super();
		Num = num;
		Total = total;
		TourTime = tourTime;
		ValDate = valDate;
		Bonus = bonus;
		Name = name;
		IDCard = iDCard;
		Phone = phone;
		TName = tName;
		TPhone = tPhone;
		TIDCard = tIDCard;
		PayType = payType;
		TakeAs = takeAs;
		Exchange = exchange;
	}
	/**
	 * Leaves all fourteen fields null until their setters run.
	 */
	public TicketOrderDetailInfo() {
		super();
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getTourTime() {
		return TourTime;
	}
	public void setTourTime(String tourTime) {
		TourTime = tourTime;
	}
	public String getValDate() {
		return ValDate;
	}
	public void setValDate(String valDate) {
		ValDate = valDate;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * The accessor keeps the upper-case IDCard spelling, so bean tools see the property as
	 * "IDCard".
	 */
	public String getIDCard() {
		return IDCard;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getTName() {
		return TName;
	}
	public void setTName(String tName) {
		TName = tName;
	}
	public String getTPhone() {
		return TPhone;
	}
	public void setTPhone(String tPhone) {
		TPhone = tPhone;
	}
	public String getTIDCard() {
		return TIDCard;
	}
	public void setTIDCard(String tIDCard) {
		TIDCard = tIDCard;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getTakeAs() {
		return TakeAs;
	}
	public void setTakeAs(String takeAs) {
		TakeAs = takeAs;
	}
	public String getExchange() {
		return Exchange;
	}
	public void setExchange(String exchange) {
		Exchange = exchange;
	}
	
	
	
	
}

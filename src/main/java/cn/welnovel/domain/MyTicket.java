/*
 * Groups ticket orders into three lists, each starting empty, so the getters return non-null lists
 * until a setter is given null.
 */
package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

public class MyTicket {
	/**
	 * Each setter replaces a list with the caller's own list object, so later changes the caller
	 * makes to that list show up here.
	 */
	List<TicketOrderInfo> 	all = new ArrayList<TicketOrderInfo>();
	List<TicketOrderInfo> 	weiwancheng = new ArrayList<TicketOrderInfo>();
	List<TicketOrderInfo> 	yiwancheng = new ArrayList<TicketOrderInfo>();
	public List<TicketOrderInfo> getAll() {
		return all;
	}
	public void setAll(List<TicketOrderInfo> all) {
		this.all = all;
	}
	public List<TicketOrderInfo> getWeiwancheng() {
		return weiwancheng;
	}
	public void setWeiwancheng(List<TicketOrderInfo> weiwancheng) {
		this.weiwancheng = weiwancheng;
	}
	public List<TicketOrderInfo> getYiwancheng() {
		return yiwancheng;
	}
	public void setYiwancheng(List<TicketOrderInfo> yiwancheng) {
		this.yiwancheng = yiwancheng;
	}
	

}

package cn.welnovel.domain;

import java.io.Serializable;

/**
 * 酒店每晚价格
 */
public class NightlyRate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private double member;
	private String addBed;
	private String cost;
	private boolean status;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getMember() {
		return member;
	}

	public void setMember(double member) {
		this.member = member;
	}

	public void setAddBed(String addBed) {
		this.addBed = addBed;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}

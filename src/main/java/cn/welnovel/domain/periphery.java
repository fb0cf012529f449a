/*
 * Groups five lists of peripherylist entries under the names chi, zhu, you, xing and yu. Each
 * starts as an empty ArrayList, so getters return a non-null list unless a setter stores null.
 */
package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

public class periphery {
	/**
	 * These fields are package-private, so classes in this package can replace them without the
	 * accessors. Getters hand out the live list, so adding to it changes this object.
	 */
	List<peripherylist> chi = new ArrayList<peripherylist>();
	List<peripherylist> zhu = new ArrayList<peripherylist>();
	List<peripherylist> you = new ArrayList<peripherylist>();
	List<peripherylist> xing = new ArrayList<peripherylist>();
	List<peripherylist> yu = new ArrayList<peripherylist>();
	public List<peripherylist> getXing() {
		return xing;
	}
	public void setXing(List<peripherylist> xing) {
		this.xing = xing;
	}
	public List<peripherylist> getYu() {
		return yu;
	}
	public void setYu(List<peripherylist> yu) {
		this.yu = yu;
	}
	public List<peripherylist> getChi() {
		return chi;
	}
	public void setChi(List<peripherylist> chi) {
		this.chi = chi;
	}
	public List<peripherylist> getZhu() {
		return zhu;
	}
	public void setZhu(List<peripherylist> zhu) {
		this.zhu = zhu;
	}
	public List<peripherylist> getYou() {
		return you;
	}
	public void setYou(List<peripherylist> you) {
		this.you = you;
	}
	
}

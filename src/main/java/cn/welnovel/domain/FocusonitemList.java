/*
 * Pairs a list of Focusonitem entries with a record string.
 */
package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

public class FocusonitemList {

	/**
	 * Starts as an empty list, but setFocusonitem can replace it with null.
	 */
	private List<Focusonitem> focusonitem = new ArrayList<Focusonitem>();
	private String record;

	public List<Focusonitem> getFocusonitem() {
		return focusonitem;
	}

	public void setFocusonitem(List<Focusonitem> focusonitem) {
		this.focusonitem = focusonitem;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}
}

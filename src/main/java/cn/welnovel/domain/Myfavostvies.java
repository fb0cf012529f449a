package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

/** 我的收藏列表,由fastjson解析: the record count and the page's items. */
public class Myfavostvies {
	private String record;
	private List<MyFavostvieslist> list = new ArrayList<MyFavostvieslist>();

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public List<MyFavostvieslist> getList() {
		return list;
	}

	public void setList(List<MyFavostvieslist> list) {
		this.list = list;
	}
}

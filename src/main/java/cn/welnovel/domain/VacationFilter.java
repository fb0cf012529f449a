/*
 * Holds filter values as a mutable bean with plain accessors. The two range bounds start at 0
 * explicitly, orderby and Id default to 0, and the two strings start null.
 */
package cn.welnovel.domain;

public class VacationFilter {
	private String Name;
	private String dictId;
	private int dataBeg = 0;
	private int dataEnd = 0;
	private int orderby;
	private int Id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getDictId() {
		return dictId;
	}

	public void setDictId(String dictId) {
		this.dictId = dictId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getDataBeg() {
		return dataBeg;
	}

	/**
	 * Nothing here keeps dataBeg at or below dataEnd.
	 */
	public void setDataBeg(int dataBeg) {
		this.dataBeg = dataBeg;
	}

	public int getDataEnd() {
		return dataEnd;
	}

	public void setDataEnd(int dataEnd) {
		this.dataEnd = dataEnd;
	}

	public int getOrderby() {
		return orderby;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

}

package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

/** The ticket products of one scenic spot, as the older ticket list reads them. */
public class ScenicDetail2 {
	private String description;
	private List<TicketProduct> products = new ArrayList<TicketProduct>();

	public ScenicDetail2(TicketDataInfo info) {
		description = info.getDes();
		if (info.getTicketProducts() != null) {
			products = info.getTicketProducts();
		}
	}

	public String getDescription() {
		return description;
	}

	public List<TicketProduct> getProducts() {
		return products;
	}
}

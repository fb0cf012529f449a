/*
 * Groups two lists of records, AttractionsTickets entries and AttractionsTicketstwo entries, each
 * with a getter and setter.
 */
package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

public class AttractionsTicket {
	//门票
	List<AttractionsTickets> AttractionsTickets = new ArrayList<AttractionsTickets>();
	//旅游卡
	List<AttractionsTicketstwo> AttractionsTicketstwo = new ArrayList<AttractionsTicketstwo>();
	/**
	 * Both lists start empty rather than null, but the setters accept any list, including null.
	 */
	public List<AttractionsTickets> getAttractionsTickets() {
		return AttractionsTickets;
	}
	public void setAttractionsTickets(
			List<AttractionsTickets> attractionsTickets) {
		AttractionsTickets = attractionsTickets;
	}
	public List<AttractionsTicketstwo> getAttractionsTicketstwo() {
		return AttractionsTicketstwo;
	}
	public void setAttractionsTicketstwo(
			List<AttractionsTicketstwo> attractionsTicketstwo) {
		AttractionsTicketstwo = attractionsTicketstwo;
	}
	
	
	
}

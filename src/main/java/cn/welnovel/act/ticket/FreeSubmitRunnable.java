package cn.welnovel.act.ticket;

/** Places an order whose voucher needs no ID number (see SubmitRunnable). */
class FreeSubmitRunnable extends SubmitRunnable {

	FreeSubmitRunnable(TicketingFillInActivtity activity) {
		super(activity);
	}

	@Override
	public void run() {
		send(query(false));
	}
}

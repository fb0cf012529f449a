package cn.welnovel.act.ticket;

import android.view.KeyEvent;
import android.view.View;

/** Once the expiry month has two digits, the focus moves on to the security code. */
class PayKeyListener implements View.OnKeyListener {
	private final TicketPayActivity activity;

	PayKeyListener(TicketPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && activity.monthEdit.getText().length() >= 2) {
			activity.securityCodeEdit.requestFocus();
		}
		return false;
	}
}

package cn.welnovel.act.ticket;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the chosen certificate type (its position) in reserveA. */
class IdTypeSelectListener implements AdapterView.OnItemSelectedListener {
	private final TicketPayActivity activity;

	IdTypeSelectListener(TicketPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.reserveA = String.valueOf(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

package cn.welnovel.act.ticket;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import cn.welnovel.R;
import cn.welnovel.data.AppState;

/**
 * The order form's buttons: the travel date (a date picker), submit (after a login when nobody is
 * logged in) and back.
 */
class FillInClickListener implements View.OnClickListener {
	private final TicketingFillInActivtity activity;

	FillInClickListener(TicketingFillInActivtity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticketfillintraveltime:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					activity.travelTimeButton.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.ticketfillinsubmit:
			if ("success".equals(AppState.prefs.getString("dengluflag"))) {
				activity.submit();
			} else {
				activity.loginCallback = activity;
				activity.denglu(false);
			}
			break;
		case R.id.ticketfillinback:
			activity.finish();
			break;
		}
	}
}

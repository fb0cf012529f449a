package cn.welnovel.act.travelnotes;

import android.os.Handler;
import android.os.Message;

/** 1: shows the contacts read. */
class ContactsHandler extends Handler {
	private final ContactsActivity activity;

	ContactsHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.adapter = new ContactsAdapter(activity, ContactsActivity.contacts);
		activity.contactListView.setAdapter(activity.adapter);
	}
}

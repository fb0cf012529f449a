package cn.welnovel.act.travelnotes;

import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.Collections;
import java.util.Comparator;

import cn.welnovel.domain.Contacts;

/** Reads the phone's contacts (name, number), sorted by pinyin, into contacts; posts 1. */
class ContactsLoadTask implements Runnable {
	private final ContactsActivity activity;

	ContactsLoadTask(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Cursor c = null;
		try {
			c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (c != null && c.moveToNext()) {
				ContactsActivity.contacts.add(new Contacts(c.getString(0), c.getString(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		Collections.sort(ContactsActivity.contacts, new Comparator<Contacts>() {
			@Override
			public int compare(Contacts a, Contacts b) {
				return ContactsActivity.toPinyin(a.getName()).toUpperCase()
						.compareTo(ContactsActivity.toPinyin(b.getName()).toUpperCase());
			}
		});
		activity.handler.sendEmptyMessage(1);
	}
}

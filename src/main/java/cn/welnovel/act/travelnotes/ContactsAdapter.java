package cn.welnovel.act.travelnotes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;

import java.util.List;

import cn.welnovel.common.AppState;
import cn.welnovel.domain.Contacts;

/**
 * The contacts with a tick each: a ticked contact is in AppState.selectedContacts (by row), whom
 * share() texts. Sections are the names' pinyin initials.
 */
class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	private final ContactsActivity activity;
	private final List<Contacts> contacts;

	ContactsAdapter(ContactsActivity activity, List<Contacts> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Contacts contact = contacts.get(position);
		CheckBox box = new CheckBox(activity);
		box.setText(contact.getName() + "  " + contact.getPhone());
		box.setChecked(AppState.selectedContacts.containsKey(position));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					AppState.selectedContacts.put(position, contact);
				} else {
					AppState.selectedContacts.remove(position);
				}
			}
		});
		return box;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < contacts.size(); i++) {
			String pinyin = ContactsActivity.toPinyin(contacts.get(i).getName()).toUpperCase();
			if (pinyin.length() > 0 && pinyin.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String pinyin = ContactsActivity.toPinyin(contacts.get(position).getName()).toUpperCase();
		return pinyin.length() > 0 ? pinyin.charAt(0) : '#';
	}
}

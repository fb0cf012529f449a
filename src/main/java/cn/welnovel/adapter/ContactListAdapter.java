/*
 * Binds Contact items into rows of activity_contact_list_row, writing each field after a fixed
 * label such as 姓名： or 手机：. Views are looked up once per inflated row and cached in a ViewHolder
 * kept as the row tag.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Contact;

public class ContactListAdapter extends ArrayListAdapter<Contact> {

	public ContactListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.activity_contact_list_row, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) row.findViewById(R.id.contact_name_TextView);
			holder.mobileTextView = (TextView) row.findViewById(R.id.mobile_TextView);
			holder.papersTextView = (TextView) row.findViewById(R.id.papers_TextView);
			holder.birthdayTextView = (TextView) row.findViewById(R.id.birthday_TextView);
			holder.sexTextView = (TextView) row.findViewById(R.id.sex_TextView);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		Contact info = mList.get(position);
		String contactName = info.getLinkMan();
		String mobileNum = info.getMobile();
		String papersNumber = info.getCredentialsCode();
		String birthday = info.getBirthDayStr();
		int sex = info.getSex();
		// Each value is concatenated after its label, so a null field shows as the text null after
		// the label.
		holder.nameTextView.setText("姓名："+contactName);
		holder.mobileTextView.setText("手机："+mobileNum);
		holder.papersTextView.setText("身份证："+papersNumber);
		holder.birthdayTextView.setText("生日："+birthday);
		// Sex 0 shows 女; any other value, including 1 or negative codes, shows 男.
		if(sex == 0){
			holder.sexTextView.setText("性别：女" );
		}else{
			holder.sexTextView.setText("性别：男" );
		}
		return row;
	}

	static class ViewHolder {
		TextView nameTextView;
		TextView mobileTextView;
		TextView papersTextView;
		TextView birthdayTextView;
		TextView sexTextView;
	}
}

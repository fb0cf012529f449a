package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.VacationFilter;

/**
 * Rows of the vacation sort/depart/filter pop-ups and of the order time filter: one name per row.
 */
public class VacationFilterListAdapter extends ArrayListAdapter<VacationFilter> {

	public VacationFilterListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_hotel_filter_list_row, null);
			holder = new ViewHolder();
			holder.filterNameTextView = (TextView) row
					.findViewById(R.id.filter_name_TextView);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.filterNameTextView.setText(mList.get(position).getName());
		return row;
	}

	static class ViewHolder {
		TextView filterNameTextView;
	}
}

package smartcity.homeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.welnovel.R;

import smartcity.homeui.bean.LocalEventFilterBean;

/**
 * Grid of the event filters (layout item_event_filter, TextView tv_event_filter); the chosen one
 * is shown selected.
 */
public class EventFilterAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LocalEventFilterBean> mList;

	public EventFilterAdapter(Context context, ArrayList<LocalEventFilterBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_filter, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_event_filter);
		LocalEventFilterBean bean = mList.get(position);
		name.setText(bean.getName());
		name.setSelected(bean.isSelected());
		return convertView;
	}
}

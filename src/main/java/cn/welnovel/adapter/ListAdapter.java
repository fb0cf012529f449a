package cn.welnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Voice;

import java.util.List;

/**
 * Play list of the player bar (PlayView pop-up): one spot name per row.
 */
public class ListAdapter extends BaseAdapter {
	private Context context;
	private List<Voice> list;

	public ListAdapter(Context context, List<Voice> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.play_name);
		nameTv.setText(list.get(position).getSpotName());
		return convertView;
	}
}

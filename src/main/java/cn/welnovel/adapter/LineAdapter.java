package cn.welnovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Line;

import java.util.List;

/**
 * Tour lines of a scenic area for ChooseLineActivity: one line name per row.
 */
public class LineAdapter extends BaseAdapter {
	private Context context;
	private List<Line> list;

	public LineAdapter(Context context, List<Line> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.lineitem, null);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.tv_item);
		nameTv.setText(list.get(position).getLineName());
		return convertView;
	}
}

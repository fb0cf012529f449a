package smartcity.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.R;

/**
 * Comments under a live post (layout listview_pinglun_live: TextViews tv_name_pinglun and
 * tv_desc_pinglun).
 */
public class PingLunAdapter extends BaseAdapter {
	private Activity context;
	private List<PingLunInfo> list;

	public PingLunAdapter(Activity context, List<PingLunInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_pinglun_live, parent, false);
		}
		PingLunInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name_pinglun)).setText(info.getName() + "：");
		((TextView) convertView.findViewById(R.id.tv_desc_pinglun)).setText(info.getDesc());
		return convertView;
	}
}

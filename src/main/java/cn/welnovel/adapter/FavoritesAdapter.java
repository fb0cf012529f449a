package cn.welnovel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The favourite folders: each row shows the folder's "name" and its "count" of items. */
public class FavoritesAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, Object>> folders;

	public FavoritesAdapter(Context context, List<Map<String, Object>> folders) {
		this.context = context;
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(30, 20, 20, 20);
		Map<String, Object> folder = folders.get(position);
		view.setText(folder.get("name") + " (" + folder.get("count") + ")");
		return view;
	}
}

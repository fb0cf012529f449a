package cn.welnovel.act.travelnotes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.domain.TemplateItem;

/** The templates, one text a row. */
class TemplateAdapter extends BaseAdapter {
	private final Context context;
	private final List<TemplateItem> templates;

	TemplateAdapter(Context context, List<TemplateItem> templates) {
		this.context = context;
		this.templates = templates;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(20, 20, 20, 20);
		view.setText(templates.get(position).getContent());
		return view;
	}
}

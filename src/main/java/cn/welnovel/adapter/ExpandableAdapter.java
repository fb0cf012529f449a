package cn.welnovel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The user centre's menu: groups show "name", children show "icon" (a drawable id) left of
 * "name". A group without a child list has no children.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<Map<String, Object>> groups;
	private final List<List<Map<String, Object>>> children;

	public ExpandableAdapter(Context context, List<Map<String, Object>> groups,
			List<List<Map<String, Object>>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(60, 20, 20, 20);
		view.setText((String) groups.get(groupPosition).get("name"));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		Map<String, Object> item = children.get(groupPosition).get(childPosition);
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(40, 20, 20, 20);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setCompoundDrawablesWithIntrinsicBounds((Integer) item.get("icon"), 0, 0, 0);
		view.setText((String) item.get("name"));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Wraps another ExpandableListAdapter, passing data and view calls through to it while recording
 * in expandedStates whether each group position is open. That record is updated from three places:
 * getGroupView with the list's isExpanded value, onGroupExpanded and onGroupCollapsed. Before
 * handing a recycled group view to the delegate, getGroupView also clears a Boolean tag kept under
 * R.string.lorleza_sdk_name, making the view visible again when that tag is true.
 */
package com.lorleza.wifi.sdk.adapter;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.lorleza.wifi.sdk.R;

public final class ExpandStateAdapter extends BaseExpandableListAdapter {

	private final ExpandableListAdapter delegate;
	/**
	 * Keyed by group position, not group id; public so other code can read which groups are
	 * currently expanded.
	 */
	public final SparseBooleanArray expandedStates = new SparseBooleanArray();

	public ExpandStateAdapter(final ExpandableListAdapter delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return delegate.getChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return delegate.getChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView, final ViewGroup parent) {
		return delegate.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return delegate.getChildrenCount(groupPosition);
	}

	@Override
	public long getCombinedChildId(final long groupId, final long childId) {
		return delegate.getCombinedChildId(groupId, childId);
	}

	@Override
	public long getCombinedGroupId(final long groupId) {
		return delegate.getCombinedGroupId(groupId);
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return delegate.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return delegate.getGroupCount();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return delegate.getGroupId(groupPosition);
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			final View convertView, final ViewGroup parent) {
		View target = null;
		// With no recycled view, target stays null and the delegate creates a new one.
		if (convertView != null) {
			final Object object = convertView
					.getTag(R.string.lorleza_sdk_name);
			if (object instanceof Boolean) {
				final boolean hide = (Boolean) object;
				// A true tag marks a view to be shown again; the tag is then removed so this reset
				// happens only once per marking.
				if (hide) {
					convertView.setVisibility(View.VISIBLE);
				}
			}
			convertView.setTag(R.string.lorleza_sdk_name, null);
			target = convertView;
		}
		// Recorded on every bind, so the state also follows expansions the list reports without an
		// onGroupExpanded call here.
		expandedStates.put(groupPosition, isExpanded);
		return delegate.getGroupView(groupPosition, isExpanded, target, parent);
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
			final int childPosition) {
		return delegate.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public void onGroupCollapsed(final int groupPosition) {
		expandedStates.put(groupPosition, false);
		delegate.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(final int groupPosition) {
		expandedStates.put(groupPosition, true);
		delegate.onGroupExpanded(groupPosition);
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		delegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}

}

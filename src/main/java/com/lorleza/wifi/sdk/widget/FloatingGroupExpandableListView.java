package com.lorleza.wifi.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The Wi-Fi list (listview_wifi): an ExpandableListView with a free and an other group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

	public FloatingGroupExpandableListView(final Context context) {
		super(context);
	}

	public FloatingGroupExpandableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}

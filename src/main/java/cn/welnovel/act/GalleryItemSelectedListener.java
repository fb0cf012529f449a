package cn.welnovel.act;

import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.R;

/** The dot of the theme shown is the focused one. */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final HomeActivity activity;

	GalleryItemSelectedListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.dots == null || activity.dots.length == 0) {
			return;
		}
		int current = position % activity.dots.length;
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[i].setImageResource(i == current ? R.drawable.ic_dot_focused : R.drawable.ic_dot_normal);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

package cn.welnovel.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.domain.Theme;
import cn.welnovel.webview.webview.XWebViewActivity;

/** A theme tap opens its page. */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeActivity activity;

	GalleryItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Theme theme = (Theme) parent.getItemAtPosition(position);
		if (theme.getWebUrl() != null && theme.getWebUrl().length() > 0) {
			Intent intent = new Intent(activity, XWebViewActivity.class);
			intent.putExtra("url", theme.getWebUrl());
			activity.startActivity(intent);
		}
	}
}

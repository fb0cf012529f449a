package cn.welnovel.act.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A folder tap opens my favourites. */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
	private final NewFavoritesActivity activity;

	FolderItemClickListener(NewFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, MyFavoritesListActivity.class));
	}
}

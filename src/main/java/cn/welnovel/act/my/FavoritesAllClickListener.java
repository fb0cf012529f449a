package cn.welnovel.act.my;

import android.view.View;

/** The (hidden) "我的门票收藏" bar reloads the favourites from the first page. */
class FavoritesAllClickListener implements View.OnClickListener {
	private final MyFavoritesListActivity activity;

	FavoritesAllClickListener(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.page = 1;
		activity.loadFavorites();
	}
}

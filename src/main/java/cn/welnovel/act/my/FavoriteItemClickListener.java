package cn.welnovel.act.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.act.ticket.TicketScenicdeTailedActivity;
import cn.welnovel.domain.MyFavostvieslist;

/** A tap on a ticket favourite opens the scenic spot's tickets. */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	private final MyFavoritesListActivity activity;

	FavoriteItemClickListener(MyFavoritesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFavostvieslist f = activity.favorites.getList().get(position);
		Intent intent = new Intent(activity, TicketScenicdeTailedActivity.class);
		intent.putExtra("name", f.getTitle());
		intent.putExtra("id", f.getScId());
		activity.startActivity(intent);
	}
}

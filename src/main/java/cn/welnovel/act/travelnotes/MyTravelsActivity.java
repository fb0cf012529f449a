package cn.welnovel.act.travelnotes;

import cn.welnovel.common.AppState;

/** My travel notes (the logged-in user's). */
public class MyTravelsActivity extends TrackListActivity {

	@Override
	String url() {
		return "http://android.travelsite.example/Track/GetAreaTrackList.aspx?uid="
				+ AppState.preferences.getString("userid") + "&curpage=1&pageCount=20";
	}

	@Override
	String title() {
		return "我的旅记";
	}
}

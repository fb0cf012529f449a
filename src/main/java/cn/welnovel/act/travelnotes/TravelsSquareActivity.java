package cn.welnovel.act.travelnotes;


/** The travel-notes square: everybody's notes, newest first ("pullint" 1) or most commented (2). */
public class TravelsSquareActivity extends TrackListActivity {

	@Override
	String url() {
		return "http://android.travelsite.example/Track/GetAreaTrackList.aspx?order="
				+ getIntent().getIntExtra("pullint", 1) + "&curpage=1&pageCount=20";
	}

	@Override
	String title() {
		return getIntent().getIntExtra("pullint", 1) == 2 ? "热门旅记" : "旅记广场";
	}
}

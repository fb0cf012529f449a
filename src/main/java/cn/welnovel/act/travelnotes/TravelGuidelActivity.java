package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** The one-time guide to the travel notes (shown the first time the track page opens); a tap closes it. */
public class TravelGuidelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView guide = new TextView(this);
		guide.setPadding(40, 40, 40, 40);
		guide.setText("旅记：记录旅途的点点滴滴\n\n· 旅记广场：看看大家的旅记\n· 我的旅记：我写下的旅记\n· 分享旅程：写下这次旅程，短信告诉朋友\n\n轻触任意处开始");
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(guide);
	}
}

package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.welnovel.act.DesktopActivity;
import cn.welnovel.act.desktop.DesktopPage;
import cn.welnovel.common.AppState;

/**
 * The desktop's travel-notes page: the ways into the square, my notes and sharing a journey, and
 * how many notes I have (reload; type 9 when nobody is logged in).
 */
public class TrackView extends DesktopPage {
	private TextView countView;

	public TrackView(Context context, Activity activity) {
		super(activity);
	}

	@Override
	public void initView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		countView = new TextView(activity);
		layout.addView(button("菜单", null));
		layout.addView(countView);
		layout.addView(button("旅记广场", "track_home_imageone"));
		layout.addView(button("我的旅记", "track_home_imagetwo"));
		layout.addView(button("分享旅程", "leftsharejourney_new"));
		layout.setBackgroundColor(0xffffffff);
		view = layout;
	}

	private Button button(String text, final String method) {
		Button b = new Button(activity);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DesktopActivity desktop = (DesktopActivity) activity;
				if (method == null) {
					DesktopActivity.frame.toggle();
				} else if (method.equals("track_home_imageone")) {
					desktop.track_home_imageone(v);
				} else if (method.equals("track_home_imagetwo")) {
					desktop.track_home_imagetwo(v);
				} else {
					desktop.leftsharejourney_new(v);
				}
			}
		});
		return b;
	}

	@Override
	public void initData() {
		reload();
	}

	/** Shows how many notes the logged-in user has. */
	public void reload() {
		if (!"success".equals(AppState.preferences.getString("dengluflag"))) {
			countView.setText("登录后查看我的旅记");
			((DesktopActivity) activity).needsLogin = true;
			return;
		}
		((DesktopActivity) activity).needsLogin = false;
		final String url = "http://android.travelsite.example/Track/GetAreaTrackList.aspx?uid="
				+ AppState.preferences.getString("userid") + "&curpage=1&pageCount=20";
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... v) {
				return TrackRequest.get(url);
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				if (reply == null) {
					requestCallback.onMessage(3, null);
				} else {
					countView.setText("我的旅记：" + reply.getString("record") + " 篇");
				}
			}
		}.execute();
	}
}

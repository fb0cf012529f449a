package cn.welnovel.act.travelnotes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.view.ToastUtil;

/**
 * A list of travel notes (title, author, summary, comment count) from the travel site; a tap opens
 * the note's comments.
 */
abstract class TrackListActivity extends Activity {
	ListView listView;
	TextView titleView;
	JSONArray tracks = new JSONArray();

	/** The list's request. */
	abstract String url();

	abstract String title();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
		layout.setOrientation(android.widget.LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setText(title());
		listView = new ListView(this);
		layout.addView(titleView);
		layout.addView(listView);
		setContentView(layout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject t = tracks.getJSONObject(position);
				Intent intent = new Intent(TrackListActivity.this, MakecommtentActivity.class);
				intent.putExtra("AreaTrackId", t.getString("TrackId"));
				intent.putExtra("AreaTrackName", t.getString("TrackName"));
				intent.putExtra("CommentCount", t.getString("CommentCount"));
				startActivity(intent);
			}
		});
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... v) {
				return TrackRequest.get(url());
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				if (reply == null) {
					ToastUtil.show(TrackListActivity.this, R.string.netException);
					return;
				}
				tracks = reply.getJSONArray("list");
				List<String> rows = new ArrayList<String>();
				for (int i = 0; i < tracks.size(); i++) {
					JSONObject t = tracks.getJSONObject(i);
					rows.add(t.getString("TrackName") + " — " + t.getString("UserName") + "\n"
							+ t.getString("TrackSummary") + "\n评论 " + t.getString("CommentCount"));
				}
				listView.setAdapter(new ArrayAdapter<String>(TrackListActivity.this,
						android.R.layout.simple_list_item_1, rows));
			}
		}.execute();
	}
}

package cn.welnovel.act.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.act.DesktopActivity;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.act.desktop.DesktopPage;
import cn.welnovel.act.ticket.TicketScenicdeTailedActivity;
import cn.welnovel.global.Config;

/**
 * The desktop's voice page (isVoice) or ticket page: the scenic spots of the current city that
 * have voice guides, or tickets (scenic.getsceniclistofcity). A tap opens the spot's voice guide,
 * or its ticket products.
 */
public class VoiceView extends DesktopPage {
	private final boolean isVoice;
	private ListView listView;
	private TextView titleView;
	private final List<JSONObject> scenics = new ArrayList<JSONObject>();
	private AsyncTask<Void, Void, JSONObject> task;

	public VoiceView(Context context, Activity activity, boolean isVoice) {
		super(activity);
		this.isVoice = isVoice;
	}

	@Override
	public void initView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button menu = new Button(activity);
		menu.setText("菜单");
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DesktopActivity.frame.toggle();
			}
		});
		titleView = new TextView(activity);
		listView = new ListView(activity);
		layout.addView(menu);
		layout.addView(titleView);
		layout.addView(listView);
		layout.setBackgroundColor(0xffffffff);
		view = layout;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				JSONObject sc = scenics.get(position);
				Intent intent;
				if (isVoice) {
					intent = new Intent(activity, ScenicVoiceDetailActivity.class);
					intent.putExtra("scenicId", sc.optInt("ScenicId"));
					intent.putExtra("source", "1");
					intent.putExtra("title", sc.optString("SName"));
				} else {
					intent = new Intent(activity, TicketScenicdeTailedActivity.class);
					intent.putExtra("name", sc.optString("SName"));
					intent.putExtra("id", sc.optString("ScenicId"));
				}
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		String city = Config.CITY_NAME == null ? "" : Config.CITY_NAME;
		titleView.setText(city + (isVoice ? " 语音导游" : " 景区门票"));
		refresh();
	}

	@Override
	public void refresh() {
		if (task != null) {
			return;
		}
		requestCallback.showProgress();
		task = new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... v) {
				try {
					JSONObject query = new JSONObject();
					query.put("cityname", Config.CITY_NAME == null ? "" : Config.CITY_NAME);
					query.put(isVoice ? "voice" : "piao", "1");
					JSONObject data = new JSONObject();
					data.put("PageIndex", 1);
					data.put("PageSize", 50);
					data.put("QueryDict", query);
					JSONObject req = new JSONObject();
					req.put("RCode", "YOUR_RCODE");
					req.put("ClientType", "1");
					req.put("Module", "scenic");
					req.put("Method", "getsceniclistofcity");
					req.put("Data", data);
					return new JSONObject(HolidayWebServiceHelper.get(req.toString()));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				task = null;
				if (reply == null) {
					requestCallback.onMessage(3, null);
					return;
				}
				scenics.clear();
				List<String> rows = new ArrayList<String>();
				try {
					JSONArray list = new JSONArray(reply.optString("Data", "[]"));
					for (int i = 0; i < list.length(); i++) {
						JSONObject sc = list.getJSONObject(i);
						scenics.add(sc);
						rows.add(sc.optString("SName") + (isVoice ? "" : "  ￥" + sc.optString("SalePrice") + "起"));
					}
				} catch (Exception e) {
					// an empty list
				}
				listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
				requestCallback.onMessage(rows.isEmpty() ? 2 : 1, null);
			}
		}.execute();
	}

	/** Stops a load the page no longer waits for. */
	public void pauseView() {
		if (task != null) {
			task.cancel(true);
			task = null;
			requestCallback.dismissProgress();
		}
	}
}

/*
 * Fetches the tourist lines of the configured scenic spot from a web service on a background
 * thread, lists them, and opens LineMapActivity for the tapped line. The worker builds a JSON
 * request and parses the reply into the shared list ls. It then drops lines whose id is -1 or 0
 * and reports through handler with message 0 (parse error), 1 (nothing to show) or 2 (show list).
 * onCreate must create the handler before getData starts the thread.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.adapter.LineAdapter;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Line;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择路线页面(景区一日游)
 * 
 */
public class ChooseLineActivity extends Activity {

	/**
	 * Created with no looper argument during onCreate, so it is bound to the main thread and its
	 * handleMessage can update views.
	 */
	private Handler handler;
	/**
	 * Written by the worker thread and read on the UI thread after message 2; it stays null when
	 * no line was parsed.
	 */
	private List<Line> ls;
	private List<Line> lsA;
	private ListView lv_line;
	private Intent intent;
	private static final int NET_ERROR = 0;
	private boolean hasNetConnection;

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case NET_ERROR:
					MyToast.showToast(ChooseLineActivity.this, R.string.neterror);
					break;
				// Message 1 means there is nothing to show, so the screen closes after the toast.
				case 1:
					MyToast.showToast( ChooseLineActivity.this, "没有供选择的线路");
					finish();
					break;
				case 2:
					BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
					lv_line
							.setAdapter(new LineAdapter(
									app.getApplicationContext(),
									ls));
					lv_line
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position indexes ls directly, which lines up because the
									// adapter was built from this same list.
									String name = ls.get(position).getLineName();
									String lineid = String.valueOf(ls.get(position)
											.getLineId());

									Map<String, String> guid_linestaticmap = new HashMap<String, String>();

									guid_linestaticmap.put("guid_lineid",
											lineid);
									guid_linestaticmap.put("guid_linename",
											name);
									intent = new Intent(
											ChooseLineActivity.this,
											LineMapActivity.class);
									intent.putExtra("linename", name);
									intent.putExtra("lineid", lineid);
									startActivity(intent);
								}
							});
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_line);
		getHandler();
		lv_line = (ListView) findViewById(R.id.lv_line);
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If building the request fails, params stays empty and the empty string is what
				// gets passed to the service helper.
				String params = "";

				try {
					JSONObject obj2 = new JSONObject();
					obj2.put("scenicId", Config.scenicId);

					JSONObject obj3 = new JSONObject();
					obj3.put("RCode", "YOUR_RCODE");
					obj3.put("ClientType", "1");
					obj3.put("Module", "scenic");
					obj3.put("Method", "GetTouristLineSpots");
					obj3.put("Data", obj2);

					params = obj3.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String reuslt = HolidayWebServiceHelper.get(params);

				Log.e("Vacation", "reuslt = " + reuslt);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(1);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// optInt yields 0 when Success is missing or not numeric, so such a reply
						// also counts as failure.
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(1);
						} else {
							JSONArray array = new JSONArray(obj
									.optString("Data"));
							if (array.length() == 0) {
								handler.sendEmptyMessage(1);
							} else {
								ls = new ArrayList<Line>();

								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array.optJSONObject(i);

									Line pl = new Line();
									// Ids are kept as strings, e.g. TouristLineId 12 becomes "12",
									// which is why the filter below compares against "-1" and "0".
									String SpotId = ""
											+ itemObj.getInt("TouristLineId");
									pl.setLineId(SpotId);
									String SpotName = itemObj
											.getString("TouristLine");
									pl.setLineName(SpotName);

									ls.add(pl);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Any malformed or missing field discards the whole list and shows the
						// network-error toast instead.
						ls = null;
						handler.sendEmptyMessage(NET_ERROR);
						return;
					}
				}

				// 去掉编号为-1或0的线路
				if (ls != null) {
					// Lines to drop are collected first and removed in a second pass, because
					// removing from ls inside its for-each loop would throw
					// ConcurrentModificationException. For ids "12", "0" and "-1", lsA gets the
					// last two, ls keeps only "12", and message 2 follows.
					lsA = new ArrayList<Line>();
					for (Line line : ls) {
						if ("-1".equals(line.getLineId())
								|| "0".equals(line.getLineId())) {
							lsA.add(line);
						}
					}
					for (Line line : lsA) {
						ls.remove(line);
					}

					if (ls.size() > 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					// Reached when no list was built, such as for an empty Data array.
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Takes a View so it can serve as a layout click handler; it just closes this screen.
	 */
	public void fanhui(View view) {
		this.finish();
	}

	public void home(View view) {
		intent = new Intent(this, Tab_HomeActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity in the task forward and closes
		// the activities above it, this one included.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

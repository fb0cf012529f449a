/*
 * Shows a paged list of articles for the scenic spot in Config.scenicId and opens the tapped one's
 * path in SContentActivity. onCreate builds the Handler first, then starts getData on a background
 * thread only when the network check passes. The thread posts either the parsed page or a failure
 * to the Handler, which appends results to infos, binds or refreshes the adapter and advances
 * pageIndex. Scrolling to the last row asks for the next page while fewer rows are held than the
 * server-reported total. isLoading is set before each request and cleared in every Handler branch,
 * so the scroll listener does not start a second request while one is under way.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.MyActiveAdapter;
import cn.welnovel.domain.ScenicActive;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SActiveActivity extends Activity {

	private ListView listView; // 列表
	private MyActiveAdapter activeAdapter; // 列表适配器
	/**
	 * Rows shown by the list; pages are appended in arrival order and the adapter is given this
	 * list, so the click listener can use the row position as an index here.
	 */
	private List<ScenicActive> infos; // 活动列表信息
	private ProgressDialog loadDialog; // 加载页面
	private Handler handler;

	private boolean isLoading; // 是否正在加载
	/**
	 * Total from the server's PageInfo.RecordCount on the latest successful page; it stays 0 until
	 * then, so no scroll-triggered load happens before the first page arrives.
	 */
	private int activeCount; // 活动总数

	// 分页参数
	private int pageIndex = 1;
	/**
	 * pageIndex is 1-based and advances only after a page is appended, so a failed page is asked
	 * for again on the next scroll to the bottom; with pageSize 20 and a total of 45, three pages
	 * bring 20, 40 and then 45 rows.
	 */
	private int pageSize = 20;

	// 常量
	private final int NET_ERROR = 0; // 网络错误
	/**
	 * These codes are the Message.what values the Handler switches on.
	 */
	private final int GET_ACTIVE_FAILURE = 1; // 获取活动信息失败
	private final int GET_ACTIVE_SUCCESS = 2; // 获取活动信息成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getData or the NET_ERROR post below, since both go through handler.
		getHandler();
		setContentView(R.layout.sactive);
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SActiveActivity.this.finish();
			}
		});
		((TextView)this.findViewById(R.id.title)).setText("游记攻略和民俗文化");
		listView = (ListView) findViewById(R.id.scenichuodonglist);
		infos = new ArrayList<ScenicActive>();
		
		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SActiveActivity.this,SContentActivity.class);
				intent.putExtra("webPath",infos.get(position).getPath());
				startActivity(intent);
			}
		});
		
		// The listener field is assigned when the activity object is constructed, so it is already
		// set when this line runs.
		listView.setOnScrollListener(MyOnScrollListener);

		// 有网络的时候才显示加载页面
		if (GetNetworkInfo.getNetwork(this)) {
			// loadDialog is only created here, so without a network it stays null, which is why
			// every Handler branch checks it before dismissing.
			loadDialog = MyProgressDialog.GetDialog(this);
			getData();
		} else {
			handler.sendEmptyMessage(NET_ERROR);
		}
	}

	// -------------- 数据处理部分 -----------------
	// 获取活动信息
	private void getData() {
		// Set on the calling thread before the worker starts, so a scroll event arriving meanwhile
		// is turned away.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If building the request throws, params stays empty and is still passed to the
				// helper.
				String params = "";	
				try {
					JSONObject queryDict = new JSONObject();
					queryDict.put("scenicid",Config.scenicId);

					JSONObject data = new JSONObject();
					data.put("PageIndex", pageIndex);
					data.put("PageSize", pageSize);
					data.put("RecordCount", 0);
					data.put("QueryDict", queryDict);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetArticleBySords");
					obj.put("Data", data);
 
					params = obj.toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Blocking request made on this worker thread; a null or empty result is reported
				// as a failure.
				String result = HolidayWebServiceHelper.get(params);
				Log.e("active", "result = " + result);
				if (result != null && !"".equals(result)) {
					try {
						JSONObject allObj = new JSONObject(result);
						// A Success of 0, or a missing Success field since optInt then yields 0,
						// counts as failure.
						if (allObj.optInt("Success") == 0) {
							handler.sendEmptyMessage(GET_ACTIVE_FAILURE);
						} else {
							JSONArray activeArray = new JSONArray(allObj.optString("Data"));
							// An empty Data array is handled like a failure, leaving pageIndex
							// unchanged.
							if (activeArray.length() == 0) {
								handler.sendEmptyMessage(GET_ACTIVE_FAILURE);
							} else {
								int length = activeArray.length();
								// Rows are gathered in a fresh list and handed over in the
								// message, so infos is only changed on the Handler's thread.
								List<ScenicActive> page = new ArrayList<ScenicActive>();
								for (int i = 0; i < length; i++) {
									JSONObject newObj = activeArray.optJSONObject(i);
									ScenicActive active = new ScenicActive();
									// getString throws when a key is absent, which sends the whole
									// page to the catch below as a failure.
									active.setId(newObj.getString("Id"));
									active.setNID(newObj.getString("NID"));
									active.setSordsID(newObj.getString("SordsID"));
									active.setTtitle(newObj.getString("Ttitle"));
									active.setTtitle2(newObj.getString("Ttitle2"));
									active.setPath(newObj.getString("Path"));
									active.setPic1(newObj.getString("Pic1"));
									active.setUpdateTime(newObj.getString("UpdateTime"));
									active.setPublishDate(newObj.getString("PublishDate"));
									active.setSceId(newObj.getString("SceId"));
									page.add(active);
								}
								
								// 分页信息
								JSONObject pageObj = new JSONObject(allObj.optString("PageInfo"));
								// Refreshed on every successful page, so the scroll limit follows
								// the latest total.
								activeCount = pageObj.optInt("RecordCount");

								handler.sendMessage(handler.obtainMessage(GET_ACTIVE_SUCCESS, page));
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_ACTIVE_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_ACTIVE_FAILURE);
				}
			}
		}).start();
	}

	// ---------------- Handler 处理 --------------------
	private void getHandler() {
		// Created on the thread running onCreate, so handleMessage runs there and may update the
		// views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case NET_ERROR:
					MyToast.showToast(SActiveActivity.this, R.string.neterror);
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					isLoading = false;
					break;

				case GET_ACTIVE_FAILURE:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					isLoading = false;
					break;

				case GET_ACTIVE_SUCCESS:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					pageIndex++;
					// Appends after the rows already held, so earlier pages keep their positions.
					infos.addAll((List<ScenicActive>) msg.obj);

					// The first successful page binds the adapter; later pages hand the same list
					// back and refresh the views.
					if (activeAdapter == null) {
						activeAdapter = new MyActiveAdapter(
								SActiveActivity.this, infos);
						listView.setAdapter(activeAdapter);
					} else {
						activeAdapter.setList(infos);
						activeAdapter.notifyDataSetChanged();
					}
					isLoading = false;
					break;

				}
			}
		};
	}

	// 监听是否滚动到底部
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 判断最后的一项是否显示
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Checked only when the scroll state changes with the last row visible; more is
				// requested while held rows are fewer than activeCount, no request is running and
				// the network check passes.
				if (infos.size() < activeCount && isLoading == false
						&& GetNetworkInfo.getNetwork(SActiveActivity.this)) {
					getData();
				}
			}
		}

		// Left empty; loading is driven only by scroll-state changes.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
}

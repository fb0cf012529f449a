/*
 * Shows a paged list of nearby scenic spots, fetched from the web service for the city and
 * coordinates held in Config. Loading starts on the first onResume. If a city is already known it
 * starts at once; otherwise it waits for a location lookup whose result reaches the same handler
 * as message 10. getData builds the request and parses the reply on a worker thread, appends
 * Scenic items to scenicList and posts a result code. handleMessage, on the main thread, updates
 * the adapter, advances pageIndex and clears isLoading. Scrolling to the last row asks for the
 * next page until a short page sets isAll. Back shows an exit dialog, and a broadcast from
 * Tab_HomeActivity finishes the screen.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.FindListAdapter;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicDetailActivity;
import smartcity.util.LocationAddress;

/**
 * “发现”界面Activity 类
 * 
 * 
 */
public class FindActivity extends Activity {
	private ListView findListView;// 发现列表
	private TextView noneFindTextView;// 无数据时显示
	private FindListAdapter findAdapter;// 发现列表Adapter
	private ProgressDialog progressDialog;
	private ArrayList<Scenic> scenicList;// 景点List
	/**
	 * Set by getData and cleared by each handler case that follows a request, so scroll events
	 * cannot start overlapping page loads.
	 */
	private boolean isLoading = false;// 是否正在加载数据
	/**
	 * Becomes true once a page returns fewer than pageSize items. For example, 13 items against a
	 * size of 20 marks the end and stops scroll loading.
	 */
	private boolean isAll = false;// 数据是否已全部加载

	/**
	 * 1-based page to request next. The handler increments it only after a successful page, and a
	 * new location resets it to 1.
	 */
	private int pageIndex = 1;// 每页索引
	private int pageSize = 20;// 每页条数

	private Button refreshBtn;
	private ProgressBar refreshBar;
	private TextView addressTextView;// 当前地址
	/**
	 * Address used for the last load; a location result equal to it does not trigger a reload.
	 */
	private String addressStr = "";
	private LocationAddress locationAddress;// 定位地址
	private boolean hasNetConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		// handler is set by its field initializer, which runs before onCreate, so it already
		// exists when passed here.
		locationAddress = new LocationAddress(this, handler);
		init();
		regist();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		refreshBtn = (Button) findViewById(R.id.find_refresh_btn);
		refreshBar = (ProgressBar) findViewById(R.id.find_refresh_bar);
		addressTextView = (TextView) findViewById(R.id.find_location_TextView);
		findListView = (ListView) findViewById(R.id.find_ListView);
		noneFindTextView = (TextView) findViewById(R.id.none_find_TextView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		refreshBtn.setOnClickListener(MyOnClickListener);
		findListView.setOnItemClickListener(MyOnItemClickListener);
		findListView.setOnScrollListener(MyOnScrollListener);
		findAdapter = new FindListAdapter(FindActivity.this);
		findListView.setAdapter(findAdapter);
		scenicList = new ArrayList<Scenic>();
	}

	/**
	 * True until the first onResume runs, so the automatic load happens once; later resumes keep
	 * the current list.
	 */
	private boolean hasLoad = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (hasLoad) {
			hasNetConnection = GetNetworkInfo.getNetwork(this);
			if (hasNetConnection) {
				// With a city already in Config, the stored address is shown and page 1 loads at
				// once. Otherwise a location request is made, and loading waits for case 10 in the
				// handler.
				if (Config.CITY_NAME != null && !"".equals(Config.CITY_NAME)) {
					addressStr = Config.CURR_ADDRESS;
					addressTextView.setText("当前位置：" + addressStr);
					pageIndex = 1;
					progressDialog = MyProgressDialog.GetDialog(this);
					getData();
				} else {
					locationAddress.getlocation();
					addressTextView.setText("正在定位中...");
					refreshBtn.setVisibility(View.INVISIBLE);
					refreshBar.setVisibility(View.VISIBLE);
				}
			} else {
				// Routed through the handler so the error toast and the button reset share one
				// path.
				handler.sendEmptyMessage(NETERROR);
			}

			hasLoad = false;
		}
	}

	/**
	 * Button监听器
	 */
	private OnClickListener MyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The refresh button only repeats the location lookup; the list reloads in case 10 and
			// only if the address changed.
			hasNetConnection = GetNetworkInfo.getNetwork(FindActivity.this);
			if (hasNetConnection) {
				locationAddress.getlocation();
				addressTextView.setText("正在定位中...");
				refreshBtn.setVisibility(View.INVISIBLE);
				refreshBar.setVisibility(View.VISIBLE);
			} else {
				MyToast.showToast(FindActivity.this, R.string.neterror);
			}
		}
	};

	/**
	 * listview条目的点击
	 */
	private OnItemClickListener MyOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
				long arg3) {
			// The selected spot is handed over through static Config fields; isPiao chooses the
			// ticket detail screen over the scenic detail screen.
			Config.scenicId = scenicList.get(postion).getScenicId();
			Config.scenicName = scenicList.get(postion).getSName();
			Config.isPiao = scenicList.get(postion).isPiao();
			Intent intent;
			if (Config.isPiao) {
				intent = new Intent(FindActivity.this, TicketDetailActivity.class);
			} else {
				intent = new Intent(FindActivity.this, ScenicDetailActivity.class);
			}
			startActivity(intent);
		}

	};
	/***
	 * ListView的滚动监听
	 */
	private OnScrollListener MyOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Checked when the scroll state changes, not on every scroll. A page load starts when
			// the last row is visible, more pages may exist, no load is running and the network is
			// up.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				hasNetConnection = GetNetworkInfo.getNetwork(FindActivity.this);
				if (!isAll && !isLoading && hasNetConnection) {
					getData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 获取加载数据
	 */
	private void getData() {
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					JSONObject queryDictObj = new JSONObject();
					queryDictObj.put("Lat", Config.BaiduLat);
					queryDictObj.put("Lon", Config.BaiduLng);
					queryDictObj.put("Dist", "20");
					queryDictObj.put("Comments", "5");
					// Every 市 character is removed from the city name before it is sent.
					queryDictObj.put("Cityname", Config.CITY_NAME.replaceAll(
							"市", ""));

					JSONObject orderbyObj = new JSONObject();
					orderbyObj.put("ScenicId", "");

					JSONObject dataObj = new JSONObject();
					dataObj.put("PageIndex", pageIndex);
					dataObj.put("PageSize", pageSize);
					dataObj.put("Orderby", orderbyObj);
					dataObj.put("QueryDict", queryDictObj);

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("RCode", "YOUR_RCODE");
					jsonObj.put("ClientType", "1");
					jsonObj.put("Module", "scenic");
					jsonObj.put("Method", "discover");
					jsonObj.put("Data", dataObj);
					params = jsonObj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A blocking call on the worker thread; an empty reply is reported as a network
				// error.
				String reuslt = HolidayWebServiceHelper.get(params);

				Log.e("find", "params = " + params);
				Log.e("find", "reuslt = " + reuslt);

				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(NETERROR);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(reuslt);
						// A missing or non-numeric Success reads as 0 and counts as failure.
						int success = jsonObject.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(GET_SCENIC_FAILURE);
						} else {
							// Data is read as a string and parsed again as an array; if it is not
							// an array, the JSONException path reports failure.
							JSONArray JsonArray = new JSONArray(
									jsonObject.optString("Data"));
							// isAll is decided before the empty check, so an empty page also marks
							// the end of the list.
							if (JsonArray.length() < pageSize) {
								isAll = true;
							} else {
								isAll = false;
							}
							if (JsonArray.length() == 0) {
								// An empty page is sent as a failure, which shows the empty notice
								// only if nothing was loaded before.
								handler.sendEmptyMessage(GET_SCENIC_FAILURE);
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray
											.optJSONObject(i);
									Scenic scenic = new Scenic();
									scenic.setScenicId(itemObj
											.optString("ScenicId"));
									scenic.setSName(itemObj.optString("SName"));
									scenic.setPriceNotes(itemObj
											.optString("PriceNotes"));
									scenic.setCity(itemObj.optString("City"));
									scenic.setLevel(itemObj.optString("Level"));
									scenic.setScenicMes(itemObj.optString("ScenicMes"));
									scenic.setScenicPic(itemObj
											.optString("ScenicPic"));
									scenic.setListionVoiceCount(itemObj.optString("ListionVoiceCount"));
									scenic.setTicketCounT(itemObj.optString("TicketCounT"));
									scenic.setSalePrice(itemObj.optString("SalePrice"));
									scenic.setVoice_Picture(itemObj.optString("voice_Picture"));
									scenic.setVoice(itemObj.optBoolean("isVoice"));
									scenic.setPiao(itemObj.optBoolean("isPiao"));
									scenic.setLon(itemObj
											.optString("lon"));
									scenic.setLat(itemObj
											.optString("lat"));
									scenic.setAddress(itemObj.optString("Address"));
									scenic.setScore(itemObj.optString("Score"));
									scenic.setCommentCount(itemObj.optInt("CommentCount"));
									// Items are appended to the shared list here; the adapter is
									// given the list and notified only when the handler gets
									// GET_SCENIC_SUCCESS.
									scenicList.add(scenic);
								}
								handler.sendEmptyMessage(GET_SCENIC_SUCCESS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_SCENIC_FAILURE);
					}
				}
			}
		}).start();
	}

	/**
	 * Values match the literal cases 0, 1 and 2 in handleMessage. The handler is also passed to
	 * LocationAddress, and its case 10 handles location data.
	 */
	private final int NETERROR = 0;
	private final int GET_SCENIC_FAILURE = 1;
	private final int GET_SCENIC_SUCCESS = 2;
	/**
	 * Created on the main thread along with the activity, so every case runs there and can update
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				MyToast.showToast(FindActivity.this, R.string.neterror);
				refreshBar.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				break;

			// A failure keeps the items already loaded; the empty notice appears only when the
			// list has none.
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				refreshBar.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				if (scenicList != null && scenicList.size() > 0) {
					noneFindTextView.setVisibility(View.GONE);
				} else {
					noneFindTextView.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				// The next scroll load asks for the following page.
				pageIndex = pageIndex + 1;
				findAdapter.setList(scenicList);
				findAdapter.notifyDataSetChanged();
				refreshBar.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				if (scenicList != null && scenicList.size() > 0) {
					noneFindTextView.setVisibility(View.GONE);
				} else {
					noneFindTextView.setVisibility(View.VISIBLE);
				}
				break;
			case 10:// 网络定位数据
				// A non-empty address updates the label. If the address differs from addressStr
				// and hasLoad is already false, the list is cleared and page 1 reloads.
				if (!"".equals(Config.CURR_ADDRESS)
						&& Config.CURR_ADDRESS != null) {
					addressTextView.setText("当前位置：" + Config.CURR_ADDRESS);
					if (!Config.CURR_ADDRESS.equals(addressStr)) {
						addressStr = Config.CURR_ADDRESS;
						if (!hasLoad) {
							hasNetConnection = GetNetworkInfo
									.getNetwork(FindActivity.this);
							if (hasNetConnection) {
								pageIndex = 1;
								// Old entries are dropped and the adapter refreshed before the new
								// page 1 is appended by the worker.
								scenicList.clear();
								findAdapter.notifyDataSetChanged();
								progressDialog = MyProgressDialog
										.GetDialog(FindActivity.this);
								getData();
							} else {
								handler.sendEmptyMessage(NETERROR);
							}
						}
					}
				} else {
					addressTextView.setText("定位失败");
				}
				refreshBar.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 处理返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by a confirmation dialog; other keys get the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getKeyDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private Dialog dialogExit; // 退出系统Dialog
	/**
	 * 显示退出dialog
	 */
	private void getKeyDialog() {
		dialogExit = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogExit.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no stored password, dengluflag is saved as "false"; exit then saves
						// keepLoginState as "false" in every case.
						String pwd = Config.PREFERENCESLOGIN.read("password");
						if (pwd == null || "".equals(pwd)) {
							Config.PREFERENCESLOGIN.save("dengluflag", "false");
						}
						dialogExit.dismiss();
						exit();
					}
				});
	}

	/**
	 * 退出应用
	 */
	private void exit() {
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");
		FileUtil.delFolder(Config.mobilePath+"/temp");
		// Killing the process ends the app at once, so onDestroy is not reached on this path.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	// 注册广播接受者
	public void regist() {
		// 生成IntentFilter
		IntentFilter filter = new IntentFilter();
		// The receiver is registered from onCreate and unregistered in onDestroy, so each
		// registration is paired with one removal.
		filter.addAction(Tab_HomeActivity.fINISH_ACTIVITY);
		registerReceiver(receiver, filter);
		
	}
	// 实现广播接受者
	BroadcastReceiver receiver=new BroadcastReceiver(){//广播接受者
		
		public void onReceive(Context context, Intent intent) {
			if(Tab_HomeActivity.fINISH_ACTIVITY.equals(intent.getAction())){//接收
				finish();//销毁当前Activity
			}
			
		}
		
	};
	// 销毁时注销广播接收者
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
}

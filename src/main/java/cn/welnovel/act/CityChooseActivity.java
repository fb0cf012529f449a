package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.CityChooseAdapter;
import cn.welnovel.domain.City;
import cn.welnovel.global.Config;
import cn.welnovel.util.ChineseCharComp;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 城市选择界面 */
public class CityChooseActivity extends Activity {

	/** 当前城市列表 */
	private ArrayList<City> allList;
	/** 搜索城市列表 */
	private ArrayList<City> searchList;
	/**
	 * Closes the screen without setting a result.
	 */
	private Button backBtn;
	/**
	 * Clears the search box, which makes the watcher restore the full list.
	 */
	private ImageButton searchDelBtn;
	/** 搜索框 */
	private EditText searchEditText;
	/** 关键字 */
	private String keyword = "";
	/**
	 * Shows either the full list or the search matches, through cityAdapter.
	 */
	private ListView cityListView;
	/**
	 * Stays null until the first GET_CITY_SUCCESS message, so searching does nothing before the
	 * list has loaded.
	 */
	private CityChooseAdapter cityAdapter;
	private Dialog dialog;

	/** 热点城市大小 */
	private int hotSize = 0;
	/**
	 * Message codes shared by the loader threads and the handler built in getHandler.
	 */
	private final int GET_CITY_FAILURE = 0;
	private final int GET_CITY_SUCCESS = 1;
	/** 数据加载提示框 */
	private ProgressDialog progressDialog;
	/** 网络状态 */
	private boolean netConnection;
	/** 城市类型 */
	public static final int CITY_TYPE_HOTEL = 2;
	public static final int CITY_TYPE_SCENIC = 3;
	/**
	 * Read from the launching intent. Any value other than CITY_TYPE_HOTEL loads the scenic list,
	 * and the value is sent back as the result code.
	 */
	private int cityType = 0;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.city_choose_back);
		searchEditText = (EditText) findViewById(R.id.search_city_EditText);
		cityListView = (ListView) findViewById(R.id.city_ListView);
		fast_control = (ImageView) findViewById(R.id.fast_control);
		searchDelBtn = (ImageButton) findViewById(R.id.city_search_del_btn);
	}

	public void initData() {
		// The caller passes 2 or 3. A missing extra gives 0, which is handled as scenic.
		cityType = getIntent().getIntExtra("cityType", 0);
		searchEditText.addTextChangedListener(watcher);
		// The handler must exist before the load branch below, because both the cached path and
		// the loader threads send messages to it.
		getHandler();
		backBtn.setOnClickListener(listener);
		searchDelBtn.setOnClickListener(listener);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				StrUtil.hideKeyboard(CityChooseActivity.this);
				Intent intent = new Intent();
				// Clicks index into searchList while it holds matches, because the adapter is then
				// showing that list. Otherwise they index into allList.
				if (null != searchList && searchList.size() > 0) {
					intent.putExtra("cityCode", searchList.get(pos)
							.getCityCode());
					intent.putExtra("cityName", searchList.get(pos)
							.getCityName());
				} else {
					intent.putExtra("cityCode", allList.get(pos).getCityCode());
					intent.putExtra("cityName", allList.get(pos).getCityName());
				}
				// The result code is the city type, so one caller can tell a hotel pick (2) from a
				// scenic pick (3).
				setResult(cityType, intent);
				finish();
			}
		});
		// A list cached in Config from an earlier load is reused without a network call. The
		// success message carries no object, so the handler keeps this allList.
		if (cityType == CITY_TYPE_HOTEL) {
			allList = Config.hotelCityList;
			if (allList != null && allList.size() > 0) {
				handler.sendEmptyMessage(GET_CITY_SUCCESS);
			} else {
				getHotelCityData();
			}
		} else {
			allList = Config.scenicCityList;
			if (allList != null && allList.size() > 0) {
				handler.sendEmptyMessage(GET_CITY_SUCCESS);
			} else {
				getScenicCityData();
			}
		}
		mWindowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.activity_city_choose_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Adding the overlay is posted rather than done at once, so it runs after onCreate
		// returns. mReady records that the view was added, so onDestroy removes it only then.
		mHandler.post(new Runnable() {
			public void run() {
				mReady = true;
				// A 130x130 pixel letter bubble that is translucent and neither touchable nor
				// focusable, so touches pass through to the list beneath.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						130, 130, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});
		fast_control.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fast_control.setImageResource(R.drawable.city_list_scroll_pressed);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// The bar is split into 26 equal cells, one per letter. With a height of 520
					// each cell is 20 px, so a touch at y=45 gives 45/20 = 2, which is "C".
					int down_index = (int) (event.getY() / (fast_control.getHeight() / 26));
					System.out.println("down position = " + down_index);
					// The index is clamped to 0..25 so that a touch above or below the bar still
					// maps to A or Z.
					if (down_index > 25) {
						down_index = 25;
					} else if (down_index < 0) {
						down_index = 0;
					}
					// get selected tag position
					int down_tag_index = getTagIndex(tagList[down_index]);
					// Letters that no city starts with (index -1) are ignored, and the list stays
					// where it is.
					if (down_tag_index != -1) {
						mDialogText.setVisibility(View.VISIBLE);
						mDialogText.setText(tagList[down_index]);
						// Cancelling the pending hide before posting a new one keeps the bubble up
						// for one second after the last letter change.
						mHandler.removeCallbacks(mRemoveWindow);
						mHandler.postDelayed(mRemoveWindow, 1000);
						cityListView.setSelection(down_tag_index);
					}
				}
					break;
				case MotionEvent.ACTION_UP: {
					fast_control.setImageResource(R.drawable.city_list_scroll_normal);
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// Moves add half a cell before dividing, so the letter changes at the middle
					// of each cell. With 20 px cells, y=45 gives (45+10)/20 = 2 and y=50 gives 3.
					int move_index = (int) ((event.getY() + (fast_control
							.getHeight() / 26 / 2)) / (fast_control.getHeight() / 26));
					if (move_index > 25) {
						move_index = 25;
					} else if (move_index < 0) {
						move_index = 0;
					}
					// get selected tag position
					int move_tag_index = getTagIndex(tagList[move_index]);
					if (move_tag_index != -1) {
						mDialogText.setVisibility(View.VISIBLE);
						mDialogText.setText(tagList[move_index]);
						// remove last callback-events
						mHandler.removeCallbacks(mRemoveWindow);
						// delay to remove window after 1sec.
						mHandler.postDelayed(mRemoveWindow, 1000);
						cityListView.setSelection(move_tag_index);
					}
				}
					break;
				}
				// Returning true consumes the whole gesture, which is needed for MOVE and UP
				// events to reach this listener.
				return true;
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.city_choose_back:
				finish();
				break;
			case R.id.city_search_del_btn:
				searchEditText.setText("");
				break;
			default:
				break;
			}
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Before the list has loaded there is no adapter to update, so typing is ignored.
			if (cityAdapter == null) {
				return;
			}
			if (s.toString().length() > 0) {
				keyword = searchEditText.getText().toString();
				searchData();
				cityAdapter.setList(searchList);
				cityAdapter.notifyDataSetChanged();
			} else if (s.toString().length() <= 0) {
				// the full list is shown again, so clicks must not use old search results
				searchList = null;
				cityAdapter.setList(allList);
				cityAdapter.notifyDataSetChanged();
			}
		}
	};

	/** 搜索的数据 */
	private void searchData() {
		// Rebuilt from allList on every keystroke. A city is kept when its name contains the
		// keyword anywhere (case-sensitive substring match), so "an" matches any name that has
		// "an" in it.
		searchList = new ArrayList<City>();
		for (City city : allList) {
			if (city.getCityName().indexOf(keyword) >= 0) {
				searchList.add(city);
			}
		}
	}

	// 获取酒店城市列表
	private void getHotelCityData() {
		// allList is reset to an empty list before the request. If there is no network, no request
		// or progress dialog starts and no adapter is ever set.
		allList = new ArrayList<City>();
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				public void run() {
					String cityParams = "";
					try {
						JSONObject obj = new JSONObject();
						// The request is a JSON envelope naming the module and method. The Data
						// field is empty because the call takes no arguments.
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "hotel");
						obj.put("Method", "getcityorderbyhot");
						obj.put("Data", "");
						cityParams = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(cityParams);
					// An empty response is treated as a network failure.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_CITY_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success = obj.optInt("Success");
							// optInt gives 0 for a missing key, so a response lacking either flag
							// is also a failure.
							if (successNo == 0 || success == 0) {
								handler.sendEmptyMessage(GET_CITY_FAILURE);
							} else {
								JSONArray arrayData = new JSONArray(obj
										.optString("Data"));
								ArrayList<City> cityList = new ArrayList<City>();
								if (arrayData.length() == 0) {
									handler.sendEmptyMessage(GET_CITY_FAILURE);
									return;
								} else {
									for (int j = 0; j < arrayData.length(); j++) {
										JSONObject itemObj = arrayData
												.optJSONObject(j);
										City city = new City();
										city.setContext(CityChooseActivity.this);
										city.setCityCode(itemObj
												.optString("CityCode"));
										// setCityName returns a string. Only cities for which that
										// string is non-empty are kept, with their province and
										// hot flag.
										String str = city.setCityName(itemObj
												.optString("CityName"));
										if (!TextUtils.isEmpty(str)) {
											city.setProvinceId(itemObj
													.optString("ProvinceId"));
											city.setIsHot(itemObj
													.optInt("IsHot"));
											cityList.add(city);
										}
									}
								}
								// Sorting with ChineseCharComp orders the cities; getTagIndex then
								// returns the first city carrying each letter tag.
								Comparator cmp = new ChineseCharComp();
								Collections.sort(cityList, cmp);
								// The list is cached globally so that later visits to this screen
								// skip the request. This happens off the UI thread, before the
								// message is posted.
								Config.hotelCityList = cityList;
								// The new list travels in msg.obj, and the handler (created on the
								// UI thread) installs it as allList.
								handler.sendMessage(handler.obtainMessage(GET_CITY_SUCCESS, cityList));
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(GET_CITY_FAILURE);
						}
					}
				}
			}).start();
		}
	}

	// 获取景区城市列表
	private void getScenicCityData() {
		allList = new ArrayList<City>();
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				public void run() {
					String cityParams = "";
					try {
						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						// Same envelope as the hotel request, but the scenic module's city method
						// is asked for.
						obj.put("Module", "scenic");
						obj.put("Method", "getcitylist");
						obj.put("Data", "");
						cityParams = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(cityParams);
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_CITY_FAILURE);
					} else {
						try {
							JSONObject obj = new JSONObject(reuslt);
							int successNo = obj.optInt("SuccessNo");
							int success = obj.optInt("Success");
							if (successNo == 0 || success == 0) {
								handler.sendEmptyMessage(GET_CITY_FAILURE);
							} else {
								JSONArray arrayData = new JSONArray(obj
										.optString("Data"));
								ArrayList<City> cityList = new ArrayList<City>();
								if (arrayData.length() == 0) {
									handler.sendEmptyMessage(GET_CITY_FAILURE);
									return;
								} else {
									for (int j = 0; j < arrayData.length(); j++) {
										JSONObject itemObj = arrayData
												.optJSONObject(j);
										City city = new City();
										city.setContext(CityChooseActivity.this);
										// Scenic entries use different keys (CityID, City,
										// ProvinceID) from the hotel ones.
										city.setCityCode(itemObj
												.optString("CityID"));
										// Every entry is kept, with its name trimmed of
										// surrounding spaces, unlike the hotel path, which filters
										// on the result of setCityName.
										city.setCityName(itemObj
												.optString("City").trim());
										city.setProvinceId(itemObj
												.optString("ProvinceID"));
										city.setIsHot(itemObj.optInt("IsHot"));
										cityList.add(city);
									}
								}
								Comparator cmp = new ChineseCharComp();
								Collections.sort(cityList, cmp);
								Config.scenicCityList = cityList;
								handler.sendMessage(handler.obtainMessage(GET_CITY_SUCCESS, cityList));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(GET_CITY_FAILURE);
						}
					}
				}
			}).start();
		}
	}

	private WindowManager mWindowManager;
	private TextView mDialogText;
	/**
	 * Set false when the bubble is hidden.
	 */
	private boolean mShowing;
	private boolean mReady;
	private ImageView fast_control;
	/**
	 * A single instance, so removeCallbacks can cancel the pending hide before a new one is
	 * posted.
	 */
	private final RemoveWindow mRemoveWindow = new RemoveWindow();

	private final class RemoveWindow implements Runnable {
		public void run() {
			CityChooseActivity.this.removeWindow();
		}
	}

	/**
	 * Drives the overlay timing and is separate from the data handler.
	 */
	Handler mHandler = new Handler();
	/**
	 * One entry per cell of the fast-scroll bar. Its 26 entries match the divisor used in onTouch.
	 */
	private String[] tagList = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	/** 获取城市标签位置 */
	private int getTagIndex(String tag) {
		// Scans allList, which is the full list even while a search is shown, and returns the
		// first position whose tag equals the letter, or -1.
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).getTag().equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("deprecation")
	private void removeWindow() {
		// The bubble is only hidden, never removed, so it can be shown again on the next touch.
		if (mDialogText.getVisibility() == View.VISIBLE) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	private void getHandler() {
		// Runs on the UI thread. Both outcomes dismiss the progress dialog when one was shown,
		// because the cached path never creates one.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_CITY_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Every failure, whether network, server flag, empty data or parse error, ends
					// in the same network-error toast.
					Toast.makeText(CityChooseActivity.this, R.string.neterror,
							Toast.LENGTH_LONG).show();
					break;
				case GET_CITY_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// A null obj means the cached list set in initData is already in allList.
					if (msg.obj != null) {
						allList = (ArrayList<City>) msg.obj;
					}
					// A new adapter is built on each success. hotSize is always 0 here.
					cityAdapter = new CityChooseAdapter(
							CityChooseActivity.this, hotSize);
					cityListView.setAdapter(cityAdapter);
					cityAdapter.setList(allList);
					cityAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending hide so that it cannot touch the bubble after the overlay is removed.
		mHandler.removeCallbacks(mRemoveWindow);
		// removeView is only valid if the posted addView has already run.
		if (mReady) {
			mWindowManager.removeView(mDialogText);
		}
	}

}

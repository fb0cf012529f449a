/*
 * Builds the ticket home screen: views are bound first, then, if the network is up, a worker
 * thread resolves the current city when none is known yet and sends one request for that city. It
 * splits the reply into up to five carousel themes, a hot scenic list, and up to eight hot cities
 * plus a trailing "更多" entry. Each outcome is posted as a message code to the handler, which fills
 * the grid adapters, builds the carousel dots or hides a section. The grids, the gallery and the
 * keyword list share one item listener that branches on the parent view id. Search history lives
 * in preferences as one semicolon-joined string, which onResume reloads and search rewrites.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.MyGalleryAdapter;
import cn.welnovel.adapter.TicketCityGridAdapter;
import cn.welnovel.adapter.TicketHotGridAdapter;
import cn.welnovel.domain.Scenic;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyGallery;
import cn.welnovel.view.MyGridView;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicSearchActivity;

/**
 * 门票主页
 */
public class TicketHomeActivity extends Activity implements OnClickListener {
	private Button backBtn,nearBtn;
	private RelativeLayout localHotLayout,allHotLayout,searchBtnLayout;
	private MyGallery myGallery;
	private LinearLayout focusContainer;
	private FrameLayout frameLayout;
	private MyGalleryAdapter galleryAdapter;
	private MyGridView cityGridView,hotGridView;
	private TicketCityGridAdapter cityGridAdapter;
	/**
	 * City names with every "市" removed, at most eight of them, followed by "更多"; the city grid
	 * treats its last position as the "更多" cell.
	 */
	private ArrayList<String> hotCityList;
	private TicketHotGridAdapter hotGridAdapter;
	private ArrayList<Scenic> hotScenicList;  //热门景点
	private Activity mContext;
	//全局变量
	private ProgressDialog progressDialog;
	private boolean netConnection;
	private String cityName; //当前城市
	/**
	 * Also the view id of that dot, because initFocusContainer gives each dot its position as its
	 * id.
	 */
	private int preSelImgIndex = 0;  //当前被选中的Image
	//要显示的大图片数据 ,网络图片
	private ArrayList<SmallPhoto> imgList;
	/**
	 * Message codes for the handler; the eight values 1 to 8 are all distinct, so each one selects
	 * its own case in handleMessage.
	 */
	private final int GET_TICEKT_HOME_FAILURE = 7;
	private final int GET_TICEKT_HOME_SUCCESS = 8;
	//定义失败与成功常量  主题
	private final int GET_THEME_FAILURE = 5;
	private final int GET_THEME_SUCCESS = 6;
	//热门景点
	private final int GET_HOT_SCENIC_FAILURE = 3;
	private final int GET_HOT_SCENIC_SUCCESS = 4;
	//热门城市
	private final int GET_HOT_CITY_FAILURE = 1;
	private final int GET_HOT_CITY_SUCCESS = 2;
	//搜索
	private RelativeLayout searchLayout;
	private EditText searchEditText;
	private Button searchBtn,searchDelBtn;
	private TextView searchCancel;
	private ListView keywordListView;
	private String ticketKeyword;  //所有搜索历史 ：example;hhh;
	/**
	 * Rows of the keyword list; when history exists, the last element is the "清除搜索历史" entry that
	 * onResume appends.
	 */
	private String [] keywords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_home);
		// init must run first, because initData attaches listeners to the views that init looks
		// up.
		init();
		initData();
	}

	/**
	 * init
	 */
	public void init() {
		mContext = this;
		backBtn = (Button) findViewById(R.id.ticket_home_back);
		nearBtn = (Button) findViewById(R.id.ticket_near_btn);
		cityGridView = (MyGridView) findViewById(R.id.ticket_city_GridView);
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		myGallery = (MyGallery) findViewById(R.id.ticket_home_Gallery);
		hotGridView = (MyGridView) findViewById(R.id.ticket_hot_GridView);
		focusContainer = (LinearLayout) findViewById(R.id.focus_container);
		localHotLayout = (RelativeLayout) findViewById(R.id.local_hot_Layout);
		allHotLayout = (RelativeLayout) findViewById(R.id.all_hot_Layout);
		searchLayout = (RelativeLayout) findViewById(R.id.ticket_search_layout);
		searchBtnLayout = (RelativeLayout) findViewById(R.id.search_btn_layout);
		keywordListView = (ListView) findViewById(R.id.ticket_keyword_ListView);
		searchEditText = (EditText) findViewById(R.id.ticket_search_EditText);
		searchBtn = (Button) findViewById(R.id.ticket_search_btn);
		searchDelBtn = (Button) findViewById(R.id.ticket_search_del_btn);
		searchCancel = (TextView) findViewById(R.id.ticket_search_cancel);
	}
	
	/**
	 * initData
	 */
	public void initData() {
		// Removes every "市", e.g. "北京市" becomes "北京", to match the city names used in the grid.
		if(Config.CITY_NAME != null && !"".equals(Config.CITY_NAME)) {
			cityName = Config.CITY_NAME.replaceAll("市", "");
		}
		// Created before getData so that the worker thread can append to it.
		hotCityList = new ArrayList<String>();
		//判断网络是否连接
		if(!GetNetworkInfo.getNetwork(this)){
			MyToast.showToast(this, R.string.neterror);
		}else {
			getData();    //联网获取数据
		}
		backBtn.setOnClickListener(this);
		nearBtn.setOnClickListener(this);
		searchBtnLayout.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		searchDelBtn.setOnClickListener(this);
		searchCancel.setOnClickListener(this);
		keywordListView.setOnItemClickListener(myOnItemClickListener);
		searchEditText.addTextChangedListener(mTextWatcher);
		//此处放在初始化一下，若点击城市更多，则跳转到城市选择界面，如果返回来，表示不作任何操作，则此数据已存在
		cityGridAdapter = new TicketCityGridAdapter(this);
		cityGridView.setAdapter(cityGridAdapter);
		
		//获取热门景点 
		hotGridAdapter = new TicketHotGridAdapter(this);
		hotGridView.setAdapter(hotGridAdapter);
		
		//添加监听事件
		cityGridView.setOnItemClickListener(myOnItemClickListener);
		hotGridView.setOnItemClickListener(myOnItemClickListener);
	}
	
	//文本改变 
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) { }
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {  // 大于0的时候允许点击搜索
				searchBtn.setEnabled(true);
				searchDelBtn.setVisibility(View.VISIBLE);
			}else {
				searchBtn.setEnabled(false);
				searchDelBtn.setVisibility(View.GONE);
			}
		}
	};
	
	private OnItemClickListener myOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent;
			// All four list-like views share this listener; the parent's id decides which branch
			// runs.
			switch (parent.getId()) {
			case R.id.ticket_city_GridView :
				// The last cell is the "更多" appended after the cities: with eight cities the size
				// is 9, positions 0 to 7 open the ticket list for that city, and position 8 opens
				// the city chooser with request code 3.
				if(position != hotCityList.size() - 1) {
					Intent intentCity = new Intent();
					intentCity.setClass(TicketHomeActivity.this, TicketListActivity.class);
					intentCity.putExtra("cityName", hotCityList.get(position));
					mContext.startActivity(intentCity);
				}else {
					Intent cityIntent = new Intent(mContext,CityChooseActivity.class);
					cityIntent.putExtra("cityType", 3);
					mContext.startActivityForResult(cityIntent, 3);
				}
				break;
			case R.id.ticket_hot_GridView :
				//跳转到详情
				Config.scenicId = hotScenicList.get(position).getScenicId();
				Config.scenicName = hotScenicList.get(position).getSName();
				Config.scenicImage = hotScenicList.get(position).getVoice_Picture();
				Config.isPiao = true;
				intent = new Intent(TicketHomeActivity.this,TicketDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.ticket_home_Gallery :
				//跳转到详情
				if(imgList != null && imgList.size() > 1) {
					intent = new Intent(TicketHomeActivity.this,TicketDetailActivity.class);
					Config.scenicId = imgList.get(position % imgList.size()).getId();
					Config.scenicName = imgList.get(position % imgList.size()).getName();
					Config.scenicImage = imgList.get(position % imgList.size()).getUrl();
					Config.isPiao = true;
					startActivity(intent);
				}
				break;
			case R.id.ticket_keyword_ListView :
				// The last row is either the clear-history entry or the lone "无历史记录" row. Clearing
				// empties the stored preference, shows "无历史记录" and disables the list, so that row
				// can't be clicked again.
				if(position == keywordListView.getCount() - 1){
					Config.PREFERENCESLOGIN.save("ticketKeyword", "");
					ticketKeyword = "";
					keywords = new String[]{"无历史记录"};
					keywordListView.setAdapter(new ArrayAdapter(mContext, R.layout.keyword_list_row, keywords));
					keywordListView.setEnabled(false);
				}else {
					// Any other row searches again with the stored keyword at that position.
					search(keywords[position]);
				}
				break;
			default:
				break;
			}
		}
	};
	
	//添加图片轮播的小圆点
	private void initFocusContainer() {
		for (int i = 0; i < imgList.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Ids 0 to n-1 let the selection listener find a dot with
			// focusContainer.findViewById(index).
			imageView.setId(i);
			ScaleType scaleType = ScaleType.FIT_XY;
			imageView.setScaleType(scaleType);
			// 定义每个自由的大小
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			imageView.setPadding(5, 5, 5, 5);
			// 设置默认图片
			imageView.setImageResource(R.drawable.ic_dot_normal);
			focusContainer.addView(imageView);
		}
	}
	
	//初始化gallery
	private void initGallery() {
		galleryAdapter = new MyGalleryAdapter(this, imgList);
		myGallery.setAdapter(galleryAdapter);
		myGallery.setFocusable(true);
		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex,long id) {
			  // Dots exist only when there is more than one image, because the handler builds them
			  // under the same condition; this guard keeps findViewById from returning null.
			  if(imgList != null && imgList.size() > 1) {
					// The gallery index can exceed the list size, so it is wrapped: selIndex 12
					// with five images highlights dot 2.
					int i = selIndex % imgList.size();
					// 获取以前选中的图片
					ImageView preSelImg = (ImageView) focusContainer.findViewById(preSelImgIndex);
					// 恢复为默认图片
					preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_normal));
					// 获取当前对象并更改
					ImageView curSelImg = (ImageView) focusContainer.findViewById(i);
					curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_focused));
					// Remembered so the next selection can reset this dot to the normal image.
					preSelImgIndex = i;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		myGallery.setOnItemClickListener(myOnItemClickListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_home_back :
			finish();
			break;
		case R.id.search_btn_layout :
			Intent intentSearch = new Intent(mContext, ScenicSearchActivity.class);
			intentSearch.putExtra("isPiao", true);
			startActivity(intentSearch);
			break;
		case R.id.ticket_search_btn :
			// The text is trimmed, so input made only of spaces reaches search as "" and is
			// ignored.
			String keyword = searchEditText.getText().toString().trim();
			search(keyword);
			break;
		case R.id.ticket_search_del_btn :
			searchEditText.setText("");
			break;
		case R.id.ticket_search_cancel :
			searchLayout.setVisibility(View.GONE);
			keywordListView.setVisibility(View.GONE);
			searchEditText.setText("");
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            // Uses the currently focused view's window token; this needs some view to hold focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.ticket_near_btn:
			//判断是否获取到当前位置
			if(Config.BaiduLat == 0 || Config.BaiduLng == 0) {
				MyToast.showToast(this, "没有获取到您的当前位置哦~");
				break;
			}
			Intent intent = new Intent();
			intent.setClass(TicketHomeActivity.this, TicketListActivity.class);
			intent.putExtra("isNear", true);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 跳转到门票列表（关键字搜索）
	 */
	public void search(String keyword) {
		// A null or empty keyword does nothing and leaves the history unchanged.
		if(keyword != null && !"".equals(keyword)) {
			Map<String,String> map = new HashMap<String, String>();
			map.put("guid_searchkey",keyword);
			
			Intent intent = new Intent(mContext, ScenicSearchActivity.class);
			intent.putExtra("isPiao", true);
			intent.putExtra("keyWord", keyword);
			startActivity(intent);
			searchLayout.setVisibility(View.GONE);
			keywordListView.setVisibility(View.GONE);
			searchEditText.setText("");
			
			//保存到preference key:example;hhh;
			String word = keyword + ";";
			// Removes an earlier copy of the keyword. The leading ";" lets the first entry match
			// ";word;" too, and substring(1) drops it again. Example: history "a;b;", keyword "b"
			// gives ";a;b;", then ";a;", then "a;".
			ticketKeyword = (";" + ticketKeyword).replace(";" + word, ";").substring(1);
			// The newest keyword goes first, so the history reads most recent first; the example
			// above ends as "b;a;".
			ticketKeyword = word + ticketKeyword;
			Config.PREFERENCESLOGIN.save("ticketKeyword", ticketKeyword);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so keywords saved by search appear when the user returns to
		// this screen.
		ticketKeyword = Config.PREFERENCESLOGIN.read("ticketKeyword");
		if(ticketKeyword != null && !"".equals(ticketKeyword)) {
			// split drops trailing empty strings, so "b;a;清除搜索历史;" yields exactly
			// ["b","a","清除搜索历史"], with the clear entry last.
			keywords = (ticketKeyword + "清除搜索历史;").split(";");
			keywordListView.setEnabled(true);
			keywordListView.setAdapter(new ArrayAdapter(mContext, R.layout.keyword_list_row, keywords));
		}else {
			ticketKeyword = "";
			keywords = new String[]{"无历史记录"};
			keywordListView.setAdapter(new ArrayAdapter(this, R.layout.keyword_list_row, keywords));
			// Disabled so that the placeholder row can't start a search.
			keywordListView.setEnabled(false);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 获取各种数据
	 */
	public void getData() {
		// The handler dismisses this dialog on most outcomes; the hot-scenic messages leave it
		// alone.
		progressDialog = MyProgressDialog.GetDialog(this);
		// Fresh lists for the worker thread to fill; the handler reads them only after the
		// matching success message.
		imgList = new ArrayList<SmallPhoto>();
		hotScenicList = new ArrayList<Scenic>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// City lookup runs only when Config has no city, and only a network type of 1
				// attempts it; every other case falls back to "北京".
				if(Config.CITY_NAME == null || "".equals(Config.CITY_NAME)) {
					int netType = GetNetworkInfo.checkNetType(TicketHomeActivity.this);
					if(netType == 1){
						//getCurrCity 获取当前城市
						try {
							Config.CITY_NAME = ParseGetRequest.getCurrCity();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if(Config.CITY_NAME != null && !"".equals(Config.CITY_NAME)) {
							cityName = Config.CITY_NAME.replaceAll("市", "");
						}else {
							cityName = "北京";
						}
					}else {
						cityName = "北京";
					}
				}
				
				// Request envelope: module, method and client fields, with the city name sent as
				// Data.
				String params = "";
				try {
					JSONObject obj = new JSONObject();
					obj.put("RCode","YOUR_RCODE");
					obj.put("ClientType","1");
					obj.put("Module","scenic");
					obj.put("Method","GetTicketHome"); 
					obj.put("Data",cityName); 
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);
				// An empty reply counts as a failure of the whole request.
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(GET_TICEKT_HOME_FAILURE);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");
						int success = obj.optInt("Success");
						// optInt yields 0 for a missing key, so a reply lacking either flag is
						// also treated as a failure.
						if (successNo == 0 || success == 0) {
							handler.sendEmptyMessage(GET_TICEKT_HOME_FAILURE);
						} else {
							JSONObject objData = new JSONObject(obj.optString("Data"));
							// 获取大图列表Theme
							JSONArray arrayTheme = new JSONArray(objData.optString("themelist"));
							if (arrayTheme.length() == 0) {
								handler.sendEmptyMessage(GET_THEME_FAILURE);
							} else {
								int length = arrayTheme.length();
								for (int i = 0; i < length; i++) {
									// Only the first five themes are kept; the loop stops at index
									// 5.
									if(i < 5) {
										SmallPhoto theme = new SmallPhoto();
										JSONObject itemObj = arrayTheme.optJSONObject(i);
										theme.setUrl(itemObj.optString("imgUrl"));
										theme.setId(itemObj.optString("ScenicId"));
										theme.setName(itemObj.optString("ScenicName"));
										imgList.add(theme);
									}else {
										break;
									}
								}
								//成功消息
								handler.sendEmptyMessage(GET_THEME_SUCCESS);
							}
							
							// 获取热门景点列表 
							JSONArray arrayScenic = new JSONArray(objData.optString("hotsceniclist"));
							if (arrayScenic.length() == 0) {
								handler.sendEmptyMessage(GET_HOT_SCENIC_FAILURE);
							} else {
								int length = arrayScenic.length();
								for (int i = 0; i < length; i++) {
									Scenic ticket = new Scenic();
									JSONObject itemObj = arrayScenic.optJSONObject(i);
									ticket.setScenicId(itemObj.optString("ScSpId"));
									ticket.setSName(itemObj.optString("Title"));
									ticket.setScenicPic(itemObj.optString("ImageUrl"));
									hotScenicList.add(ticket);
								}
								//成功消息
								handler.sendEmptyMessage(GET_HOT_SCENIC_SUCCESS);
							}
							
							// 获取热门城市（最多8个），最后加上“更多”
							JSONArray arrayCity = new JSONArray(objData.optString("hotcitylist"));
							if (arrayCity.length() == 0) {
								handler.sendEmptyMessage(GET_HOT_CITY_FAILURE);
							} else {
								int length = arrayCity.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = arrayCity.optJSONObject(i);
									String hotCity = itemObj.optString("CityName").replaceAll("市", "");
									// At most eight cities are kept (indices 0 to 7); together
									// with "更多" the list holds at most nine entries.
									if(i >= 8) {
										break;
									}else {
										hotCityList.add(hotCity);
									}
								}
								// Always the last entry, which lets the city grid click handler
								// recognise it by position.
								hotCityList.add("更多");
								//成功消息
								handler.sendEmptyMessage(GET_HOT_CITY_SUCCESS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_TICEKT_HOME_FAILURE);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; all data fetched by the worker reaches the views through here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_THEME_SUCCESS :
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				// Dots are built only for two or more images, but the gallery adapter is set in
				// every case.
				if(imgList != null && imgList.size() > 1) {
					initFocusContainer();
				}
				initGallery();
				break;
			// This case does not dismiss the progress dialog; the theme and city messages do that.
			case GET_HOT_SCENIC_SUCCESS :
				//设置并通知改变
				hotGridAdapter.setList(hotScenicList);
				hotGridAdapter.notifyDataSetChanged();
				break;
			case GET_HOT_CITY_SUCCESS : 
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				cityGridAdapter.setList(hotCityList);
				cityGridAdapter.notifyDataSetChanged();
				break;
			// Both failures only dismiss the dialog and leave the empty city grid visible.
			case GET_HOT_CITY_FAILURE : 
			case GET_TICEKT_HOME_FAILURE :
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case GET_HOT_SCENIC_FAILURE : 
				// Hides both the hot scenic grid and its header layout.
				hotGridView.setVisibility(View.GONE);
				allHotLayout.setVisibility(View.GONE);
				break;
			case GET_THEME_FAILURE :
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				//隐藏 图片轮播
				frameLayout.setVisibility(View.GONE);
				localHotLayout.setVisibility(View.GONE);
				break;
			default: break;
			}
			// After every message, focus moves to the search bar layout.
			searchBtnLayout.setFocusableInTouchMode(true);
	    	searchBtnLayout.setFocusable(true);
	    	searchBtnLayout.requestFocus();
		}
	};
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    myGallery.destroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回的城市名称
		if(resultCode == 3) {
			Intent intentCity = new Intent();
			intentCity.setClass(TicketHomeActivity.this, TicketListActivity.class);
			intentCity.putExtra("cityName", data.getStringExtra("cityName"));
			mContext.startActivity(intentCity);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

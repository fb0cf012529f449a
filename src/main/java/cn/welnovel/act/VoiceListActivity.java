/*
 * Shows a paged list of scenic spots that have voice guides for one city, and lets the user open a
 * spot, search, or pick another city. Each page is fetched from the web service on a background
 * thread, and the result is posted to a Handler that runs on the main thread and appends it to the
 * list that backs the adapter. pageIndex, isLoading, RecordCount and requestGeneration are shared
 * by the fetch, the handler, the scroll listener and the city-change path. getHandler must run
 * before any fetch, because the worker thread posts to it.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.activity.ScenicDetailActivity;
import smartcity.homeui.activity.ScenicSearchActivity;
import smartcity.homeui.adapter.VoiceListAdapter;

public class VoiceListActivity extends Activity {

	private String cityCode = "0";
	/**
	 * The 1-based page to request next; it advances only when a page arrives successfully, so a
	 * failed page is requested again on the next attempt.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * The total reported by the server. It starts at 0, so scroll loading cannot begin until a
	 * first page has succeeded.
	 */
	private int RecordCount;//总数
	/**
	 * Set while a request is in flight, so that scrolling cannot start a second request for the
	 * same page.
	 */
	private boolean isLoading = false;
	/**
	 * Copied into arg1 of every reply message; the handler drops replies whose value no longer
	 * matches.
	 */
	private int requestGeneration = 0;
	/**
	 * The adapter holds this same list, and it is changed only on the main thread, in the handler.
	 */
	private ArrayList<Scenic> scenicList;
	private ListView voiceListView;
	private Button cityBtn;
	private TextView noneVoiceTextView;
	private VoiceListAdapter voiceAdapter;
	private String cityName;
	/**
	 * When true, coordinates are sent with the request and the adapter is built in near mode.
	 */
	private boolean isNear;
	private Handler handler;	
	private Activity mContext;
	private ProgressDialog progressDialog;
	private boolean hasNetConnection;
	private final int GET_VOICE_FAILURE = 1;
	private final int GET_VOICE_SUCCESS = 2;
	private final int NET_ERROR = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_list);
		// Must run before initData, which uses the views found here.
		init();
		initData();
	}
	
	private void init(){
		mContext=this;
		cityBtn=(Button) findViewById(R.id.voice_city_btn);
		voiceListView=(ListView) findViewById(R.id.voice_ListView);
		noneVoiceTextView=(TextView) findViewById(R.id.none_voice_TextView);
	}
	
	private void initData(){
		voiceListView.setOnItemClickListener(MyItemClickListener);
		voiceListView.setOnScrollListener(MyOnScrollListener);
		getHandler();
		// If the current city is known, its nearby results are used; otherwise a default city is
		// used without coordinates.
		if (Config.CITY_NAME != null && !"".equals(Config.CITY_NAME)) {
			cityName = Config.CITY_NAME;
			isNear = true;
		} else {
			cityName = "北京市";
			isNear = false;
		}
		scenicList=new ArrayList<Scenic>();
		voiceAdapter=new VoiceListAdapter(mContext, isNear, scenicList);
		voiceListView.setAdapter(voiceAdapter);
		Config.SCENIC_CITY_NAME = cityName;
		cityBtn.setText(cityName);
		// With no network nothing is requested, and RecordCount stays 0, so scrolling will not
		// load either.
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			progressDialog = MyProgressDialog.GetDialog(mContext);
			getVoiceData();
		}
	}
	
	private void getVoiceData(){
		isLoading = true;
		// Captured on the calling main thread, so the reply carries the generation that was
		// current when the request was made.
		final int generation = requestGeneration;
		hasNetConnection = GetNetworkInfo.getNetwork(this);
		// No message is sent on this path, so isLoading has to be cleared here directly.
		if (!hasNetConnection) {
			MyToast.showToast(mContext, R.string.neterror);
			if (progressDialog != null)
				progressDialog.dismiss();
			isLoading = false;
		}else {			
			new Thread(new Runnable() {				
				@Override
				public void run() {
					//异步任务访问网络
					String params="";
					// If building the JSON fails, params stays an empty string and is still sent.
					try {
						//json处理
						JSONObject queryObj=new JSONObject();
						queryObj.put("cityname", cityName);
						queryObj.put("comments", "5");
						queryObj.put("voice", "1");
						if(isNear){
							queryObj.put("Lat", Config.BaiduLat);
							queryObj.put("Lon", Config.BaiduLng);
						}
						JSONObject dataObj=new JSONObject();
						dataObj.put("PageIndex", pageIndex);
						dataObj.put("PageSize", pageSize);
						dataObj.put("QueryDict", queryObj);
						JSONObject requestObj=new JSONObject();
						requestObj.put("RCode", "YOUR_RCODE");
						requestObj.put("ClientType", "1");
						requestObj.put("Module", "scenic");
						requestObj.put("Method", "getsceniclistofcity");
						requestObj.put("Data", dataObj);
						params=requestObj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// An empty response is treated as a network error rather than a parse failure.
					String reuslt=HolidayWebServiceHelper.get(params);
					Log.e("TicketListActivity", "reuslt == "+reuslt);					
					if ("".equals(reuslt)) {
						handler.obtainMessage(NET_ERROR, generation, 0).sendToTarget();
					}else {
						try {
							JSONObject responseObj=new JSONObject(reuslt);
							int successNo = responseObj.optInt("SuccessNo");
							int success = responseObj.optInt("Success");
							// Both fields must be nonzero for the Data array to be read.
							if (successNo != 0 && success != 0) {
								JSONArray JsonArray=new JSONArray(responseObj.optString("Data"));
								ArrayList<Scenic> page = new ArrayList<Scenic>();
							// An empty page counts as a failure, so PageInfo is not read and
							// pageIndex does not advance.
							if(JsonArray.length()==0){
								handler.obtainMessage(GET_VOICE_FAILURE, generation, 0).sendToTarget();
								return;
								}else{
									int length=JsonArray.length();
									for(int i=0;i<length;i++){
										JSONObject itemObj=JsonArray.optJSONObject(i);
										Scenic scenic = new Scenic();
										scenic.setScenicId(itemObj.optString("ScenicId"));
										scenic.setSName(itemObj.optString("SName"));
										scenic.setPriceNotes(itemObj.optString("PriceNotes"));
										scenic.setCity(itemObj.optString("City"));
										scenic.setLevel(itemObj.optString("Level"));
										scenic.setScenicMes(itemObj.optString("ScenicMes"));
										scenic.setListionVoiceCount(itemObj.optString("ListionVoiceCount"));
										scenic.setTicketCount(itemObj.optString("TicketCounT"));
										scenic.setSalePrice(itemObj.optString("SalePrice"));
										scenic.setVoice_Picture(itemObj.optString("voice_Picture"));
										// optBoolean yields false when a key is missing or not a
										// boolean.
										scenic.setVoice(itemObj.optBoolean("isVoice"));
										scenic.setPiao(itemObj.optBoolean("isPiao"));
										scenic.setLon(itemObj.optString("lon"));
										scenic.setLat(itemObj.optString("lat"));
										scenic.setAddress(itemObj.optString("Address"));
										scenic.setScore(itemObj.optString("Score"));
										scenic.setCommentCount(itemObj.optInt("CommentCount"));
										// Items are collected on the worker thread and appended
										// to scenicList by the handler on the main thread.
										page.add(scenic);
									}
								}
								// If PageInfo fails to parse, the catch reports a failure and the
								// parsed page is discarded.
								JSONObject pageInfoObj=new JSONObject(responseObj.optString("PageInfo"));
								int recordCount=pageInfoObj.optInt("RecordCount");// 获取总数
								Log.e("voice", "RecordCount = "+recordCount);
								// Carries the generation in arg1, the total in arg2 and the new
								// page in obj.
								handler.obtainMessage(GET_VOICE_SUCCESS, generation, recordCount, page).sendToTarget();
							}else {
								handler.obtainMessage(GET_VOICE_FAILURE, generation, 0).sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.obtainMessage(GET_VOICE_FAILURE, generation, 0).sendToTarget();
						}			
					}

				}
			}).start();
			
		}	
	}
	
	/**
	 * Stores the tapped spot's fields in the shared Config and opens the detail screen, which is
	 * started with no extras.
	 */
	private AdapterView.OnItemClickListener MyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			Config.scenicId = scenicList.get(postion).getScenicId();
			Config.scenicName = scenicList.get(postion).getSName();
			Config.scenicImage = scenicList.get(postion).getVoice_Picture();

			// The coordinates are written only when neither is null, empty or the text "null";
			// otherwise Config keeps its previous values.
			if (scenicList.get(postion).getLat() != null
					&& !"".equals(scenicList.get(postion).getLat()) && !"null".equals(scenicList.get(postion).getLat())
					&& scenicList.get(postion).getLon() != null
					&& !"".equals(scenicList.get(postion).getLon()) && !"null".equals(scenicList.get(postion).getLon())) {
				Config.scenicLat = Double.valueOf(scenicList.get(postion)
						.getLat());
				Config.scenicLng = Double.valueOf(scenicList.get(postion)
						.getLon());
			}
			Config.isPiao = false;
			Intent intent = new Intent(mContext,
					ScenicDetailActivity.class);
			startActivity(intent);
		}
	};
	
	private void getHandler(){
		// Created on the main thread from onCreate, so handleMessage runs there and can touch the
		// views and scenicList.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Replies to a request made before the city changed are ignored.
				if (msg.arg1 != requestGeneration)
					return;
				switch (msg.what) {
				// pageIndex is left as it is, so the next scroll to the bottom retries the same
				// page.
				case GET_VOICE_FAILURE:
					if (progressDialog != null)
						progressDialog.dismiss();
					voiceAdapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0) {
						noneVoiceTextView.setVisibility(View.GONE);
					} else {
						noneVoiceTextView.setVisibility(View.VISIBLE);
					}
					isLoading = false;
					break;
				case GET_VOICE_SUCCESS:
					// Example: with 20 per page and a total of 45, the list grows 20, 40, 45 while
					// pageIndex goes 2, 3, 4, and after that the scroll check stops loading.
					RecordCount = msg.arg2;
					scenicList.addAll((ArrayList<Scenic>) msg.obj);
					if (progressDialog != null)
						progressDialog.dismiss();
					voiceAdapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0) {
						noneVoiceTextView.setVisibility(View.GONE);
						// pageIndex has not been incremented yet, so this jumps to the top only
						// for the first page of a city.
						if (pageIndex == 1) {
							voiceListView.setSelection(0);
						}
					} else {
						noneVoiceTextView.setVisibility(View.VISIBLE);
					}
					pageIndex++;
					isLoading = false;
					break;
				case NET_ERROR:
					if (progressDialog != null)
						progressDialog.dismiss();
					if (scenicList != null && scenicList.size() > 0) {
						noneVoiceTextView.setVisibility(View.GONE);
					} else {
						noneVoiceTextView.setVisibility(View.VISIBLE);
					}
					// Unlike a failure, a network error also shows a toast.
					MyToast.showToast(mContext, R.string.neterror);
					isLoading = false;
					break;
				default:
					break;
				}

			};
		};
	}
	
	//返回
	public void fanhui(View view){
		finish();
	}
	
	//城市选择
	public void cityChoose(View view){
		Intent cityIntent = new Intent(this, CityChooseActivity.class);
		cityIntent.putExtra("cityType", 3);
		// The result is matched on resultCode 3 in onActivityResult; requestCode is not checked
		// there.
		startActivityForResult(cityIntent, 3);
	}
	
	//搜索
	public void search(View view){
		Intent intent=new Intent(mContext, ScenicSearchActivity.class);
		intent.putExtra("isPiao", false);
		startActivity(intent);
	}
	
	//滚动到底部时加载下一页
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs on a change of scroll state, not on each scroll. It loads only when the last
			// row is visible, fewer than RecordCount items are held, and nothing is loading. No
			// progress dialog is shown for these pages.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && scenicList.size()<RecordCount && !isLoading) {
				if (GetNetworkInfo.getNetwork(VoiceListActivity.this)) {
					getVoiceData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects data to carry cityCode and cityName.
		if(resultCode==3){
			cityCode = data.getStringExtra("cityCode");
			cityName = data.getStringExtra("cityName");
			cityBtn.setText(cityName);
			// The names are compared with the character 市 removed, so the same city written with
			// or without that suffix still counts as the current city.
			if(Config.CITY_NAME != null && Config.CITY_NAME.replaceAll("市", "").equals(cityName.replaceAll("市", ""))){
				isNear=true;
			}else {
				isNear=false;
			}
			// A fresh list and adapter replace the old ones, the page counter is reset, and the
			// generation is bumped so any reply still in flight for the old city is ignored.
			scenicList=new ArrayList<Scenic>();
			voiceAdapter=new VoiceListAdapter(mContext, isNear, scenicList);
			voiceListView.setAdapter(voiceAdapter);
			Config.SCENIC_CITY_NAME = cityName;
			pageIndex = 1;
			requestGeneration++;
			if (progressDialog != null)
				progressDialog.dismiss();
			// Cleared so the new city's first request is not blocked by a request for the old city
			// that is still running.
			isLoading = false;
			scenicList.clear();
			if (!GetNetworkInfo.getNetwork(this)) {
				MyToast.showToast(this, R.string.neterror);
			}else {
				progressDialog = MyProgressDialog.GetDialog(mContext);
				getVoiceData();				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

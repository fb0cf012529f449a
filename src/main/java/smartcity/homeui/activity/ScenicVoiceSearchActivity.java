/*
 * Searches scenic spots and shows the matching pages in a pull-to-refresh list, serving both
 * ticket and voice-guide modes chosen by isPiao. A keyword search, retry, pull-down refresh or
 * pull-up load more each sets mStatus and pageIndex and then calls getData. getData rebuilds the
 * query through initParams and sends one paged request. The callback replaces or appends rows in
 * the shared scenicList and notifies whichever adapter the mode created, then setStatus closes the
 * pull layout. Fields such as mStatus, pageIndex, isSearch, keyword and RecordCount carry state
 * between these calls.
 */
package smartcity.homeui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.homeui.adapter.TicketListAdapter;
import smartcity.homeui.adapter.VoiceListAdapter;
import smartcity.homeui.callback.SearchCallback;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.SystemBuilder;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

/**
 * 说明－该页面用于两功能共用，主要靠变量isPiao标识
 */
public class ScenicVoiceSearchActivity extends Activity implements View.OnClickListener {

	/**
	 * Load kinds read by the response callback and setStatus; STATUS_FIRST_INT holds only until
	 * the first load starts.
	 */
	public   static final int STATUS_FIRST_INT = 101;
	public   static final int STATUS_LOADING_MORE = 102;
	public   static final int STATUS_LOADING_REFRESH = 103;
	public   static final int STATUS_RELOADING = 104;
	private Context mContext;
	
	private int mStatus = STATUS_FIRST_INT; // 当前状态
	/**
	 * One-based page number; load more raises it and a failed load more lowers it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private String cityName;
    /**
     * Read once in init to pick the adapter, so only one of ticketAdapter and voiceAdapter is ever
     * created.
     */
    private boolean isPiao = false; // 标识当前是门票还是语音导览，false:语音导览
	/**
	 * The adapter receives this same list instance, so rows are changed in place and then shown
	 * with notifyDataSetChanged.
	 */
	private ArrayList<Scenic> scenicList;
	
	private ImageButton searchBtn;
	private EditText keyWordEd;
	private String keyword;
	/**
	 * Set by search() and cleared only inside onResponse; while true, the next response replaces
	 * the list instead of appending to it.
	 */
	private boolean isSearch;
	private PullToRefreshLayout mPrLPullRefresh;
	private PullableListView mLvContainer;
	private StatusView mStatusView;
	private VoiceListAdapter voiceAdapter;
	private TicketListAdapter ticketAdapter;
	/**
	 * Total record count from the last successful page, compared with scenicList.size() by load
	 * more; it starts at 0, so load more before any data reports no more rows.
	 */
	private int RecordCount;
	private TextView noneScenicTextView;//在当前城市没有找到语音导览或者门票
	/**
	 * Rebuilt on every getData call; null means the query JSON could not be built.
	 */
	private HashMap<String, Object> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_search_new);
		// A fresh launch reads the intent, and a recreated activity reads the bundle written by
		// onSaveInstanceState; keyword is not restored either way.
		if(savedInstanceState ==null){
			isPiao = getIntent().getBooleanExtra("isPiao", false);
			cityName = getIntent().getStringExtra("keyWord");
		}else{
			isPiao = savedInstanceState.getBoolean("isPiao");
			cityName = savedInstanceState.getString("cityName");
		}		
		mContext = this;
		
		// init must run first because initListener attaches to the views it finds, and init needs
		// isPiao already set.
		init();
		initListener();
		initData();
	}

	private void  init(){
		keyWordEd = (EditText) findViewById(R.id.search_content);
		searchBtn = (ImageButton) findViewById(R.id.searchbtn);
		mPrLPullRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mLvContainer = (PullableListView) findViewById(R.id.lv_search_container);
		mStatusView = (StatusView) findViewById(R.id.status_view);
		noneScenicTextView = (TextView)findViewById(R.id.none_scenic_TextView);//在当前城市没有找到语音导览或者门票
		scenicList = new ArrayList<>();
		if(isPiao){
			ticketAdapter = new TicketListAdapter(this,false, scenicList);
			mLvContainer.setAdapter(ticketAdapter);
		}else{
			voiceAdapter = new VoiceListAdapter(this, false, scenicList);
			mLvContainer.setAdapter(voiceAdapter);			
		}		
		showSoftInput();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener(){
		searchBtn.setOnClickListener(this);
		findViewById(R.id.backbtn).setOnClickListener(this);
		mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {			
			@Override
			public void refreshClick() {
				// A retry repeats the current keyword and pageIndex with the status view's
				// reloading display.
				mStatus = STATUS_RELOADING;
				getData();
			}
		});
		mLvContainer.setOnItemClickListener(new MyItemClickListener());
		mPrLPullRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Returning to page 1 with STATUS_LOADING_REFRESH makes the response clear the old
				// rows first.
				pageIndex = 1;
				mStatus = STATUS_LOADING_REFRESH;
				getData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Example: with RecordCount 45 and 40 rows loaded, page 3 is requested; with 45
				// rows loaded, the footer closes as failed.
				if (scenicList.size()<RecordCount) {
					pageIndex++;
					mStatus = STATUS_LOADING_MORE;
					getData();						
				} else {					
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_LONG).show();
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		});
		keyWordEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The check uses the untrimmed text, so spaces enable the button, and search()
				// then trims them and rejects the keyword.
				if(s.length()>0){
					searchBtn.setEnabled(true);
				}else{
					searchBtn.setEnabled(false);
				}				
			}
		});
		/**
		 * 软键盘事件
		 */
		keyWordEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// keyword is overwritten on any editor action, not only on the search key.
				keyword = keyWordEd.getText().toString().trim();
				boolean isOk = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是按了搜索键
					if(TextUtils.isEmpty(keyword)){
						Toast.makeText(ScenicVoiceSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
					}else{
						// 如果按下搜索键以后，需要隐藏虚拟键盘
						InputMethodManager imm = ((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						search();
					    isOk = true;
					}				
				}
				// Returning false for other actions leaves them to the default handling.
				return isOk;
			}
		});
	}
	
	public void initData(){
		// Voice mode also forces the keyboard open; the window input mode set in showSoftInput
		// applies to both modes.
		if(!isPiao){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The same query is rebuilt for each page, so paging and refresh repeat the last keyword
		// or city.
		initParams(); //初始化请求参数
		if(params==null){
			Toast.makeText(mContext, "获取数据失败!", Toast.LENGTH_LONG).show();
		}else{
			// Paging fields sit at the top level of params, beside QueryDict rather than inside
			// it.
			params.put("PageIndex", pageIndex);
			params.put("PageSize", pageSize);
			// 发送请求 
			new SystemBuilder()
				.module("scenic")
				.moduleMethod("getsceniclistofcity")
				.params(params)
				.needPageInfo(true)
				.netWorkChecker(new NetWorkCheckerImpl(false, mContext))
				.build()
				.execute(new SearchCallback() {
					
					@Override
					public void onBefore(RequestBuilder request) {
						// Only a keyword search or retry shows the status view's loading state;
						// refresh and load more use the pull layout's indicators.
						if(isSearch && mStatus == STATUS_RELOADING){
							mStatusView.reLoading();							
						}					
					}
					
					@Override
					public void onResponse(BaseResultBean baseResultBean, List<Scenic> list, PageInfo pageInfo) {				
						// The no-data branch runs unless both HasData and Success are 1.
						if(baseResultBean.getHasData() != 1 || baseResultBean.getSuccess() != 1){ // 暂无数据
							// An empty load more keeps the existing rows and only closes the
							// footer, while an empty refresh or new search clears the old rows
							// before the empty state shows.
							if(mStatus == STATUS_LOADING_MORE){
								Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_LONG).show();
								mPrLPullRefresh.loadmoreFinish(PullToRefreshLayout.FAIL);
							}else{								
								if(mStatus == STATUS_LOADING_REFRESH || isSearch){
									isSearch = false;
									scenicList.clear();
									if(isPiao){
										ticketAdapter.notifyDataSetChanged();
									}else{
										voiceAdapter.notifyDataSetChanged();
									}
								}
								mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
							}
						}else{ // 有数据
							// A refresh or new search replaces the list; a load more appends the
							// page to it.
							if(mStatus == STATUS_LOADING_REFRESH || isSearch){
								isSearch = false;
								scenicList.clear();
							}
							RecordCount = pageInfo.getRecordCount();
							mStatusView.setStatus(StatusView.STATUS_HIDE);
							// Each item is flagged so the adapter defers images on a non-WiFi
							// network when the config limits automatic loading to WiFi.
							if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {//仅WiFi自动加载图片且当前非WiFi时，改为点击加载图片
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setClickToLoadImage(true);
								}
							} else {//其余情况自动加载图片
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setClickToLoadImage(false);
								}
							}
							scenicList.addAll(list);
							if(isPiao){
								ticketAdapter.notifyDataSetChanged();					
								// The list cannot be null here, but it can be empty if a
								// successful response carries no items.
								if (scenicList != null && scenicList.size() > 0) {
									// Only the first page scrolls back to the top, so appended
									// pages keep the user's position.
									if (pageIndex == 1) {									
										mLvContainer.setSelection(0);
									}
									noneScenicTextView.setVisibility(View.GONE);
								} else {								
									noneScenicTextView.setVisibility(View.VISIBLE);
									noneScenicTextView.setText("没有找到符合条件的景区门票");
								}
							}else{
								voiceAdapter.notifyDataSetChanged();
								mLvContainer.requestLayout();
								if (scenicList != null && scenicList.size() > 0) {
									if (pageIndex == 1) {									
										mLvContainer.setSelection(0);
									}
									noneScenicTextView.setVisibility(View.GONE);
								} else {								
									noneScenicTextView.setVisibility(View.VISIBLE);
									noneScenicTextView.setText("没有找到符合条件的语音导游");
								}
							}					
						}
					}
					
					@Override
					public void onFinish() {
						// Reports success to setStatus, which closes whichever pull indicator the
						// current mStatus opened.
						setStatus(true);					
					}
					
					@Override
					public void onException(Exception e) {
						// Shows the exception message, then reports failure so a load more page is
						// rolled back.
						Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG).show();
						setStatus(false);					
					}
					
					@Override
					public void networkInvalid(int flag) {						
						mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
						setStatus(false);
					}
				});
		}
	}

	/**
	 * 初始请求参数
	 */
	private void initParams() {
		try {
			JSONObject queryDict = new JSONObject();
			// Three cases: a keyword searches with an empty city name; a search without a keyword
			// sends only the empty city name; otherwise the city passed in is used. The mode flag
			// is added after all three cases.
			if(!TextUtils.isEmpty(keyword)){
				queryDict.put("key", keyword);
				queryDict.put("cityname", "");
			}else if(isSearch){
				queryDict.put("cityname", "");				
			}else{
				queryDict.put("cityname", cityName);
			}
			queryDict.put(isPiao? "piao" : "voice", "1");
			
			params = new HashMap<String, Object>();
			params.put("QueryDict", queryDict);			
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
	}

	/**
	 * 设置当前状态，在加载完成之后使用
	 * 
	 * @param success 加载状态
	 */
	private void setStatus(boolean success) {
		// Example: if page 3 fails, pageIndex returns to 2, so the next pull-up requests page 3
		// again. Other statuses leave the pull layout untouched.
		if (mStatus == STATUS_LOADING_MORE) {
			if (!success) {
				pageIndex--;
			}
			mPrLPullRefresh.loadmoreFinish(success ? 0 : 1);
		} else if (mStatus == STATUS_LOADING_REFRESH) {
			mPrLPullRefresh.refreshFinish(success ? 0 : 1);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode and city survive recreation, so the list and keyword start empty.
		outState.putBoolean("isPiao", isPiao);
		outState.putString("cityName", cityName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading view is hidden here only when no load ever started.
		if (mStatus == STATUS_FIRST_INT) {
			mStatusView.hideLoading();
		}
	}
	
	/**
	 * 景区项点击事件
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {				
				Intent smartMap = new Intent(mContext,
						ScenicVoiceDetailActivity.class);
				// The string id is parsed to an int, so a non-numeric id throws
				// NumberFormatException.
				smartMap.putExtra("scenicId", Integer.parseInt(scenicList
						.get(postion).getScenicId()));
				smartMap.putExtra("source", "1");
				startActivity(smartMap);			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			fanhui(v);
			break;
		case R.id.searchbtn:
			search();
			break;

		default:
			break;
		}
	}

	private void search() {
		// The trimmed keyword is stored and used by every later page and refresh request.
		keyword = keyWordEd.getText().toString().trim();
		if (keyword.length() > 0) {				
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏输入键盘
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// These three fields are set before getData so the response replaces the list and the
			// status view shows reloading.
			mStatus = STATUS_RELOADING;
			isSearch = true;
			pageIndex = 1;
			getData();
		} else {
			// keyword has already been set to empty here, so a later refresh queries by city
			// instead, or by an empty city name while isSearch stays true.
			MyToast.showToast(this, "请输入关键字");
		}
	}

	public void fanhui(View view) {
		// The keyboard is hidden before finishing so it does not stay open over the previous
		// screen.
		StrUtil.hideKeyboard(this);
		finish();
	}

	public void showSoftInput() {
		if(keyWordEd != null){
			keyWordEd.setFocusable(true);
			keyWordEd.setFocusableInTouchMode(true);
			keyWordEd.requestFocus();
			// SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard whenever this window gains focus.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}		
	}

}

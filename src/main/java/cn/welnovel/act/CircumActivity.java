/*
 * Shows five tabbed lists of places around the coordinates in Config: four kinds from a "nearby"
 * service and hotels from a "hotel" service, each one a page of a ViewPager with a shared search
 * box. A fetch runs on a background thread, builds a JSON request, calls
 * HolidayWebServiceHelper.get, adds the parsed rows to that tab's ArrayList, stores the server's
 * total and posts a message code to handler. On the main thread, handler binds the list to the
 * tab's adapter, moves the page counter forward and shows or hides the tab's empty-text view. Each
 * tab keeps its own list, page number, total, keyword and loading flag, and a null list means the
 * tab has not been fetched yet. Scrolling to the last row fetches the next page, and the search
 * button starts the current tab again from page 1.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.CircumListAdapter;
import cn.welnovel.adapter.HotelListAdapter;
import cn.welnovel.adapter.ViewPagerAdapter;
import cn.welnovel.domain.CircumInfo;
import cn.welnovel.domain.HotelDetail;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tabs are addressed by index 0 to 4 throughout: 0 is sunchi (eatList), 1 is sunzhu (hotelList), 2
 * is sunyou (scenicList), 3 is traffic and 4 is happy. The same index is the ViewPager page, the
 * case in each switch, and the value of currIndex and msg.arg1.
 */
public class CircumActivity extends Activity {
	private Button backBtn, searchBtn, delBtn;
	private Button sunchiBtn, sunzhuBtn, sunyouBtn, trafficBtn, happyBtn;
	private EditText searchEditText;
	private ListView eatListView,hotelListView,scenicListView,trafficListView,happyListView;
	/**
	 * Stays null until the hotel tab is first fetched, and doReceive reads null as "not loaded
	 * yet". A search replaces it with a new empty list, and each page fetched is appended to it.
	 */
	private ArrayList<HotelDetail> hotelList;
	private HotelListAdapter hotelAdapter;
	private CircumListAdapter eatAdapter,scenicAdapter,trafficAdapter,happyAdapter;
	private TextView noneEatTextView,noneHotelTextView,noneScenicTextView,noneTrafficTextView,noneHappyTextView;
	private ProgressDialog progressDialog;
	private Handler handler;
	private ViewPager mPager;
	private List<View> listViews; 
	/**
	 * Index of the tab on screen. Page swipes and the tab buttons set it. getCircumList reads it
	 * when called to pick the tab it fetches, so it must already hold the target tab before that
	 * call.
	 */
	private int currIndex = 0;
	/**
	 * Checked only once, in initData, to decide whether to load the first tab. Later fetches ask
	 * GetNetworkInfo again each time.
	 */
	private boolean netConnection;
	/**
	 * Rows asked for per page by both services. With 20 per page and a RecordCount of 45, pages 1,
	 * 2 and 3 bring 20, 20 and 5 rows.
	 */
	private int pageSize = 20;
	private ArrayList<CircumInfo> eatList;
	/**
	 * pageEat is the next page to request. A first load or a search resets it to 1, and the
	 * handler increments it after a successful reply leaves eatList non-empty. eatCount holds the
	 * server's RecordCount, which the scroll listener compares with eatList.size().
	 */
	private int pageEat = 1, eatCount;
	/**
	 * True while a request for this tab is pending, so further scroll events at the list end do
	 * not start a second fetch. The handler clears it.
	 */
	private boolean isLoadEat = false;
	/**
	 * The last keyword searched on this tab. It goes into the request's QueryDict and is put back
	 * in the search box whenever the tab is selected.
	 */
	private String keywordEat = "";
	private int pageHotel = 1;
	private int hotelCount;
	private boolean isLoadHotel = false;
	private String keywordHotel = "";
	private ArrayList<CircumInfo> scenicList;
	private int pageScenic = 1, scenicCount;
	private boolean isLoadScenic = false;
	private String keywordScenic = "";
	private ArrayList<CircumInfo> trafficList;
	private int pageTraffic = 1, trafficCount;
	private boolean isLoadTraffic = false;
	private String keywordTraffic = "";
	private ArrayList<CircumInfo> happyList;
	private int pageHappy = 1, happyCount;
	private boolean isLoadHappy = false;
	private String keywordHappy = "";
	
	/**
	 * Codes the worker threads post to handler. Only GET_CIRCUM_SUCCESS carries data, the fetching
	 * tab's index in arg1. The fetched rows themselves travel through the list fields, not through
	 * the message.
	 */
	private final int NET_ERROR = 0;
	private final int GET_HOTEL_FAILURE = 1;
	private final int GET_HOTEL_SUCCESS = 2;
	private final int GET_CIRCUM_FAILURE = 3;
	private final int GET_CIRCUM_SUCCESS = 4;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circum);
		init();
		initViewPager();
		initData();
	}
	
	/**
	 * Looks up the header buttons, the search box and the ViewPager from activity_circum. Every
	 * later setup step depends on these fields being set.
	 */
	public void init(){
		backBtn = (Button)findViewById(R.id.back_btn);
		searchBtn = (Button)findViewById(R.id.search_btn);
		delBtn = (Button)findViewById(R.id.search_del_btn);
		sunchiBtn = (Button)findViewById(R.id.sunchi);
		sunzhuBtn = (Button)findViewById(R.id.sunzhu);
		sunyouBtn = (Button)findViewById(R.id.sunyou);
		trafficBtn = (Button)findViewById(R.id.sunxing);
		happyBtn = (Button)findViewById(R.id.sunyu);
		searchEditText = (EditText)findViewById(R.id.search_EditText);
		mPager = (ViewPager)findViewById(R.id.circum_ViewPager);
	}
	
	/**
	 * Attaches the listeners, creates handler and, when the network is up, starts loading tab 0.
	 */
	public void initData(){
		backBtn.setOnClickListener(MyOnClickListener);
		searchBtn.setOnClickListener(MyOnClickListener);
		delBtn.setOnClickListener(MyOnClickListener);
		sunchiBtn.setOnClickListener(MyOnClickListener);
		sunzhuBtn.setOnClickListener(MyOnClickListener);
		sunyouBtn.setOnClickListener(MyOnClickListener);
		trafficBtn.setOnClickListener(MyOnClickListener);
		happyBtn.setOnClickListener(MyOnClickListener);
		searchEditText.addTextChangedListener(mTextWatcher);
		// Must run before any fetch, because the worker threads post their results to handler.
		getHandler();
		netConnection = GetNetworkInfo.getNetwork(CircumActivity.this);
		if(netConnection){
		    // The dialog is kept in a field so that whichever handler message arrives next can
		    // dismiss it. Each new fetch replaces the reference.
		    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
		    pageEat = 1;
		    eatList = new ArrayList<CircumInfo>();
		    // currIndex is still 0 at this point, so getCircumList fetches the sunchi tab.
		    getCircumList();
		    isLoadEat = true;
		}else{
			// With no network, eatList stays null, so a later return to tab 0 through doReceive
			// tries again.
			MyToast.showToast(this, R.string.neterror);
		}
	}
	
	/**
	 * Inflates the same list layout five times, giving each tab its own ListView and empty-text
	 * view. All five lists share one item-click listener and one scroll listener, and those read
	 * currIndex to tell which tab they serve.
	 */
	private void initViewPager(){  
		listViews = new ArrayList<View>();  
		LayoutInflater mInflater = getLayoutInflater(); 
		View sunchi = mInflater.inflate(R.layout.collect_pager_listview, null);  
		View sunzhu = mInflater.inflate(R.layout.collect_pager_listview, null);  
		View sunyou = mInflater.inflate(R.layout.collect_pager_listview, null);  
		View traffic = mInflater.inflate(R.layout.collect_pager_listview, null);
		View happy = mInflater.inflate(R.layout.collect_pager_listview, null);
		
		eatListView = (ListView)sunchi.findViewById(R.id.collect_ListView);
		noneEatTextView = (TextView)sunchi.findViewById(R.id.none_collect_TextView);
		noneEatTextView.setText("没有找到符合条件的餐饮");
		eatListView.setOnItemClickListener(MyOnItemClickListener);
		eatListView.setOnScrollListener(MyOnScrollListener);
		// The second argument matches the type code getCircumList sends for this tab: 1 here, then
		// 3, 4 and 5 for the tabs below.
		eatAdapter = new CircumListAdapter(CircumActivity.this, 1);
		eatListView.setAdapter(eatAdapter);
		
		hotelListView = (ListView)sunzhu.findViewById(R.id.collect_ListView);
		noneHotelTextView = (TextView)sunzhu.findViewById(R.id.none_collect_TextView);
		noneHotelTextView.setText("没有找到符合条件的住宿");
		hotelListView.setOnItemClickListener(MyOnItemClickListener);
		hotelListView.setOnScrollListener(MyOnScrollListener);
		// Gets the same Config coordinates that getHotelList sends as Lat and Lon.
		hotelAdapter = new HotelListAdapter(CircumActivity.this,Config.scenicLat,Config.scenicLng);
		hotelListView.setAdapter(hotelAdapter);
		
		scenicListView = (ListView)sunyou.findViewById(R.id.collect_ListView);
		noneScenicTextView = (TextView)sunyou.findViewById(R.id.none_collect_TextView);
		noneScenicTextView.setText("没有找到符合条件的景点");
		scenicListView.setOnItemClickListener(MyOnItemClickListener);
		scenicListView.setOnScrollListener(MyOnScrollListener);
		scenicAdapter = new CircumListAdapter(CircumActivity.this, 3);
		scenicListView.setAdapter(scenicAdapter);
		
		trafficListView = (ListView)traffic.findViewById(R.id.collect_ListView);
		noneTrafficTextView = (TextView)traffic.findViewById(R.id.none_collect_TextView);
		noneTrafficTextView.setText("没有找到符合条件的交通信息");
		trafficListView.setOnItemClickListener(MyOnItemClickListener);
		trafficListView.setOnScrollListener(MyOnScrollListener);
		trafficAdapter = new CircumListAdapter(CircumActivity.this, 4);
		trafficListView.setAdapter(trafficAdapter);
		
		happyListView = (ListView)happy.findViewById(R.id.collect_ListView);
		noneHappyTextView = (TextView)happy.findViewById(R.id.none_collect_TextView);
		noneHappyTextView.setText("没有找到符合条件的娱乐场所");
		happyListView.setOnItemClickListener(MyOnItemClickListener);
		happyListView.setOnScrollListener(MyOnScrollListener);
		happyAdapter = new CircumListAdapter(CircumActivity.this, 5);
		happyListView.setAdapter(happyAdapter);
		
		// The order of adding sets the page index, which must match the tab index used by
		// currIndex and every switch.
		listViews.add(sunchi); 
		listViews.add(sunzhu);
		listViews.add(sunyou);
		listViews.add(traffic);
		listViews.add(happy);
		mPager.setAdapter(new ViewPagerAdapter(listViews));  
		mPager.setCurrentItem(0);  
		// The listener is attached after setCurrentItem(0), so that first selection does not run
		// doReceive. initData loads tab 0 instead.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener()); 
	}
	
	
	
	/**
	 * Only page selection is acted on. It keeps currIndex, the button highlight and lazy loading
	 * in step with swipes.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override  
		public void onPageScrollStateChanged(int arg0) {  		        
		}  
		
		@Override  
		public void onPageScrolled(int arg0, float arg1, int arg2) {  		        
		}  

		@Override  
		public void onPageSelected(int pos) { 
			// currIndex is set first because changeImageResource and doReceive both read it, and
			// getCircumList inside doReceive uses it to choose the tab.
			currIndex = pos;
			changeImageResource(currIndex);
			doReceive();
		} 
	}
	
	/**
	 * The selected tab's button gets background gr01 and colour syzs, and the other four get gr02
	 * and activity_title_bg. The tab's saved keyword is also written into the search box, which
	 * through mTextWatcher shows or hides the clear button.
	 */
	private void changeImageResource(int index){
		switch (index) {
		case 0:
			searchEditText.setText(keywordEat);
			sunchiBtn.setBackgroundResource(R.drawable.gr01);
			sunchiBtn.setTextColor(getResources().getColor(R.color.syzs));
			sunzhuBtn.setBackgroundResource(R.drawable.gr02);
			sunzhuBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunyouBtn.setBackgroundResource(R.drawable.gr02);
			sunyouBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			trafficBtn.setBackgroundResource(R.drawable.gr02);
			trafficBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			happyBtn.setBackgroundResource(R.drawable.gr02);
			happyBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			break;
		case 1:
			searchEditText.setText(keywordHotel);
			sunchiBtn.setBackgroundResource(R.drawable.gr02);
			sunchiBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunzhuBtn.setBackgroundResource(R.drawable.gr01);
			sunzhuBtn.setTextColor(getResources().getColor(R.color.syzs));
			sunyouBtn.setBackgroundResource(R.drawable.gr02);
			sunyouBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			trafficBtn.setBackgroundResource(R.drawable.gr02);
			trafficBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			happyBtn.setBackgroundResource(R.drawable.gr02);
			happyBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			break;
		case 2:
			searchEditText.setText(keywordScenic);
			sunchiBtn.setBackgroundResource(R.drawable.gr02);
			sunchiBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunzhuBtn.setBackgroundResource(R.drawable.gr02);
			sunzhuBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunyouBtn.setBackgroundResource(R.drawable.gr01);
			sunyouBtn.setTextColor(getResources().getColor(R.color.syzs));
			trafficBtn.setBackgroundResource(R.drawable.gr02);
			trafficBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			happyBtn.setBackgroundResource(R.drawable.gr02);
			happyBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			break;
		case 3:
			searchEditText.setText(keywordTraffic);
			sunchiBtn.setBackgroundResource(R.drawable.gr02);
			sunchiBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunzhuBtn.setBackgroundResource(R.drawable.gr02);
			sunzhuBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunyouBtn.setBackgroundResource(R.drawable.gr02);
			sunyouBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			trafficBtn.setBackgroundResource(R.drawable.gr01);
			trafficBtn.setTextColor(getResources().getColor(R.color.syzs));
			happyBtn.setBackgroundResource(R.drawable.gr02);
			happyBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			break;
		case 4:
			searchEditText.setText(keywordHappy);
			sunchiBtn.setBackgroundResource(R.drawable.gr02);
			sunchiBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunzhuBtn.setBackgroundResource(R.drawable.gr02);
			sunzhuBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			sunyouBtn.setBackgroundResource(R.drawable.gr02);
			sunyouBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			trafficBtn.setBackgroundResource(R.drawable.gr02);
			trafficBtn.setTextColor(getResources().getColor(R.color.activity_title_bg));
			happyBtn.setBackgroundResource(R.drawable.gr01);
			happyBtn.setTextColor(getResources().getColor(R.color.syzs));
			break;
		}
	}
	
	/**
	 * Fetches a tab only when its list is still null, so going back to a loaded tab keeps its
	 * pages and position. Without network it shows nothing and leaves the list null, so the next
	 * visit tries again.
	 */
	private void doReceive(){
		switch (currIndex) {
		case 0:
			if(eatList == null){
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
				    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
				    pageEat = 1;
				    eatList = new ArrayList<CircumInfo>();
				    getCircumList();
				    isLoadEat = true;
				}
			}
			break;
		case 1:
			// The hotel branch sets no loading flag here, because getHotelList sets isLoadHotel
			// itself.
			if(hotelList == null){
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
				    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
				    pageHotel = 1;
				    hotelList = new ArrayList<HotelDetail>();
				    getHotelList();
				}
			}
			break;
		case 2:
			if(scenicList == null){
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
				    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
				    pageScenic = 1;
				    scenicList = new ArrayList<CircumInfo>();
				    getCircumList();
				    isLoadScenic = true;
				}
			}
			break;
		case 3:
			if(trafficList == null){
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
				    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
				    pageTraffic = 1;
				    trafficList = new ArrayList<CircumInfo>();
				   getCircumList();
				    isLoadTraffic = true;
				}
			}
			break;
		case 4:
			if(happyList == null){
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
				    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
				    pageHappy = 1;
				    happyList = new ArrayList<CircumInfo>();
				   getCircumList();
				    isLoadHappy = true;
				}
			}
			break;
		}
	}
	/**
	 * One click handler for the back, clear and search buttons and the five tab buttons, told
	 * apart by view id.
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.search_del_btn:
				// Clearing the text only empties the box, which hides delBtn through mTextWatcher.
				// The tab's saved keyword changes only when search is pressed.
				searchEditText.setText("");
				break;
			case R.id.search_btn:
				// Leading and trailing spaces are dropped, so "  tea " is searched as "tea". An
				// empty keyword is left out of hotel requests but still sent for the other tabs.
				String keyword = searchEditText.getText().toString().trim();
				if(GetNetworkInfo.getNetwork(CircumActivity.this)){
					// A search restarts the current tab: page 1, a fresh empty list and the new
					// keyword. The old rows disappear when the reply is bound and the adapter gets
					// the new list.
					if(currIndex == 0){
					    pageEat = 1;
					    progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
					    eatList = new ArrayList<CircumInfo>();
					    keywordEat = keyword;
					    getCircumList();
					    isLoadEat = true;
					}else if(currIndex == 1){
						pageHotel = 1;
						progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
						hotelList = new ArrayList<HotelDetail>();
						keywordHotel = keyword;
						getHotelList();
					}else if(currIndex == 2){
						pageScenic = 1;
						progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
						scenicList = new ArrayList<CircumInfo>();
						keywordScenic = keyword;
						getCircumList();
						isLoadScenic = true;
					}else if(currIndex == 3){
						pageTraffic = 1;
						progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
						trafficList = new ArrayList<CircumInfo>();
						keywordTraffic = keyword;
						getCircumList();
						isLoadTraffic = true;
					}else if(currIndex == 4){
						pageHappy = 1;
						progressDialog = MyProgressDialog.GetDialog(CircumActivity.this);
						happyList = new ArrayList<CircumInfo>();
						keywordHappy = keyword;
						getCircumList();
						isLoadHappy = true;
					}
				}else{
					MyToast.showToast(CircumActivity.this, R.string.neterror);
				}
				// Hides the soft keyboard after a search attempt, whether or not a request was
				// sent.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				break;
			// A tab button sets currIndex and the highlight before calling setCurrentItem. When
			// that changes the page, ViewPager calls onPageSelected, which runs doReceive for the
			// new tab.
			case R.id.sunchi:
				currIndex = 0;
				changeImageResource(currIndex);
				mPager.setCurrentItem(0);  
				break;
			case R.id.sunzhu:
				currIndex = 1;
				changeImageResource(currIndex);
				mPager.setCurrentItem(1);  
				break;
			case R.id.sunyou:
				currIndex = 2;	
				changeImageResource(currIndex);
				mPager.setCurrentItem(2); 
				break;
			case R.id.sunxing:
				currIndex = 3;
				changeImageResource(currIndex);
				mPager.setCurrentItem(3); 
				break;
			case R.id.sunyu:
				currIndex = 4;
				changeImageResource(currIndex);
				mPager.setCurrentItem(4);
				break;
			}
		}
	};
	
    /**
     * Shows the clear button only while the search box holds text. It also runs when
     * changeImageResource puts a saved keyword into the box.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

      @Override
      public void afterTextChanged(Editable s) {
        if(s.length() > 0){
        	delBtn.setVisibility(View.VISIBLE);
        }else{
        	delBtn.setVisibility(View.GONE);
        }
      }
    };

	/**
	 * Opens the detail screen for the tapped row of the current tab. pos indexes the same list
	 * object that the tab's adapter was given.
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			Intent intent = new Intent();
			if(currIndex == 0){//餐饮
				intent.setClass(CircumActivity.this, MapDetailActivity.class);
				intent.putExtra("name", eatList.get(pos).getName());
				// The distance text gets an "m" appended, so "350" becomes "350m".
				intent.putExtra("dist", eatList.get(pos).getDistance()+"m");
				intent.putExtra("address", eatList.get(pos).getAddress());
				intent.putExtra("tel", eatList.get(pos).getTel());
				// The item's x goes out as "lon" and its y as "lat".
				intent.putExtra("lon", eatList.get(pos).getX());
				intent.putExtra("lat", eatList.get(pos).getY());
			}else if(currIndex == 1){//住宿
			    // Hotel rows pass only their id plus a stay period, not the row's fields.
			    intent.setClass(CircumActivity.this, HotelInfoActivity.class);
                intent.putExtra("hotelId", hotelList.get(pos).getHotelId());
                // The calendar is cut to midnight today, then moved on by one day for enterTime
                // and another day for leaveTime. If now is 15:30 on day D, enterTime is 00:00 on
                // D+1 and leaveTime is 00:00 on D+2, a one-night stay.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.add(Calendar.DATE, 1);
                Date enterTime = cal.getTime();
                cal.add(Calendar.DATE, 1);
                Date leaveTime = cal.getTime();
                intent.putExtra("enterTime", enterTime);
                intent.putExtra("leaveTime", leaveTime);
			}else if(currIndex == 2){//景点
				intent.setClass(CircumActivity.this, MapDetailActivity.class);
				intent.putExtra("name", scenicList.get(pos).getName());
				intent.putExtra("dist", scenicList.get(pos).getDistance()+"m");
				intent.putExtra("address", scenicList.get(pos).getAddress());
				intent.putExtra("tel", scenicList.get(pos).getTel());
				intent.putExtra("lon", scenicList.get(pos).getX());
				intent.putExtra("lat", scenicList.get(pos).getY());
			}else if(currIndex == 3){//交通
				intent.setClass(CircumActivity.this, MapDetailActivity.class);
				intent.putExtra("name", trafficList.get(pos).getName());
				intent.putExtra("dist", trafficList.get(pos).getDistance()+"m");
				intent.putExtra("address", trafficList.get(pos).getAddress());
				intent.putExtra("tel", trafficList.get(pos).getTel());
				intent.putExtra("lon", trafficList.get(pos).getX());
				intent.putExtra("lat", trafficList.get(pos).getY());
			}else if(currIndex == 4){//娱乐
				intent.setClass(CircumActivity.this, MapDetailActivity.class);
				intent.putExtra("name", happyList.get(pos).getName());
				intent.putExtra("dist", happyList.get(pos).getDistance()+"m");
				intent.putExtra("address", happyList.get(pos).getAddress());
				intent.putExtra("tel", happyList.get(pos).getTel());
				intent.putExtra("lon", happyList.get(pos).getX());
				intent.putExtra("lat", happyList.get(pos).getY());
			}
			startActivity(intent);
		}
		
	};
	
	/**
	 * When the scroll state changes with the list's final row visible, fetches the next page for
	 * the current tab. It does so only if that tab holds fewer rows than its RecordCount and no
	 * request for it is pending.
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With 20 rows loaded, getCount() is 20, so a last visible position of 19 means the
			// bottom has been reached.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if(currIndex == 0){
					// With RecordCount 45, 40 loaded rows give 40 < 45 and page 3 is fetched. At
					// 45 rows paging stops. The count stays 0 until a reply with PageInfo arrives,
					// so no paging happens before that.
					if(eatList.size() < eatCount){
						if(!isLoadEat){
							if(GetNetworkInfo.getNetwork(CircumActivity.this)){
								getCircumList();
								isLoadEat = true;
							}
						}
					}
				} else if(currIndex == 1){
					// No flag is set here, because getHotelList sets isLoadHotel before starting
					// its thread.
					if(hotelList.size() < hotelCount){
						if(!isLoadHotel){
							if(GetNetworkInfo.getNetwork(CircumActivity.this)){
								getHotelList();
							}
						}
					}
				} else if(currIndex == 2){
					if(scenicList.size() < scenicCount){
						if(!isLoadScenic){
							if(GetNetworkInfo.getNetwork(CircumActivity.this)){
								getCircumList();
								isLoadScenic = true;
							}
						}
					}
				} else if(currIndex == 3){
					if(trafficList.size() < trafficCount){
						if(!isLoadTraffic){
							if(GetNetworkInfo.getNetwork(CircumActivity.this)){
								getCircumList();
								isLoadTraffic = true;
							}
						}
					}
				} else if(currIndex == 4){
					if(happyList.size() < happyCount){
						if(!isLoadHappy){
							if(GetNetworkInfo.getNetwork(CircumActivity.this)){
								getCircumList();
								isLoadHappy = true;
							}
						}
					}
				}
				
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	

	/**
	 * Sends the hotel service a "gethotellist" request for pageHotel, keywordHotel and the Config
	 * coordinates, off the main thread. Returned rows become HotelDetail objects appended to
	 * hotelList, RecordCount goes into hotelCount, and the thread posts GET_HOTEL_SUCCESS. An
	 * empty reply, a failure status, an empty Data array or a parse error post GET_HOTEL_FAILURE
	 * instead.
	 */
	private void getHotelList(){
		// Set on the calling thread before the worker starts, so a scroll event right after the
		// call already sees the tab as busy.
		isLoadHotel = true;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String params = "";
                try
                {
                	JSONObject queryDict = new JSONObject();
                	queryDict.put("Lat", Config.scenicLat);
                	queryDict.put("Lon", Config.scenicLng);
                	queryDict.put("Comments", "");
               	 	// The keyword is sent only when non-empty. Otherwise the QueryDict carries
               	 	// just the coordinates and an empty Comments field.
               	 	if(keywordHotel != null && !"".equals(keywordHotel)){
                 		queryDict.put("keyword", keywordHotel);
                 	}
                    JSONObject orderby = new JSONObject();
                    orderby.put("dict", "");

                    JSONObject data = new JSONObject();
                    // pageHotel is not moved forward here. The handler increments it once the
                    // reply has been bound.
                    data.put("PageIndex", pageHotel);
                    data.put("PageSize", pageSize);
                    data.put("Orderby", orderby);
                    data.put("QueryDict", queryDict);
                    data.put("Query", "");
                    
                    JSONObject request = new JSONObject();
                    request.put("RCode", "YOUR_RCODE");
                    request.put("ClientType", "1");
                    request.put("Module", "hotel");
                    request.put("Method", "gethotellist");
                    request.put("Data", data);
                    
                    params = request.toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // 获取数据
                String reuslt = HolidayWebServiceHelper.get(params);

                Log.e("circum", "reuslt = " + reuslt);
                // An empty reply is a failure. The handler still rebinds hotelList and shows the
                // empty text if the list has no rows.
                if ("".equals(reuslt))
                {
                	handler.sendEmptyMessage(GET_HOTEL_FAILURE);
                }
                else
                {
                    try
                    {
                        JSONObject response = new JSONObject(reuslt);
                        // optInt gives 0 for a missing key, so a reply without Success counts as
                        // failure. When Success is non-zero and SuccessNo is 0, success is posted
                        // without adding rows or updating hotelCount.
                        int successNo = response.optInt("SuccessNo");
                        int success = response.optInt("Success");
                        
                        if (success == 0)
                        {
                        	handler.sendEmptyMessage(GET_HOTEL_FAILURE);
                        }
                        else if (successNo == 0)
                        {
                        	handler.sendEmptyMessage(GET_HOTEL_SUCCESS);
                        }
                        else
                        {
                            JSONArray array = new JSONArray(response
                                    .optString("Data"));

                            // An empty Data array is a failure, and PageInfo is not read in that
                            // case, so hotelCount keeps its previous value.
                            if (array.length() == 0)
                            {
                            	handler.sendEmptyMessage(GET_HOTEL_FAILURE);
                            }
                            else
                            {
                            	int length = array.length();
                                // Each element is copied field by field. A missing field gets the
                                // optString or optInt default, "" or 0.
                                for (int i = 0; i < length; i++)
                                {
                                	HotelDetail hotelInfo = new HotelDetail();
                                    JSONObject itemObj = array.optJSONObject(i);
                                    hotelInfo.setHotelId(itemObj
                                            .optString("HotelId"));
                                    hotelInfo.setName(itemObj
                                            .optString("Name"));
                                    hotelInfo.setAddress(itemObj
                                            .optString("Address"));
                                    hotelInfo.setPhone(itemObj
                                            .optString("Phone"));
                                    hotelInfo.setFax(itemObj
                                            .optString("Fax"));
                                    hotelInfo.setStarRate(itemObj
                                            .optInt("StarRate"));
                                    hotelInfo.setGoogleLat(itemObj
                                            .optString("GoogleLat"));
                                    hotelInfo.setGoogleLon(itemObj
                                            .optString("GoogleLon"));
                                    hotelInfo.setCityCode(itemObj
                                            .optString("CityCode"));
                                    hotelInfo.setFacilities(itemObj
                                            .optString("Facilities"));
                                    hotelInfo.setReviewCount(itemObj
                                            .optInt("ReviewCount"));
                                    hotelInfo.setReviewGood(itemObj
                                            .optInt("ReviewGood"));
                                    hotelInfo.setReviewPoor(itemObj
                                            .optInt("ReviewPoor"));
                                    hotelInfo.setReviewScore(itemObj
                                            .optString("ReviewScore"));
                                    hotelInfo.setMinPrice(itemObj
                                            .optInt("minPrice"));
                                    hotelInfo.setMaxPrice(itemObj
                                            .optInt("maxPrice"));
                                    hotelInfo.setImgThumb(itemObj
                                            .optString("ImgThumb"));
                                    hotelInfo.setMonthSaleCount(itemObj
                                            .optInt("MonthSaleCount"));
                                    hotelInfo.setFavariteCount(itemObj
                                            .optInt("FavariteCount"));
                                    hotelInfo.setStatus(itemObj
                                            .optInt("Status"));
                                    hotelInfo.setScore(itemObj
                                            .optString("Score"));
                                    // Rows are appended, so the list grows page after page until a
                                    // search or a first load replaces it.
                                    hotelList.add(hotelInfo);
                                }
                            }
                            
                            // PageInfo arrives as its own JSON text. If it is missing, optString
                            // gives "" and parsing it throws JSONException, which the catch below
                            // reports as a failure, even though the rows just added stay in
                            // hotelList.
                            JSONObject itemObj = new JSONObject(response
                            		.optString("PageInfo"));
                            // The total across all pages. The scroll listener compares it with
                            // hotelList.size() to decide whether more pages exist.
                            hotelCount = itemObj.optInt("RecordCount");
                            Log.e("hotle", "RecordCount = " + hotelCount);
                            handler.sendEmptyMessage(GET_HOTEL_SUCCESS);
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse error is reported as a failure, which dismisses the dialog and
                        // clears isLoadHotel.
                        e.printStackTrace();
                        handler.sendEmptyMessage(GET_HOTEL_FAILURE);
                    }
                }
            }
        }).start();
	}
	
	/**
	 * Fetches one page of nearby items for the tab in currIndex as it stands when this method
	 * is called. That value picks the keyword, the page index, the target list and which count
	 * is stored. Index 1 is not handled here, because hotels go through getHotelList.
	 */
	public void getCircumList(){
		// The tab is captured once when the method is called. A swipe while the request runs does
		// not change the QueryDict, the list filled or the arg1 sent back on success.
		final int index = currIndex;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String params = "";
                try
                {
                	JSONObject queryDict = new JSONObject();
                    queryDict.put("lat", Config.scenicLat);
                    queryDict.put("lon", Config.scenicLng);
                    JSONObject data = new JSONObject();

                    // Tabs 0, 2, 3 and 4 send type codes 1, 3, 4 and 5, matching the codes given
                    // to their CircumListAdapter. Any other index leaves out type, keyword and
                    // PageIndex.
                    if(index == 0){
                    	queryDict.put("type", "1");
                    	queryDict.put("keyword", keywordEat);
                    	data.put("PageIndex", pageEat);
                    }else if(index == 2){
                    	queryDict.put("type", "3");
                    	queryDict.put("keyword", keywordScenic);
                    	data.put("PageIndex", pageScenic);
                    }else if(index == 3){
                    	queryDict.put("type", "4");
                    	queryDict.put("keyword", keywordTraffic);
                    	data.put("PageIndex", pageTraffic);
                    }else if(index == 4){
                    	queryDict.put("type", "5");
                    	queryDict.put("keyword", keywordHappy);
                    	data.put("PageIndex", pageHappy);
                    }
                    // Unlike the hotel request, Orderby here is a plain empty string rather than
                    // an object.
                    data.put("PageSize", pageSize);
                    data.put("Orderby", "");
                    data. put("QueryDict", queryDict);
                    data.put("Query", "");
                    
                    JSONObject request = new JSONObject();
                    request.put("RCode", "YOUR_RCODE");
                    request.put("ClientType", "1");
                    request.put("Module", "nearby");
                    request.put("Method", "GetList");
                    request.put("Data", data);
                    
                    params = request.toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // 获取数据
                String reuslt = HolidayWebServiceHelper.get(params);

                Log.e("reuslt", reuslt);
                // Same failure rules as getHotelList, but failures post only the code and no tab
                // index.
                if ("".equals(reuslt))
                {
                	handler.sendEmptyMessage(GET_CIRCUM_FAILURE);
                }
                else
                {
                    try
                    {
                        JSONObject response = new JSONObject(reuslt);
                        int successNo = response.optInt("SuccessNo");
                        int success = response.optInt("Success");
                        
                        if (success == 0)
                        {
                        	handler.sendEmptyMessage(GET_CIRCUM_FAILURE);
                        }
                        else if (successNo == 0)
                        {
                        	// Success without rows: the handler rebinds the unchanged list of tab
                        	// index and moves that tab's page forward if its list already holds
                        	// rows.
                        	handler.sendMessage(handler.obtainMessage(GET_CIRCUM_SUCCESS, index, 0));
                        }
                        else
                        {
                            JSONArray array = new JSONArray(response
                                    .optString("Data"));

                            if (array.length() == 0)
                            {
                            	handler.sendEmptyMessage(GET_CIRCUM_FAILURE);
                            }
                            else
                            {
                            	int length = array.length();
                                for (int i = 0; i < length; i++)
                                {
                                	CircumInfo info = new CircumInfo();
                                    JSONObject itemObj = array.optJSONObject(i);
                                    
                                    info.setName(itemObj.optString("name"));
                                    info.setDistance(itemObj.optString("distance"));
                                    info.setAddress(itemObj.optString("address"));
                                    info.setTel(itemObj.optString("tel"));
                                    info.setY(itemObj.optString("y"));
                                    info.setX(itemObj.optString("x"));
                                    info.setKeyWord(itemObj.optString("keyWord"));
                                    
                                    // Each item is appended to the list of the tab selected when
                                    // the request was made. Page n therefore follows page n-1 in
                                    // that list.
                                    if(index == 0){
                                    	eatList.add(info);
                                    }else if(index == 2){
                                    	scenicList.add(info);
                                    }else if(index == 3){
                                    	trafficList.add(info);
                                    }else if(index == 4){
                                    	happyList.add(info);
                                    }
                                }
                            }
                            // As with hotels, a missing PageInfo makes this parse throw and the
                            // reply is reported as a failure, even though the rows just added stay
                            // in the list.
                            JSONObject itemObj = new JSONObject(response
                            		.optString("PageInfo"));
                            if(index == 0){
                            	eatCount = itemObj.optInt("RecordCount");
                            }else if(index == 2){
                            	scenicCount = itemObj.optInt("RecordCount");
                            }else if(index == 3){
                            	trafficCount = itemObj.optInt("RecordCount");
                            }else if(index == 4){
                            	happyCount = itemObj.optInt("RecordCount");
                            }
                            // arg1 carries the tab index, so the handler updates the tab that
                            // asked even if the user has moved to another one since.
                            handler.sendMessage(handler.obtainMessage(GET_CIRCUM_SUCCESS, index, 0));
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse error is reported as a failure, which dismisses the dialog and
                        // clears the loading flags.
                        e.printStackTrace();
                        handler.sendEmptyMessage(GET_CIRCUM_FAILURE);
                    }
                }
            }
        }).start();
	}
	
	/**
	 * Created from initData on the main thread, so handleMessage runs there and may touch adapters
	 * and views. Workers send only codes, and the data itself is read from the list and count
	 * fields.
	 */
	private void getHandler(){
		 handler = new Handler(){
			 
			public void handleMessage(Message msg) {
				// Every branch that shows results first dismisses the dialog of the latest fetch,
				// if one exists.
				super.handleMessage(msg);
				switch (msg.what) {
				// Clears the loading flags of all five tabs, so any tab can fetch again.
				case NET_ERROR:
				    if(progressDialog != null){
					    progressDialog.dismiss();
				    }
					isLoadEat = false;
					isLoadHotel = false;
					isLoadScenic = false;
					isLoadTraffic = false;
					isLoadHappy = false;
					break;
				// The failure path still binds hotelList, so rows added before a later parse error
				// are shown. pageHotel does not change, so the next scroll to the bottom asks for
				// the same page again.
				case GET_HOTEL_FAILURE:
				    if(progressDialog != null){
					    progressDialog.dismiss();
				    }
					// setList hands the adapter the current hotelList reference. A search replaces
					// that object, so calling notifyDataSetChanged alone would keep showing the
					// old list.
					hotelAdapter.setList(hotelList);
					hotelListView.requestLayout();
				    hotelAdapter.notifyDataSetChanged();
					if(hotelList != null && hotelList.size() > 0){
						noneHotelTextView.setVisibility(View.GONE);
					}else{
						noneHotelTextView.setVisibility(View.VISIBLE);
					}
					isLoadHotel = false;
					break;
				case GET_HOTEL_SUCCESS:
				    if(progressDialog != null){
					    progressDialog.dismiss();
				    }
					hotelAdapter.setList(hotelList);
					hotelListView.requestLayout();
				    hotelAdapter.notifyDataSetChanged();
					
					if(hotelList != null && hotelList.size() > 0){
					    // pageHotel is still 1 only when the first page of a load or search has
					    // just been bound, so the list jumps back to its top row for new results
					    // but not for appended pages.
					    if(pageHotel == 1){
					    	hotelListView.setSelection(0);
					    }
					    // Example: after page 1 of 45 results, hotelList holds 20 rows and
					    // pageHotel becomes 2, the page the next scroll to the bottom requests.
					    pageHotel ++;
						noneHotelTextView.setVisibility(View.GONE);
					}else{
						noneHotelTextView.setVisibility(View.VISIBLE);
					}
					isLoadHotel = false;
					break;
				// The failure code carries no tab index, so this updates whichever tab currIndex
				// shows now. It then clears the flags of all four non-hotel tabs, and no page
				// counter moves.
				case GET_CIRCUM_FAILURE:
				    if(progressDialog != null){
					    progressDialog.dismiss();
				    }
				    if(currIndex == 0){
				    	eatAdapter.setList(eatList);
				        eatAdapter.notifyDataSetChanged();
					    if(eatList != null && eatList.size() > 0){
						     noneEatTextView.setVisibility(View.GONE);
					    }else{
						     noneEatTextView.setVisibility(View.VISIBLE);
					    }
				    }else if(currIndex == 2){
				    	scenicAdapter.setList(scenicList);
				    	scenicAdapter.notifyDataSetChanged();
					    if(scenicList != null && scenicList.size() > 0){
						     noneScenicTextView.setVisibility(View.GONE);
					    }else{
						     noneScenicTextView.setVisibility(View.VISIBLE);
					    }
				    }else if(currIndex == 3){
				    	trafficAdapter.setList(trafficList);
				    	trafficAdapter.notifyDataSetChanged();
					    if(trafficList != null && trafficList.size() > 0){
						     noneTrafficTextView.setVisibility(View.GONE);
					    }else{
						     noneTrafficTextView.setVisibility(View.VISIBLE);
					    }
				    }else if(currIndex == 4){
				    	happyAdapter.setList(happyList);
				    	happyAdapter.notifyDataSetChanged();
					    if(happyList != null && happyList.size() > 0){
						     noneHappyTextView.setVisibility(View.GONE);
					    }else{
						     noneHappyTextView.setVisibility(View.VISIBLE);
					    }
				    }
				    isLoadEat = false;
				    isLoadScenic = false;
					isLoadTraffic = false;
					isLoadHappy = false;
					break;
				// Unlike the failure branch, this picks the tab from msg.arg1, which getCircumList
				// set from the index it captured.
				case GET_CIRCUM_SUCCESS:
				    if(progressDialog != null){
					    progressDialog.dismiss();
				    }
				    if(msg.arg1 == 0){
				    	eatAdapter.setList(eatList);
				        eatAdapter.notifyDataSetChanged();
					    if(eatList != null && eatList.size() > 0){
						    // As for hotels, page 1 means a fresh load or search, so the list
						    // scrolls to its top before the counter moves to 2.
						    if(pageEat == 1){
						    	eatListView.setSelection(0);
						    }
						    pageEat ++;
						    noneEatTextView.setVisibility(View.GONE);
					    }else{
						     noneEatTextView.setVisibility(View.VISIBLE);
					    }
					    // A success clears only the flag of the tab that made the request, unlike a failure.
					    isLoadEat = false;
				    }else if(msg.arg1 == 2){
				    	scenicAdapter.setList(scenicList);
				    	scenicAdapter.notifyDataSetChanged();
					    if(scenicList != null && scenicList.size() > 0){
						    if(pageScenic == 1){
						    	scenicListView.setSelection(0);
						    }
						    pageScenic ++;
						    noneScenicTextView.setVisibility(View.GONE);
					    }else{
						     noneScenicTextView.setVisibility(View.VISIBLE);
					    }
					    isLoadScenic = false;
				    }else if(msg.arg1 == 3){
				    	trafficAdapter.setList(trafficList);
				        trafficAdapter.notifyDataSetChanged();
					    if(trafficList != null && trafficList.size() > 0){
						    if(pageTraffic == 1){
						    	trafficListView.setSelection(0);
						    }
						    pageTraffic ++;
						    noneTrafficTextView.setVisibility(View.GONE);
					    }else{
						     noneTrafficTextView.setVisibility(View.VISIBLE);
					    }
					    isLoadTraffic = false;
				    }else if(msg.arg1 == 4){
				    	happyAdapter.setList(happyList);
				        happyAdapter.notifyDataSetChanged();
					    if(happyList != null && happyList.size() > 0){
						    if(pageHappy == 1){
						    	happyListView.setSelection(0);
						    }
						    pageHappy ++;
						    noneHappyTextView.setVisibility(View.GONE);
					    }else{
						     noneHappyTextView.setVisibility(View.VISIBLE);
					    }
					    isLoadHappy = false;
				    }
					break;
				// Codes not listed above are ignored.
				default:
					break;
				}
			} 
	    };
    }
}

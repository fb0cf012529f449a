/*
 * Shows the user's saved hotels, guides and tickets as three swipeable list pages, loading each
 * list from the web service in pages of 20 and opening a detail screen when an entry is tapped.
 * onCreate finds the views, builds the pager with its three lists and adapters, then wires the
 * clicks and loads the hotel page first. Switching tabs by header click or swipe sets currIndex,
 * which every listener reads to pick the list, counter and flags to use. A tab's list is fetched
 * only when that tab is first selected, and scrolling to the bottom fetches the next page.
 * Requests run on a background thread and report back through the main-thread Handler, which
 * refreshes the adapter, advances the page number and toggles the empty-list message.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.CollectListAdapter;
import cn.welnovel.adapter.ViewPagerAdapter;
import cn.welnovel.domain.Collect;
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

import smartcity.homeui.activity.ScenicDetailActivity;

/**
 * 酒店   导游   门票   收藏列表
 *
 */

public class MyCollectListActivity extends Activity {

	private Button backBtn;		//返回
	/**
	 * Each header tab is a layout with a text label and an indicator image; all three views of a
	 * tab lead to the same case in the click listener.
	 */
	private RelativeLayout hotelLayout,voiceLayout,ticketLayout;	
	private TextView hotelTextView,voiceTextView,ticketTextView;		//头部文字
	private ImageView hotelImageView,voiceImageView,ticketImageView;	//头部指向
	private ViewPager mPager;
	/**
	 * The three pager pages in tab order: hotel at 0, guide at 1, ticket at 2, matching currIndex.
	 */
	private List<View> listViews;
	/**
	 * Selected tab, 0 to 2; the item-click, scroll and load code all branch on it, so it must
	 * match the visible pager page.
	 */
	private int currIndex = 0;
	
	private ListView hotelListView,voiceListView,ticketListView;
	private TextView noneHotelTextView,noneVoiceTextView,noneTicketTextView;
	/**
	 * Null until that tab's first load starts; after that it grows by one page per successful
	 * response and is handed to its adapter.
	 */
	private ArrayList<Collect> hotelList,voiceList,ticketList;
	private CollectListAdapter hotelAdapter,voiceAdapter,ticketAdapter;
	/**
	 * Sent as PageSize; with RecordCount 45, pages 1, 2 and 3 return 20, 20 and 5 items, and then
	 * the list size reaches the total.
	 */
	private int pageSize = 20;		//一页请求的数量
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Message what codes for the handler, whose arg1 carries the tab index the request was made
	 * for.
	 */
	private final int NET_ERROR = 0;		//网络错误
	private final int GET_COLLECT_FAILURE = 1;		//获取收藏列表失败
	private final int GET_COLLECT_SUCCESS = 2;		//获取收藏列表成功
	private boolean netConnection;		//网络连接
	/**
	 * Next page to request per tab; reset to 1 before a tab's first load and incremented only
	 * after a successful response, so a failed page is asked for again on the next scroll.
	 */
	private int pageHotel = 1,pageVoice = 1,pageTicekt = 1;		//页数记录
	/**
	 * RecordCount from the last response's PageInfo; a tab fetches more only while its list is
	 * shorter than this, and the value stays 0 until a response with items arrives.
	 */
	private int hotelCount,voiceCount,ticketCount;	//数据总量
	/**
	 * Set when a tab's request starts and cleared by the handler on success or failure, so
	 * repeated scroll events at the list end do not send the same page twice.
	 */
	private boolean isLoadHotel = false,isLoadVoice = false,isLoadTicket = false;		//是否正在加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		
		// Order matters: initViewPager needs mPager from init, and initData starts a load whose
		// result needs the adapters and empty-text views created by initViewPager.
		init();
		initViewPager();
		initData();
	}
	
	/**
	 * 初始化控件
	 */
	private void init()
	{
		backBtn = (Button) findViewById(R.id.collect_back);
		hotelLayout = (RelativeLayout) findViewById(R.id.hotel_Layout);
		hotelTextView = (TextView) findViewById(R.id.hotel_TextView);
		hotelImageView = (ImageView) findViewById(R.id.hotel_ImageView);
		
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_Layout);
		voiceTextView = (TextView) findViewById(R.id.voice_TextView);
		voiceImageView = (ImageView) findViewById(R.id.voice_ImageView);
		
		ticketLayout = (RelativeLayout) findViewById(R.id.ticket_Layout);
		ticketTextView = (TextView) findViewById(R.id.ticket_TextView);
		ticketImageView = (ImageView) findViewById(R.id.ticket_ImageView);
		
		mPager = (ViewPager) findViewById(R.id.collect_ViewPager);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		backBtn.setOnClickListener(MyOnClickListener);
		hotelLayout.setOnClickListener(MyOnClickListener);
		hotelTextView.setOnClickListener(MyOnClickListener);
		hotelImageView.setOnClickListener(MyOnClickListener);
		voiceLayout.setOnClickListener(MyOnClickListener);
		voiceTextView.setOnClickListener(MyOnClickListener);
		voiceImageView.setOnClickListener(MyOnClickListener);
		ticketLayout.setOnClickListener(MyOnClickListener);
		ticketTextView.setOnClickListener(MyOnClickListener);
		ticketImageView.setOnClickListener(MyOnClickListener);
		
		// The handler must exist before getCollectList starts its thread, since the thread posts
		// all results to it.
		getHandler();
		// Without a network only a toast is shown and hotelList stays null, so selecting the hotel
		// page again later lets doReceive start its first load.
		netConnection = GetNetworkInfo.getNetwork(MyCollectListActivity.this);
		if(netConnection)
		{
			progressDialog = MyProgressDialog.GetDialog(MyCollectListActivity.this);
			pageHotel = 1;
			hotelList = new ArrayList<Collect>();
			// currIndex is still 0 here, so this first request is for hotels.
			getCollectList();
		}
		else
		{
			MyToast.showToast(MyCollectListActivity.this, R.string.neterror);
		}
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager()
	{
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// All three pages inflate the same layout, and each gets its own list and empty-text view.
		View hotelView = mInflater.inflate(R.layout.collect_pager_listview, null);
		View voiceView = mInflater.inflate(R.layout.collect_pager_listview, null);
		View ticketView = mInflater.inflate(R.layout.collect_pager_listview, null);
		
		hotelListView = (ListView) hotelView.findViewById(R.id.collect_ListView);
		noneHotelTextView = (TextView) hotelView.findViewById(R.id.none_collect_TextView);
		noneHotelTextView.setText("您暂时还没有收藏的酒店哦~");
		
		hotelListView.setOnItemClickListener(MyOnItemClickListener);
		hotelListView.setOnScrollListener(MyOnScrollListener);
		// The number passed is the same collection type code that the request sends for this tab:
		// 3 hotel, 2 guide, 1 ticket.
		hotelAdapter = new CollectListAdapter(MyCollectListActivity.this, 3);
		hotelListView.setAdapter(hotelAdapter);
		
		voiceListView = (ListView) voiceView.findViewById(R.id.collect_ListView);
		noneVoiceTextView = (TextView) voiceView.findViewById(R.id.none_collect_TextView);
		noneVoiceTextView.setText("您暂时还没有收藏的导游哦~");
		
		voiceListView.setOnItemClickListener(MyOnItemClickListener);
		voiceListView.setOnScrollListener(MyOnScrollListener);
		voiceAdapter = new CollectListAdapter(MyCollectListActivity.this, 2);
		voiceListView.setAdapter(voiceAdapter);
		
		ticketListView = (ListView) ticketView.findViewById(R.id.collect_ListView);
		noneTicketTextView = (TextView) ticketView.findViewById(R.id.none_collect_TextView);
		noneTicketTextView.setText("您暂时还没有收藏的门票哦~");
		
		ticketListView.setOnItemClickListener(MyOnItemClickListener);
		ticketListView.setOnScrollListener(MyOnScrollListener);
		ticketAdapter = new CollectListAdapter(MyCollectListActivity.this, 1);
		ticketListView.setAdapter(ticketAdapter);
		
		listViews.add(hotelView);
		listViews.add(voiceView);
		listViews.add(ticketView);
		
		// Pages appear in the order they were added to listViews, which fixes the meaning of each
		// currIndex value.
		mPager.setAdapter(new ViewPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 头部控件点击事件
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collect_back:
				finish();
				break;
			case R.id.hotel_Layout:
			case R.id.hotel_TextView:
			case R.id.hotel_ImageView:
				// setCurrentItem also fires onPageSelected when the page changes, which repeats
				// the highlight and runs doReceive for a first load.
				currIndex = 0;
				changeImageResource(currIndex);
				mPager.setCurrentItem(currIndex);
				break;
			case R.id.voice_Layout:
			case R.id.voice_TextView:
			case R.id.voice_ImageView:
				currIndex = 1;
				changeImageResource(currIndex);
				mPager.setCurrentItem(currIndex);
				break;
			case R.id.ticket_Layout:
			case R.id.ticket_TextView:
			case R.id.ticket_ImageView:
				currIndex = 2;
				changeImageResource(currIndex);
				mPager.setCurrentItem(currIndex);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * ListView的每条条目点击事件
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes the current tab's list, the same list its adapter was given.
			Intent intent = new Intent();
			if(currIndex == 0)
			{
				intent.setClass(MyCollectListActivity.this, HotelInfoActivity.class);
				intent.putExtra("hotelId", hotelList.get(position).getInfoId());
				// Stay dates start at midnight today and move forward: at 15:30 on day D,
				// enterTime is day D+1 at 00:00 and leaveTime is day D+2 at 00:00.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.DAY_OF_MONTH, 1);
				Date enterTime = cal.getTime();
				cal.add(Calendar.DAY_OF_MONTH, 1);
				Date leaveTime = cal.getTime();
				intent.putExtra("enterTime", enterTime);
				intent.putExtra("leaveTime",leaveTime);
			}
			else if(currIndex == 1)
			{
				intent.setClass(MyCollectListActivity.this, ScenicDetailActivity.class);
				// Guide and ticket details get the item through static Config fields rather than
				// intent extras; isPiao tells which of the two it is.
				Config.scenicId = voiceList.get(position).getInfoId();
				Config.scenicName  = voiceList.get(position).getInfoName();
				Config.isPiao = false;
			}
			else if(currIndex == 2)
			{
				intent.setClass(MyCollectListActivity.this, TicketDetailActivity.class);
				Config.scenicId = ticketList.get(position).getInfoId();
				Config.scenicName  = ticketList.get(position).getInfoName();
				Config.isPiao = true;
			}
			startActivity(intent);
		}
	};
	
	/**
	 * ListView的滚动状态监听
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		
		// Runs when scrolling starts or stops; a load starts only if the last item is visible, the
		// list has fewer items than RecordCount, no request is in flight for that tab and a
		// network is present.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//滚动到最后
			if(view.getLastVisiblePosition()== view.getCount()-1)
			{
				if(currIndex == 0)
				{
					if(hotelList != null && hotelList.size() < hotelCount && !isLoadHotel)
					{
						if(GetNetworkInfo.getNetwork(MyCollectListActivity.this))
							getCollectList();
					}
				}
				else if(currIndex == 1)
				{
					if(voiceList.size() < voiceCount && !isLoadVoice)
					{
						if(GetNetworkInfo.getNetwork(MyCollectListActivity.this))
							getCollectList();
					}
				}
				else if(currIndex == 2)
				{
					if(ticketList.size() < ticketCount && !isLoadTicket)
					{
						if(GetNetworkInfo.getNetwork(MyCollectListActivity.this))
							getCollectList();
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
	 * 头部TextView颜色和指向条颜色改变
	 * @param index	当前位置
	 */
	private void changeImageResource(int index)
	{
		// Gives the selected tab's label one color, dims the others and shows only that tab's
		// indicator image; indexes outside 0 to 2 change nothing.
		switch (index) {
		case 0:
			hotelTextView.setTextColor(getResources().getColor(R.color.home_title_bg));
			voiceTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			ticketTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			
			hotelImageView.setVisibility(View.VISIBLE);
			voiceImageView.setVisibility(View.INVISIBLE);
			ticketImageView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			hotelTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			voiceTextView.setTextColor(getResources().getColor(R.color.home_title_bg));
			ticketTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			
			hotelImageView.setVisibility(View.INVISIBLE);
			voiceImageView.setVisibility(View.VISIBLE);
			ticketImageView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			hotelTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			voiceTextView.setTextColor(getResources().getColor(R.color.activity_title_bg));
			ticketTextView.setTextColor(getResources().getColor(R.color.home_title_bg));
			
			hotelImageView.setVisibility(View.INVISIBLE);
			voiceImageView.setVisibility(View.INVISIBLE);
			ticketImageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 当切换时，判断数据是否已接收
	 */
	private void doReceive()
	{
		// Called on every page selection, but loads only when the selected tab's list has never
		// been created, so returning to a tab reuses what is already loaded.
		switch (currIndex) {
		case 0:
			// A null list means this tab has never been requested; an empty list means it was.
			// Each list is created before getCollectList because each page is added to it.
			if(hotelList == null)
			{
				progressDialog = MyProgressDialog.GetDialog(MyCollectListActivity.this);
				pageHotel = 1;
				hotelList = new ArrayList<Collect>();
				getCollectList();
			}
			break;
		case 1:
			if(voiceList == null)
			{
				voiceList = new ArrayList<Collect>();
				progressDialog = MyProgressDialog.GetDialog(MyCollectListActivity.this);
				pageVoice = 1;
				getCollectList();
			}
			break;
		case 2:
			if(ticketList == null)
			{
				ticketList = new ArrayList<Collect>();
				progressDialog = MyProgressDialog.GetDialog(MyCollectListActivity.this);
				pageTicekt = 1;
				getCollectList();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取收藏列表
	 */
	private void getCollectList()
	{
		// The tab is copied at call time, so a response still updates the tab that asked for it
		// even if the user switches pages while the request runs.
		final int index = currIndex;
		if(index == 0)
			isLoadHotel = true;
		else if(index == 1)
			isLoadVoice = true;
		else if(index == 2)
			isLoadTicket = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request is an outer object with RCode, ClientType, Module, Method and Data,
				// where Data holds PageIndex, PageSize and QueryDict, and QueryDict holds Type and
				// UserId.
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj01 = new JSONObject();
					// Type codes: hotel 3, guide 2, ticket 1.
					if(index == 0)
						obj01.put("Type", "3");
					else if(index == 1)
						obj01.put("Type", "2");
					else if(index == 2)
						obj01.put("Type", "1");
					obj01.put("UserId", userId);
					//构建data
					JSONObject obj2 = new JSONObject();
					if(index == 0)
						obj2.put("PageIndex", pageHotel);
					else if(index == 1)
						obj2.put("PageIndex", pageVoice);
					else if(index == 2)
						obj2.put("PageIndex", pageTicekt);
					obj2.put("PageSize", pageSize);
					obj2.put("QueryDict", obj01);
					
					//json外层
					JSONObject obj3 = new JSONObject();
					obj3.put("RCode", "YOUR_RCODE");	
					obj3.put("ClientType", "1");
					// Hotels use the hotel module; guides and tickets share the scenic
					// collect-list method and differ only by Type.
					if(index == 0)
					{
						obj3.put("Module", "hotel");
						obj3.put("Method", "getfavaritelist");	
					}
					else if(index == 1 || index == 2)
					{
						obj3.put("Module", "scenic");
						obj3.put("Method", "getcollectsharelist");	
					}
					obj3.put("Data", obj2);	//将data的json放到外面
				
					params = obj3.toString();		//拼装的json
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//请求数据，返回result
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Collect", "reuslt = " + reuslt);
				
				// An empty response string counts as a failure.
				if("".equals(reuslt))	//如果返回数据为空
				{
					handler.obtainMessage(GET_COLLECT_FAILURE, index, 0).sendToTarget();
				}
				else
				{
					try {
						JSONObject obj = new JSONObject(reuslt);
						// A missing or zero Success is treated as failure.
						int success = obj.optInt("Success");
						if(success == 0)
							handler.obtainMessage(GET_COLLECT_FAILURE, index, 0).sendToTarget();
						else 
						{
							JSONArray array = new JSONArray(obj.optString("Data"));
							final ArrayList<Collect> page = new ArrayList<Collect>();
							JSONObject itemObj;
							// An empty page is also reported as failure, and the count is left as
							// it was, so the page number does not advance.
							if(array.length() == 0)		//数据为0条时
							{
								handler.obtainMessage(GET_COLLECT_FAILURE, index, 0).sendToTarget();
								return;
							}
							else
							{	
								Collect collect;
								int length = array.length();
								for (int i=0;i<length;i++){
									collect = new Collect();
									itemObj = array.optJSONObject(i);
									collect.setInfoId(itemObj.optString("InfoId"));
									collect.setInfoName(itemObj.optString("InfoName"));
									collect.setImgUrl(itemObj.optString("ImgUrl"));
									collect.setSalePrice(itemObj.optString("SalePrice"));
									collect.setTotalCount(itemObj.optInt("TotalCount"));
									page.add(collect);
								}
							}
							
							// RecordCount is the server's total for this tab and decides whether
							// scrolling loads more.
							itemObj = new JSONObject(obj.optString("PageInfo"));
							if(index == 0)
								hotelCount = itemObj.optInt("RecordCount");
							else if(index == 1)
								voiceCount = itemObj.optInt("RecordCount");
							else if(index == 2)
								ticketCount = itemObj.optInt("RecordCount");
							// The page is appended on the main thread, where the adapters read the
							// lists; this Runnable is queued before the success message, so the
							// list already holds the new items when the handler refreshes the
							// adapter.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(index == 0)
										hotelList.addAll(page);
									else if(index == 1)
										voiceList.addAll(page);
									else if(index == 2)
										ticketList.addAll(page);
								}
							});
							handler.obtainMessage(GET_COLLECT_SUCCESS, index, 0).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(GET_COLLECT_FAILURE, index, 0).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	private void getHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 is the tab index captured when the request started, which may differ from
				// the tab shown now.
				int index = msg.arg1;
				switch (msg.what) {
				case GET_COLLECT_FAILURE:
					if(progressDialog != null)
						progressDialog.dismiss();
					// All three flags are cleared whichever tab failed.
					isLoadHotel = false;
					isLoadVoice = false;
					isLoadTicket = false;
					break;
				case GET_COLLECT_SUCCESS:
					if(progressDialog != null)
						progressDialog.dismiss();
					if(index == 0)
					{
						hotelAdapter.setList(hotelList);
						hotelAdapter.notifyDataSetChanged();
						pageHotel++;
					}
					else if(index == 1)
					{
						voiceAdapter.setList(voiceList);
						voiceAdapter.notifyDataSetChanged();
						pageVoice ++;
					}
					else if(index == 2)
					{
						ticketAdapter.setList(ticketList);
						ticketAdapter.notifyDataSetChanged();
						pageTicekt ++;
					}
					isLoadHotel = false;
					isLoadVoice = false;
					isLoadTicket = false;
					break;
				default:
					break;
				}
				
				// After either outcome, the reporting tab's empty-text message is shown when its
				// list is null or empty and hidden otherwise.
				if(index == 0)
				{
					if(hotelList != null && hotelList.size() > 0)
						noneHotelTextView.setVisibility(View.GONE);
					else
						noneHotelTextView.setVisibility(View.VISIBLE);
				}
				else if(index == 1)
				{
					if(voiceList != null && voiceList.size() > 0)
						noneVoiceTextView.setVisibility(View.GONE);
					else
						noneVoiceTextView.setVisibility(View.VISIBLE);
				}
				else if(index == 2)
				{
					if(ticketList != null && ticketList.size() > 0)
						noneTicketTextView.setVisibility(View.GONE);
					else
						noneTicketTextView.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	
	/**
	 * ViewPager滑动时的监听事件
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Swipes and header clicks both end up here; currIndex must be updated before
			// doReceive, which branches on it.
			currIndex = pos;
			changeImageResource(currIndex);
			doReceive();
		}
		
	}
}

/*
 * Shows the comments of the user whose id is stored under "userid", in four swipeable tabs, each a
 * ListView inside a ViewPager: page 0 vacation products, 1 hotels, 2 voice guides, 3 scenic
 * tickets. Each tab keeps its own list, page number, loading flag and all-loaded flag, and its
 * list stays null until its first load starts, in initData for tab 0 or in doReceive when a page
 * is selected. getCommentList builds a JSON request on a worker thread, and the Handler from
 * getHandler applies the parsed page on the main thread, advances that tab's page number and
 * toggles its empty hint. Scrolling a list to its last row asks for the next page until a short
 * page marks the tab complete.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.adapter.ViewPagerAdapter;
import cn.welnovel.domain.Comment;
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
 * 我的点评列表
 */
public class MyCommentListActivity extends Activity {
	private Button backBtn;// 返回按钮
	private TextView titleTextView;// 标题
	private RelativeLayout hotelLayout;// 酒店
	private TextView hotelTextView;
	private ImageView hotelImageView;
	private RelativeLayout voiceLayout;// 语音导游
	private TextView voiceTextView;
	private ImageView voiceImageView;
	private RelativeLayout ticketLayout;// 景区门票
	private TextView ticketTextView;
	private ImageView ticketImageView;
	private RelativeLayout vacationLayout;// 度假产品
	private TextView vacationTextView;
	private ImageView vacationImageView;
	private ViewPager mPager;// 页卡内容

	private ListView hotelListView;// 酒店点评Listview
	private CommentListAdapter hotelAdapter;
	private TextView noneHotelTextView;// 无点评

	private ListView vacationListView;// 度假产品点评Listview
	private CommentListAdapter vacationAdapter;
	private TextView noneVacationTextView;// 无点评

	private ListView voiceListView;// 语音导游点评Listview
	private CommentListAdapter voiceAdapter;
	private TextView noneVoiceTextView;// 无点评

	private ListView ticketListView;// 景区门票点评Listview
	private CommentListAdapter ticketAdapter;
	private TextView noneTicketTextView;// 无点评

	/**
	 * Index of the selected tab: 0 vacation, 1 hotel, 2 voice, 3 ticket. It also decides which tab
	 * getCommentList loads and which list an item click reads, so it has to match the page on
	 * screen.
	 */
	private int currIndex = 0;// 当前所在页
	/**
	 * Page views in ViewPager order; that order fixes the tab indexes used throughout.
	 */
	private List<View> listViews;// viewpager所在的View

	/**
	 * Rows asked for per request. A response shorter than this marks the tab complete: 20 rows
	 * keeps paging, 7 rows stops it.
	 */
	private int pageSize = 20;

	/**
	 * Only the dialog of the latest load is held; each new load replaces it, and both handler
	 * outcomes dismiss whatever it points to.
	 */
	private ProgressDialog progressDialog;// 数据加载中

	private Handler handler;// 消息处理

	/**
	 * Values of Message.what; arg1 of each message carries the tab index the request was made for.
	 */
	private final int NET_ERROR = 0;// 网络异常
	private final int GET_COMMENT_FAILURE = 1;// 获取列表失败
	private final int GET_COMMENT_SUCCESS = 2;// 获取列表成功

	private boolean netConnection;// 判断网络连接

	/**
	 * Each tab has the same four fields: a list that stays null until its first load starts, the
	 * 1-based page to request next (advanced only after a success), a flag set while its request
	 * is in flight, and a flag set once a page came back shorter than pageSize.
	 */
	private ArrayList<Comment> hotelList;// 酒店点评list
	private int pageHotel = 1;// 酒店 页码
	private boolean isLoadHotel = false;// 酒店 正在加载
	private boolean isAllHotel = false;// 酒店全部加载完成

	private ArrayList<Comment> voiceList;// 语音导游点评list
	private int pageVoice = 1;// 语音导游 页码
	private boolean isLoadVoice = false;// 语音导游 正在加载
	private boolean isAllVoice = false;// 语音导游 全部加载完成

	private ArrayList<Comment> ticketList;// 景区门票点评list
	private int pageTicekt = 1;// 景区门票 页码
	private boolean isLoadTicekt = false;// 景区门票 正在加载
	private boolean isAllTicket = false;// 景区门票 全部加载完成

	private ArrayList<Comment> vacationList;// 度假产品点评list
	private int pageVacation = 1;// 度假产品 页码
	private boolean isLoadVacation = false;// 度假产品 正在加载
	private boolean isAllVacation = false;// 度假产品 全部加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		init();
		initViewPager();
		// initData must come after initViewPager, because it can start the first request, whose
		// result updates the adapters and empty hints created there.
		initData();
	}

	private void init() {
		backBtn = (Button) findViewById(R.id.collect_back);
		titleTextView = (TextView) findViewById(R.id.collect_title);
		hotelLayout = (RelativeLayout) findViewById(R.id.hotel_Layout);
		hotelTextView = (TextView) findViewById(R.id.hotel_TextView);
		hotelImageView = (ImageView) findViewById(R.id.hotel_ImageView);
		voiceLayout = (RelativeLayout) findViewById(R.id.voice_Layout);
		voiceTextView = (TextView) findViewById(R.id.voice_TextView);
		voiceImageView = (ImageView) findViewById(R.id.voice_ImageView);
		ticketLayout = (RelativeLayout) findViewById(R.id.ticket_Layout);
		ticketTextView = (TextView) findViewById(R.id.ticket_TextView);
		ticketImageView = (ImageView) findViewById(R.id.ticket_ImageView);
		vacationLayout = (RelativeLayout) findViewById(R.id.vacation_Layout);
		vacationTextView = (TextView) findViewById(R.id.vacation_TextView);
		vacationImageView = (ImageView) findViewById(R.id.vacation_ImageView);
		mPager = (ViewPager) findViewById(R.id.collect_ViewPager);

		titleTextView.setText("我的点评");

		// The vacation header is made visible here; the other three headers keep the visibility
		// the layout gives them.
		vacationLayout.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// Every part of a tab header (layout, text, indicator) gets the same listener, so a tap
		// anywhere on it switches tabs.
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
		vacationLayout.setOnClickListener(MyOnClickListener);
		vacationTextView.setOnClickListener(MyOnClickListener);
		vacationImageView.setOnClickListener(MyOnClickListener);
		// The Handler must exist before getCommentList below can report to it.
		getHandler();

		// Highlights tab 0 to match the pager's starting page.
		changeImageResource(0);

		netConnection = GetNetworkInfo.getNetwork(MyCommentListActivity.this);
		// Tab 0 is loaded here because the starting page never reaches doReceive; without a
		// connection vacationList stays null, so doReceive loads it the next time page 0 is
		// selected.
		if (netConnection) {
			progressDialog = MyProgressDialog.GetDialog(this);
			pageVacation = 1;
			vacationList = new ArrayList<Comment>();
			getCommentList();
		} else {
			MyToast.showToast(MyCommentListActivity.this, R.string.neterror);
		}
	}

	private void initViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The same page layout is inflated four times, so each tab gets its own ListView and empty
		// hint.
		View hotelView = mInflater.inflate(R.layout.collect_pager_listview,
				null);
		View voiceView = mInflater.inflate(R.layout.collect_pager_listview,
				null);
		View ticketView = mInflater.inflate(R.layout.collect_pager_listview,
				null);
		View vacationView = mInflater.inflate(R.layout.collect_pager_listview,
				null);

		hotelListView = (ListView) hotelView
				.findViewById(R.id.collect_ListView);
		noneHotelTextView = (TextView) hotelView
				.findViewById(R.id.none_collect_TextView);
		noneHotelTextView.setText("您暂时还没有酒店的点评哦~");
		// All four lists share one scroll listener and one item listener; those use currIndex, not
		// the view passed in, to tell tabs apart.
		hotelListView.setOnScrollListener(MyOnScrollListener);
		hotelListView.setOnItemClickListener(MyOnItemClickListener);
		hotelAdapter = new CommentListAdapter(MyCommentListActivity.this, true);
		hotelListView.setAdapter(hotelAdapter);

		voiceListView = (ListView) voiceView
				.findViewById(R.id.collect_ListView);
		noneVoiceTextView = (TextView) voiceView
				.findViewById(R.id.none_collect_TextView);
		noneVoiceTextView.setText("您暂时还没有语音导游的点评哦~");
		voiceListView.setOnScrollListener(MyOnScrollListener);
		voiceListView.setOnItemClickListener(MyOnItemClickListener);
		voiceAdapter = new CommentListAdapter(MyCommentListActivity.this, true);
		voiceListView.setAdapter(voiceAdapter);

		ticketListView = (ListView) ticketView
				.findViewById(R.id.collect_ListView);
		noneTicketTextView = (TextView) ticketView
				.findViewById(R.id.none_collect_TextView);
		noneTicketTextView.setText("您暂时还没有门票产品的点评哦~");
		ticketListView.setOnScrollListener(MyOnScrollListener);
		ticketListView.setOnItemClickListener(MyOnItemClickListener);
		ticketAdapter = new CommentListAdapter(MyCommentListActivity.this, true);
		ticketListView.setAdapter(ticketAdapter);

		vacationListView = (ListView) vacationView
				.findViewById(R.id.collect_ListView);
		noneVacationTextView = (TextView) vacationView
				.findViewById(R.id.none_collect_TextView);
		noneVacationTextView.setText("您暂时还没有度假产品的点评哦~");
		vacationListView.setOnScrollListener(MyOnScrollListener);
		vacationListView.setOnItemClickListener(MyOnItemClickListener);
		vacationAdapter = new CommentListAdapter(MyCommentListActivity.this,
				true);
		vacationListView.setAdapter(vacationAdapter);

		// Insertion order sets the page indexes: vacation 0, hotel 1, voice 2, ticket 3, matching
		// changeImageResource and every currIndex switch.
		listViews.add(vacationView);
		listViews.add(hotelView);
		listViews.add(voiceView);
		listViews.add(ticketView);
		mPager.setAdapter(new ViewPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so selecting the first page does not call doReceive.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Highlights the header at index with home_title_bg and a visible indicator and colours the
	 * other three with activity_title_bg; INVISIBLE keeps each hidden indicator's layout space. An
	 * index outside 0 to 3 changes nothing.
	 */
	private void changeImageResource(int index) {
		switch (index) {
		case 0:
			hotelTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			voiceTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			ticketTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			vacationTextView.setTextColor(getResources().getColor(
					R.color.home_title_bg));

			hotelImageView.setVisibility(View.INVISIBLE);
			voiceImageView.setVisibility(View.INVISIBLE);
			ticketImageView.setVisibility(View.INVISIBLE);
			vacationImageView.setVisibility(View.VISIBLE);
			break;
		case 1:
			hotelTextView.setTextColor(getResources().getColor(
					R.color.home_title_bg));
			voiceTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			ticketTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			vacationTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));

			hotelImageView.setVisibility(View.VISIBLE);
			voiceImageView.setVisibility(View.INVISIBLE);
			ticketImageView.setVisibility(View.INVISIBLE);
			vacationImageView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			hotelTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			voiceTextView.setTextColor(getResources().getColor(
					R.color.home_title_bg));
			ticketTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			vacationTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));

			hotelImageView.setVisibility(View.INVISIBLE);
			voiceImageView.setVisibility(View.VISIBLE);
			ticketImageView.setVisibility(View.INVISIBLE);
			vacationImageView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			hotelTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			voiceTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));
			ticketTextView.setTextColor(getResources().getColor(
					R.color.home_title_bg));
			vacationTextView.setTextColor(getResources().getColor(
					R.color.activity_title_bg));

			hotelImageView.setVisibility(View.INVISIBLE);
			voiceImageView.setVisibility(View.INVISIBLE);
			ticketImageView.setVisibility(View.VISIBLE);
			vacationImageView.setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Swipes and setCurrentItem calls from header taps both end up here, so this drives
			// the highlight and the first load of a tab.
			currIndex = pos;
			changeImageResource(currIndex);
			doReceive();
		}
	}

	/**
	 * Starts the first load of the selected tab only while its list is still null; after that,
	 * further pages come only from scrolling. The list is created and its page reset to 1 before
	 * the request, and the dialog opened here is closed by the handler on either outcome.
	 */
	private void doReceive() {
		switch (currIndex) {
		case 0:
			if (vacationList == null) {
				progressDialog = MyProgressDialog
						.GetDialog(MyCommentListActivity.this);
				pageVacation = 1;
				vacationList = new ArrayList<Comment>();
				getCommentList();
			}
			break;
		case 1:
			if (hotelList == null) {
				progressDialog = MyProgressDialog
						.GetDialog(MyCommentListActivity.this);
				pageHotel = 1;
				hotelList = new ArrayList<Comment>();
				getCommentList();
			}
			break;
		case 2:
			if (voiceList == null) {
				voiceList = new ArrayList<Comment>();
				progressDialog = MyProgressDialog
						.GetDialog(MyCommentListActivity.this);
				pageVoice = 1;
				getCommentList();
			}
			break;
		case 3:
			if (ticketList == null) {
				ticketList = new ArrayList<Comment>();
				progressDialog = MyProgressDialog
						.GetDialog(MyCommentListActivity.this);
				pageTicekt = 1;
				getCommentList();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the request on a worker thread for the tab currIndex names when it is called, so
	 * currIndex, that tab's list and its page number must already be set. The tab's list must be
	 * non-null, because parsed rows are added to it on the main thread.
	 */
	private void getCommentList() {
		// The tab is fixed here; if the user switches tabs while the request runs, msg.arg1 still
		// routes the result to this tab.
		final int tab = currIndex;
		// Marks the tab busy so the scroll listener won't start a second request for it.
		if (tab == 1) {
			isLoadHotel = true;
		} else if (tab == 2) {
			isLoadVoice = true;
		} else if (tab == 3) {
			isLoadTicekt = true;
		} else if (tab == 0) {
			isLoadVacation = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Request shape: {RCode, ClientType, Module, Method, Data: {PageSize, PageIndex,
				// QueryDict: {UserId, Type}}}; the hotel request carries no Type.
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj01 = new JSONObject();
					JSONObject obj2 = new JSONObject();
					JSONObject obj3 = new JSONObject();
					obj01.put("UserId", userId);
					obj2.put("PageSize", pageSize);
					obj3.put("RCode", "YOUR_RCODE");
					obj3.put("ClientType", "1");
					// PageIndex is the tab's page field as read when this thread runs; the handler
					// increments it only after a successful page.
					if (tab == 1) {
						obj2.put("PageIndex", pageHotel);
						obj3.put("Module", "hotel");
						obj3.put("Method", "GetMyCommentList");
					} else if (tab == 2) {
						obj01.put("Type", "3");
						obj2.put("PageIndex", pageVoice);
						obj3.put("Module", "scenic");
						obj3.put("Method", "MyCommentList");
					} else if (tab == 3) {
						obj01.put("Type", "1");
						obj2.put("PageIndex", pageTicekt);
						obj3.put("Module", "scenic");
						obj3.put("Method", "MyCommentList");
					} else if (tab == 0) {
						obj01.put("Type", "2");
						obj2.put("PageIndex", pageVacation);
						obj3.put("Module", "tongcheng");
						obj3.put("Method", "GetMyCommentList");
					}
					obj2.put("QueryDict", obj01);
					obj3.put("Data", obj2);
					params = obj3.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Blocking call on this worker thread; an empty reply is reported as a failure.
				String reuslt = HolidayWebServiceHelper.get(params);
				if ("".equals(reuslt)) {
					handler.sendMessage(handler.obtainMessage(GET_COMMENT_FAILURE, tab, 0));
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// optInt gives 0 when Success is missing or not a number, so that case
						// also counts as failure.
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendMessage(handler.obtainMessage(GET_COMMENT_FAILURE, tab, 0));
						} else {
							// Data is read as text and parsed again; if it is not a JSON array,
							// the JSONException branch reports failure.
							JSONArray array = new JSONArray(obj
									.optString("Data"));
							// Decided before the empty check, so with 0 rows the tab is marked
							// complete and a failure is reported, and scrolling stops asking. With
							// pageSize 20, 20 rows leave the flag false and page 2 comes next; 13
							// rows set it true.
							if (array.length() < pageSize) {
								if (tab == 1) {
									isAllHotel = true;
								} else if (tab == 2) {
									isAllVoice = true;
								} else if (tab == 3) {
									isAllTicket = true;
								} else if (tab == 0) {
									isAllVacation = true;
								}
							} else {
								if (tab == 1) {
									isAllHotel = false;
								} else if (tab == 2) {
									isAllVoice = false;
								} else if (tab == 3) {
									isAllTicket = false;
								} else if (tab == 0) {
									isAllVacation = false;
								}
							}
							if (array.length() == 0) {
								handler.sendMessage(handler.obtainMessage(GET_COMMENT_FAILURE, tab, 0));
							} else {
								// Rows are parsed into a local list off the main thread; missing
								// fields take optString's default.
								final ArrayList<Comment> page = new ArrayList<Comment>();
								int length = array.length();
								for (int i = 0; i < length; i++) {
									Comment comment = new Comment();
									JSONObject itemObj = array.optJSONObject(i);
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setHeadImgUrl(itemObj.optString("HeadImgUrl"));
									comment.setScore(itemObj.optString("Score"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									page.add(comment);
								}
								// The rows are appended on the main thread, and this post is
								// queued before the success message on the same Handler, so the
								// list already holds them when the handler passes it to the
								// adapter.
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (tab == 1) {
											hotelList.addAll(page);
										} else if (tab == 2) {
											voiceList.addAll(page);
										} else if (tab == 3) {
											ticketList.addAll(page);
										} else if (tab == 0) {
											vacationList.addAll(page);
										}
									}
								});
								handler.sendMessage(handler.obtainMessage(GET_COMMENT_SUCCESS, tab, 0));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply is reported like any other failure, so the dialog
						// closes and the loading flags clear.
						handler.sendMessage(handler.obtainMessage(GET_COMMENT_FAILURE, tab, 0));
					}
				}
			}
		}).start();
	}

	/**
	 * Builds the main-thread Handler that every request reports to; it must exist before the first
	 * getCommentList call.
	 */
	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The tab the request was made for, which may differ from the tab now shown.
				int tab = msg.arg1;
				switch (msg.what) {
				case GET_COMMENT_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// The loading flags of every tab are cleared, not only the one the
					// message came from.
					isLoadHotel = false;
					isLoadVoice = false;
					isLoadTicekt = false;
					isLoadVacation = false;
					break;
				case GET_COMMENT_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					isLoadHotel = false;
					isLoadVoice = false;
					isLoadTicekt = false;
					isLoadVacation = false;
					if (tab == 1) {
						// The adapter is given the tab's list, which the posted runnable has
						// already extended. The page counter moves on only here, so after a failed
						// page the same page is asked for on the next scroll, unless the tab was
						// marked complete.
						hotelAdapter.setList(hotelList);
						hotelAdapter.notifyDataSetChanged();
						pageHotel++;
					} else if (tab == 2) {
						voiceAdapter.setList(voiceList);
						voiceAdapter.notifyDataSetChanged();
						pageVoice++;
					} else if (tab == 3) {
						ticketAdapter.setList(ticketList);
						ticketAdapter.notifyDataSetChanged();
						pageTicekt++;
					} else if (tab == 0) {
						vacationAdapter.setList(vacationList);
						vacationAdapter.notifyDataSetChanged();
						pageVacation++;
					}
					break;
				default:
					break;
				}
				// Runs for both failure and success. The empty hint for the request's tab is shown
				// when its list is still null or has no rows after the request.
				if (tab == 1) {
					if (hotelList != null && hotelList.size() > 0) {
						noneHotelTextView.setVisibility(View.GONE);
					} else {
						noneHotelTextView.setVisibility(View.VISIBLE);
					}
				} else if (tab == 2) {
					if (voiceList != null && voiceList.size() > 0) {
						noneVoiceTextView.setVisibility(View.GONE);
					} else {
						noneVoiceTextView.setVisibility(View.VISIBLE);
					}
				} else if (tab == 3) {
					if (ticketList != null && ticketList.size() > 0) {
						noneTicketTextView.setVisibility(View.GONE);
					} else {
						noneTicketTextView.setVisibility(View.VISIBLE);
					}
				} else if (tab == 0) {
					if (vacationList != null && vacationList.size() > 0) {
						noneVacationTextView.setVisibility(View.GONE);
					} else {
						noneVacationTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}

	/**
	 * Header taps set currIndex and the highlight directly, then move the pager; the first load of
	 * a tab is left to MyOnPageChangeListener.
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collect_back:// 返回按钮
				MyCommentListActivity.this.finish();
				break;
			case R.id.vacation_Layout:// 度假产品
			case R.id.vacation_TextView:
			case R.id.vacation_ImageView:
				currIndex = 0;
				changeImageResource(0);
				mPager.setCurrentItem(0);
				break;
			case R.id.hotel_Layout:// 酒店
			case R.id.hotel_TextView:
			case R.id.hotel_ImageView:
				currIndex = 1;
				changeImageResource(1);
				mPager.setCurrentItem(1);
				break;
			case R.id.voice_Layout:// 语音导游
			case R.id.voice_TextView:
			case R.id.voice_ImageView:
				currIndex = 2;
				changeImageResource(2);
				mPager.setCurrentItem(2);
				break;
			case R.id.ticket_Layout:// 景区门票
			case R.id.ticket_TextView:
			case R.id.ticket_ImageView:
				currIndex = 3;
				changeImageResource(3);
				mPager.setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses currIndex to pick the list, so it relies on currIndex matching the page of the tapped
	 * list; position indexes straight into that list.
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			if (currIndex == 1) {
				intent.setClass(MyCommentListActivity.this,
						HotelInfoActivity.class);
				intent.putExtra("hotelId", hotelList.get(position)
						.getInfoId());
				// Stay dates for the hotel screen: midnight tomorrow and midnight the day after. A
				// tap at 15:40 on day D gives D+1 00:00 and D+2 00:00.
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
			} else if (currIndex == 2) {
				intent.setClass(MyCommentListActivity.this,
						ScenicDetailActivity.class);
				// Voice and ticket targets get the scenic id and name through static Config fields
				// set before startActivity, not through extras; isPiao is false here and true for
				// tickets.
				Config.scenicId = voiceList.get(position)
						.getInfoId();
				Config.scenicName = voiceList.get(position)
						.getInfoName();
				Config.isPiao = false;
			} else if (currIndex == 3) {
				intent.setClass(MyCommentListActivity.this,
						TicketDetailActivity.class);
				Config.scenicId = ticketList.get(position)
						.getInfoId();
				Config.scenicName = ticketList.get(position)
						.getInfoName();
				Config.isPiao = true;
				intent.putExtra("needLoad", true);
			} else if (currIndex == 0) {
				// Vacation items pass only the line id, taken from InfoId.
				intent.setClass(MyCommentListActivity.this,
						VacationInfoActivity.class);
				intent.putExtra("lineId", vacationList.get(position)
						.getInfoId());

			}
			startActivity(intent);
		}
	};

	/**
	 * Fires on scroll state changes, not on every scroll step. A tab requests its next page only
	 * when its last row is visible, the tab is not complete, and none of its own requests is in
	 * flight.
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 最后可见条目为列表最后一条时自动加载下一页
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (currIndex == 1) {
					if (!isAllHotel) {
						if (!isLoadHotel)
							getCommentList();
					}
				} else if (currIndex == 2) {
					if (!isAllVoice) {
						if (!isLoadVoice)
							getCommentList();
					}
				} else if (currIndex == 3) {
					if (!isAllTicket) {
						if (!isLoadTicekt)
							getCommentList();
					}
				} else if (currIndex == 0) {
					if (!isAllVacation) {
						if (!isLoadVacation)
							getCommentList();
					}
				}
			}
		}

		// Left empty; paging is driven only by the state changes above.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
}

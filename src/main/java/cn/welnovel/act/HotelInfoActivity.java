/*
 * Shows one hotel's details, bookable rooms and recent comments, using the hotel id and stay dates
 * passed in the launching Intent. initData starts two worker threads that call
 * HolidayWebServiceHelper.get with JSON requests: one for hotel detail, images and comments, and
 * one for the room price list. Each thread fills shared fields such as detail, imgDetailList,
 * commentList, commentCount and rateList, then posts a message code to the Handler built in
 * getHandler, which updates the views on the main thread. Actions that need a login (booking a
 * room, toggling the favourite, writing a comment) store a code in action and call denglu.
 * goToAction runs the pending action after onLoginSuccess, or after onResume sees the login flag,
 * then resets action to 0. New dates from the calendar screen come back through onActivityResult
 * and reload the room list.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.adapter.HotelRoomListAdapter;
import cn.welnovel.adapter.MyGalleryAdapter;
import cn.welnovel.calendarcontrol.CalendarContorlActivity;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.HotelDetail;
import cn.welnovel.domain.NightlyRate;
import cn.welnovel.domain.Rate;
import cn.welnovel.domain.RoomInfo;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyGallery;
import cn.welnovel.view.MyListView;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all of its buttons and layouts, and it registers itself
 * as the base class's loginListener in onCreate so that a finished login calls onLoginSuccess.
 */
@SuppressLint("SimpleDateFormat")
public class HotelInfoActivity extends BaseLoginActivity implements View.OnClickListener, LoginSuccessListener {
	/**
	 * Holds the dot indicators under the gallery, one per image up to five. Their view ids are 0
	 * to 4, which the gallery's selection listener uses to find them.
	 */
	private LinearLayout focusContainer = null;
	private MyGallery gallery = null;
	private Button backBtn, locaBtn, collectBtn, commentMoreBtn;
	private RelativeLayout locationLayout, openLayout, dateLayout;// 位置layout,开业layout,时间layout
	private TextView addressTextView, distanceTextView, openTextView, enterDateTextView, leaveDateTextView,
			numStayTextView;// 地址textview,距离textview,营业执照时间textview,入住日期,离店日期和晚上数
	private MyListView roomListView, listView_comment;
	private FrameLayout collectLayout;
	private TextView collectTextView, loadRoomTextView, hotelInfoTitle, editEvaluateTextView, commentCountTextView,
			evaluateTitleTextView, photoCountTextView;// 收藏textview,正在加载房间textview,酒店名称title,"点评"标题,点评数量,评价,查看图片
	private ImageView wifiImg, pcImg, mealImg, ktvImg, line02ImageView,hotelImgBg;
	private Button editEvaluateBtn;// 点评button
	private ImageButton unfoldPackupBtn;// 展开收起按钮
	/**
	 * enterStr and leaveStr are the yyyy-MM-dd forms of the dates sent in the room price request.
	 * nightCount is kept as a string. dist is the kilometre text computed by the handler once
	 * detail arrives, and the map screen receives it.
	 */
	private String hotelId, enterStr, leaveStr, nightCount,dist;
	private Date enterTime, leaveTime;
	private HotelDetail detail;// 酒店详细信息实体
	private CommentListAdapter commentAdapter;// 点评列表的adapter
	private MyGalleryAdapter galleryAdapter;
	private HotelRoomListAdapter roomListAdapter;// 房间列表adapter
	/**
	 * Created by getHandler before any request thread starts, because every worker thread posts
	 * its result through it.
	 */
	private Handler handler;
	/**
	 * Replaced by a new list on each getRoomList call. The handler compares msg.obj against this
	 * field to drop results from an older request.
	 */
	private ArrayList<Rate> rateList;// 房间列表
	private ArrayList<Comment> commentList;// 点评列表
	/**
	 * Reassigned for each rate while the room response is parsed, so each Rate keeps its own list
	 * of nightly prices.
	 */
	private ArrayList<NightlyRate> nigRates;
	private ArrayList<SmallPhoto> imgDetailList;
	private boolean netConnection;
	/**
	 * Message codes for the handler's switch. GET_IMG_FAILURE and GET_IMG_SUCCESS run the same
	 * branch, and GET_ROOM_* messages carry the list they filled in msg.obj.
	 */
	private final int GET_IMG_FAILURE = 0;
	private final int GET_IMG_SUCCESS = 1;
	private final int GET_ROOM_FAILURE = 2;
	private final int GET_ROOM_SUCCESS = 3;
	private final int PUT_COLLECT_FAILURE = 4;
	private final int PUT_COLLECT_SUCCESS = 5;
	private final int REFRESH_COMMENT_FAILURE = 6;
	private final int REFRESH_COMMENT_SUCCESS = 7;
	private final int NET_ERROR = 8;
	private int action = 0;// 要进行的操作，默认为0,1表示选择房间,2表示收藏,3表示点评
	private int commentCount;// 点评数量
	/**
	 * Position of the last tapped room row and an index into rateList. goToAction reads it again
	 * after a login that the tap required.
	 */
	private int roomIndex = 0;
	private boolean isUnfoldEvaluate = false;// "点评"展开或收起
	private boolean isCollect = false;// 是否收藏
	/**
	 * Set before a favourite request starts and cleared by the PUT_COLLECT_* and NET_ERROR
	 * branches. While it is true, taps on the favourite controls are ignored, so at most one
	 * toggle request runs at a time.
	 */
	private boolean isLoading = false;// 数据是否正在加载
	/**
	 * View id of the highlighted dot. It starts at 0, the id of the first dot that
	 * initFocusContainer creates.
	 */
	private int preSelImgIndex = 0;// 上次选中图片的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_info);
		// Set before init and initData so that a login started from this screen reports back to
		// onLoginSuccess.
		loginListener = this;
		// init must run before initData, because initData sets text and listeners on the views
		// that init looks up.
		init();
		initData();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		focusContainer = (LinearLayout) findViewById(R.id.focus_container);
		gallery = (MyGallery) findViewById(R.id.hotel_info_Gallery);
		locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		openLayout = (RelativeLayout) findViewById(R.id.open_layout);
		dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
		addressTextView = (TextView) findViewById(R.id.address_TextView);
		distanceTextView = (TextView) findViewById(R.id.distance_TextView);
		openTextView = (TextView) findViewById(R.id.open_TextView);
		enterDateTextView = (TextView) findViewById(R.id.enter_date_TextView);
		leaveDateTextView = (TextView) findViewById(R.id.leave_date_TextView);
		numStayTextView = (TextView) findViewById(R.id.num_stay_TextView);
		backBtn = (Button) findViewById(R.id.hotel_info_back);
		locaBtn = (Button) findViewById(R.id.location_btn);
		roomListView = (MyListView) findViewById(R.id.hotel_room_ListView);
		collectBtn = (Button) findViewById(R.id.hotel_collect_btn);
		collectLayout = (FrameLayout) findViewById(R.id.hotel_collect_Layout);
		collectTextView = (TextView) findViewById(R.id.hotel_collect_TextView);
		loadRoomTextView = (TextView) findViewById(R.id.load_room_TextView);
		hotelInfoTitle = (TextView) findViewById(R.id.hotel_info_title);
		wifiImg = (ImageView) findViewById(R.id.wifi_img);
		pcImg = (ImageView) findViewById(R.id.pc_img);
		mealImg = (ImageView) findViewById(R.id.meal_img);
		ktvImg = (ImageView) findViewById(R.id.ktv_img);
		
		
		

		unfoldPackupBtn = (ImageButton) findViewById(R.id.evaluate_unfold_packup_btn);
		editEvaluateBtn = (Button) findViewById(R.id.edit_evaluate_btn);
		line02ImageView = (ImageView) findViewById(R.id.line02_ImageView);
		evaluateTitleTextView = (TextView) findViewById(R.id.vacation_evaluate_title_TextView);
		editEvaluateTextView = (TextView) findViewById(R.id.edit_evaluate_TextView);
		listView_comment = (MyListView) findViewById(R.id.hotel_evaluate_ListView);
		commentCountTextView = (TextView) findViewById(R.id.hotel_comment_count);
		commentMoreBtn = (Button) findViewById(R.id.hotel_comment_more);
		
		
		hotelImgBg=(ImageView) findViewById(R.id.hotel_img_bg);
		photoCountTextView=(TextView) findViewById(R.id.photo_count_TextView);
		
	}

	@SuppressLint("SimpleDateFormat")
	public void initData() {
		Intent intent = getIntent();
		hotelId = intent.getStringExtra("hotelId");
		// Both date extras must be Date values, because they are formatted straight away below.
		enterTime = (Date) intent.getSerializableExtra("enterTime");
		leaveTime = (Date) intent.getSerializableExtra("leaveTime");

		// The gallery starts with an adapter that has no list. initGallery replaces it once the
		// image request returns at least one image.
		galleryAdapter = new MyGalleryAdapter(this, null);
		gallery.setAdapter(galleryAdapter);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		enterStr = format.format(enterTime);
		leaveStr = format.format(leaveTime);
		enterDateTextView.setText(enterStr + "入住");
		leaveDateTextView.setText(leaveStr + "离店");
		// Nights are the whole days between the two dates, found by integer division of the
		// millisecond gap. For example, 172,800,000 ms / 1000 / 60 / 60 / 24 gives 2, and a
		// 36-hour gap truncates to 1.
		long quot = leaveTime.getTime() - enterTime.getTime();
		nightCount = (quot / 1000 / 60 / 60 / 24) + "";
		numStayTextView.setText("共" + nightCount + "晚");
		backBtn.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		locaBtn.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		unfoldPackupBtn.setOnClickListener(this);
		editEvaluateBtn.setOnClickListener(this);
		evaluateTitleTextView.setOnClickListener(this);
		commentMoreBtn.setOnClickListener(this);

		commentAdapter = new CommentListAdapter(this, false);
		listView_comment.setAdapter(commentAdapter);

		roomListAdapter = new HotelRoomListAdapter(this);
		roomListView.setAdapter(roomListAdapter);
		roomListView.setOnItemClickListener(new MyOnItemClickListener());
		gallery.setFocusableInTouchMode(true);
		gallery.setFocusable(true);
		gallery.requestFocus();

		// The handler must exist before initImgList and getRoomList start threads that post to it.
		getHandler();
		// When offline, only a toast is shown and neither request starts, so the room area keeps
		// its initial loading state.
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			// 初始化图片列表
			initImgList();
			// 获取房间列表
			getRoomList();
		}
	}

	/**
	 * 初始化gallery下边的焦点容器的数据
	 */
	private void initFocusContainer() {
		// Adds one 24x24 dot per image, capped at five. For example, 8 images give dots with ids 0
		// to 4. It is called only when there is more than one image.
		for (int i = 0; i < imgDetailList.size() && i < 5; i++) {
			ImageView imageView = new ImageView(this);
			// The view id equals the loop index, so onItemSelected can find a dot with
			// focusContainer.findViewById(i).
			imageView.setId(i);
			ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
			imageView.setScaleType(scaleType);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(24, 24);
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(R.drawable.ic_dot_normal);
			focusContainer.addView(imageView);
		}
	}

	/**
	 * 初始化图片列表
	 */
	private void initImgList() {
		// Checks the network again. If offline, no thread starts and nothing is posted to the
		// handler.
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SmallPhoto imgDetail;
					// imgDetailList is replaced at the start of every run, before the request is
					// sent.
					imgDetailList = new ArrayList<SmallPhoto>();
					String params = "";
					try {

						JSONObject data = new JSONObject();
						data.put("hotelId", hotelId);
						// Sends an empty userId when no user id is stored in the login
						// preferences.
						data.put("userId", Config.PREFERENCESLOGIN.read("userid")==null?"":Config.PREFERENCESLOGIN.read("userid"));
						data.put("comments", "5");

						JSONObject request = new JSONObject();
						request.put("RCode", "YOUR_RCODE");
						request.put("ClientType", "1");
						request.put("Module", "hotel");
						request.put("Method", "gethotel");
						request.put("Data", data);

						// If building the JSON fails, params stays empty and that empty string is
						// still passed to the request.
						params = request.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("HotelInfoImg", reuslt);
					// An empty response string is treated as a failed request.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_IMG_FAILURE);
					} else {
						try {
							JSONObject response = new JSONObject(reuslt);
							int success = response.optInt("Success");
							// optInt returns 0 for a missing field, so an absent Success field
							// counts as a failure too.
							if (success == 0) {
								handler.sendEmptyMessage(GET_IMG_FAILURE);
							} else {
								// The hotel data is read as text and parsed again, so it works
								// whether Data arrives as an object or as a JSON string.
								JSONObject objData = new JSONObject(response.optString("Data"));
								detail = new HotelDetail();

								detail.setHotelId(objData.optString("HotelId"));
								detail.setName(objData.optString("Name"));
								detail.setAddress(objData.optString("Address"));
								detail.setPhone(objData.optString("Phone"));
								detail.setFax((objData.optString("Fax")));
								detail.setStarRate(objData.optInt("StarRate"));
								detail.setGoogleLat(objData.optString("GoogleLat"));
								detail.setGoogleLon(objData.optString("GoogleLon"));
								detail.setCityCode(objData.optString("CityCode"));
								detail.setFacilities((objData.optString("Facilities")));
								detail.setMinPrice(objData.optInt("minPrice"));
								detail.setMaxPrice(objData.optInt("maxPrice"));
								detail.setImgThumb(objData.optString("ImgThumb"));
								detail.setMonthSaleCount(objData.optInt("MonthSaleCount"));
								detail.setHasWifi(objData.optInt("offer_WIFI"));
								detail.setHasKtv(objData.optInt("offer_KTV"));
								detail.setHasNet(objData.optInt("offer_NET"));
								detail.setHasEat(objData.optInt("offer_EAT"));
								detail.setFavariteCount(objData.optInt("FavoriteCount"));
								detail.setIsFavorite(objData.optBoolean("IsFavorite"));
								detail.setPostalCode(objData.optString("PostalCode"));
								detail.setEstablishmentDate(objData.optString("EstablishmentDate"));
								detail.setRenovationDate(objData.optString("RenovationDate"));
								detail.setCategory(objData.optInt("Category"));
								detail.setGroupId(objData.optInt("GroupId"));
								detail.setBrandId(objData.optInt("BrandId"));
								detail.setIsEconomic(objData.optInt("IsEconomic"));
								detail.setIsApartment(objData.optInt("IsApartment"));
								detail.setDistrictsId(objData.optString("DistrictsId"));
								detail.setCLId(objData.optString("CLId"));
								detail.setCreditCards(objData.optString("CreditCards"));
								detail.setIntroEditor(objData.optString("IntroEditor"));
								detail.setDescription(objData.optString("Description"));
								detail.setGeneralAmenities(objData.optString("GeneralAmenities"));
								detail.setRecreationAmenities(objData.optString("RecreationAmenities"));
								detail.setDiningAmenities(objData.optString("DiningAmenities"));
								detail.setTraffic(objData.optString("Traffic"));
								detail.setReviewCount(objData.optInt("ReviewCount"));
								detail.setReviewGood(objData.optInt("ReviewGood"));
								detail.setReviewPoor(objData.optInt("ReviewPoor"));
								detail.setReviewScore(objData.optString("ReviewScore"));
								detail.setStatus(objData.optInt("Status"));

								// A missing imagelist gives an empty string, and parsing it as a
								// JSONArray throws JSONException, which leads to the catch below.
								// An empty array posts GET_IMG_FAILURE but parsing still
								// continues, so GET_IMG_SUCCESS is posted afterwards as well.
								JSONArray arrayImg = new JSONArray(objData.optString("imagelist"));
								if (arrayImg.length() == 0) {
									handler.sendEmptyMessage(GET_IMG_FAILURE);
								} else {
									for (int j = 0; j < arrayImg.length(); j++) {
										imgDetail = new SmallPhoto();
										JSONObject itemObj = arrayImg.optJSONObject(j);
										imgDetail.setId(itemObj.optString("Id"));
										// Each photo is labelled with the hotel's Name. The single
										// Location value is used for both the thumbnail URL and
										// the full-size URL.
										imgDetail.setName(objData.optString("Name"));
										imgDetail.setUrl(itemObj.optString("Location"));
										imgDetail.setUrlmax(itemObj.optString("Location"));
										imgDetailList.add(imgDetail);
									}
								}

								// The total number of comments on the server, which can be larger
								// than the list that is returned. The "more" button compares the
								// two numbers.
								commentCount = objData.optInt("CommentCount");
								String commStr = objData.optString("CommentList");
								commentList = new ArrayList<Comment>();
								// optString returns the text "null" for a JSON null, so that value
								// is excluded along with null and the empty string before parsing.
								if (commStr != null && !"null".equals(commStr) && !"".equals(commStr)) {
									JSONArray comment_array = new JSONArray(objData.optString("CommentList"));
									if (comment_array != null && comment_array.length() > 0) {
										for (int j = 0; j < comment_array.length(); j++) {
											Comment comment = new Comment();
											JSONObject itemObj2 = comment_array.optJSONObject(j);
											comment.setInfoId(itemObj2.optString("InfoId"));
											comment.setInfoName(itemObj2.optString("InfoName"));
											comment.setHeadImgUrl(itemObj2.optString("HeadImgUrl"));
											comment.setScore(itemObj2.optString("Score"));
											comment.setContent(itemObj2.optString("Content"));
											comment.setCommentTime(itemObj2.optString("CommentTime"));
											comment.setUserId(itemObj2.optString("UserId"));
											comment.setUserName(itemObj2.optString("UserName"));
											commentList.add(comment);
										}
									}
								}
								// The handler fills the comment adapter from detail's list, so the
								// list is attached to detail before success is posted.
								detail.setCommentList(commentList);

								handler.sendEmptyMessage(GET_IMG_SUCCESS);
							}
						} catch (JSONException e) {
							// A malformed response is reported as a failure; fields not yet parsed
							// stay unfilled.
							handler.sendEmptyMessage(GET_IMG_FAILURE);
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Reloads the first page of comments after the comment editor returns. It replaces commentList
	 * and commentCount only on a non-empty result, then posts REFRESH_COMMENT_SUCCESS or
	 * REFRESH_COMMENT_FAILURE.
	 */
	private void refreshComment() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					JSONObject queryDict = new JSONObject();
					queryDict.put("HotelId", hotelId);

					JSONObject pageData = new JSONObject();
					pageData.put("PageIndex", 1);
					pageData.put("PageSize", 5);
					// The request always asks for page 1 with 5 items. The real total is read back
					// from PageInfo.RecordCount.
					pageData.put("RecordCount", 0);
					pageData.put("QueryDict", queryDict);

					JSONObject request = new JSONObject();
					request.put("RCode", "YOUR_RCODE");
					request.put("ClientType", "1");
					request.put("Module", "hotel");
					request.put("Method", "GetCommentListOfHotel");
					request.put("Data", pageData);

					params = request.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);

				Log.e("comment", "result = " + result);
				// A null or empty response, Success of 0, an empty comment array and a parse error
				// all post REFRESH_COMMENT_FAILURE. The handler has no branch for that code, so
				// the old list stays on screen.
				if (result != null && !"".equals(result)) {
					try {
						JSONObject response = new JSONObject(result);

						int Success = response.optInt("Success");
						if (Success == 0) {
							handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
						} else {
							/* 点评评论 */
							JSONArray array = new JSONArray(response.optString("Data"));
							if (array.length() == 0) {
								handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
							} else {
								commentList = new ArrayList<Comment>();
								Comment comment;
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array.optJSONObject(i);
									comment = new Comment();
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									// Comments loaded here get no avatar URL, unlike those parsed
									// in initImgList.
									comment.setHeadImgUrl("");
									comment.setScore(itemObj.optString("Score"));
									commentList.add(comment);
								}

								JSONObject infoObj = new JSONObject(response.optString("PageInfo"));
								// 点评数量
								commentCount = infoObj.optInt("RecordCount");

								handler.sendEmptyMessage(REFRESH_COMMENT_SUCCESS);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * 加载gallery
	 */
	private void initGallery() {
		// Runs from the handler once at least one image has been parsed. It swaps in an adapter
		// backed by imgDetailList.
		galleryAdapter = new MyGalleryAdapter(this, imgDetailList);
		gallery.setAdapter(galleryAdapter);
		gallery.setFocusable(true);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				// With a single image no dots exist, because initFocusContainer only runs for two
				// or more, so selection changes do nothing.
				if (imgDetailList != null && imgDetailList.size() > 1) {
					int i = 0;
					// Positions are mapped onto the dots. With more than five images they cycle
					// through five dots, for example selIndex 7 gives dot 2. With 3 images,
					// selIndex 4 gives dot 1.
					if (imgDetailList.size() > 5) {
						i = selIndex % 5;
					} else {
						i = selIndex % imgDetailList.size();
					}
					// Clears the previously highlighted dot and highlights the new one, then
					// remembers the new id for the next selection.
					ImageView preSelImg = (ImageView) focusContainer.findViewById(preSelImgIndex);
					preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_normal));
					ImageView curSelImg = (ImageView) focusContainer.findViewById(i);
					curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_focused));
					preSelImgIndex = i;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The photo viewer opens only when there is more than one image.
				if (imgDetailList != null && imgDetailList.size() > 1) {
					Intent intent = new Intent(HotelInfoActivity.this, PhotoActivity.class);
					intent.putExtra("photos", imgDetailList);
					intent.putExtra("title", "酒店图片");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Starts a room price request for the current dates. It first gives rateList a new list and
	 * captures it as list, so each request has its own list.
	 */
	private void getRoomList() {
		rateList = new ArrayList<Rate>();
		// The worker fills this captured list and sends it as msg.obj. A later call replaces
		// rateList, and the handler then ignores this request's messages because msg.obj no longer
		// matches.
		final ArrayList<Rate> list = rateList;
		// When offline, nothing is posted, so the room area keeps whatever it last showed.
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String roomParams = "";
					try {
						JSONObject roomData = new JSONObject();
						roomData.put("HotelId", hotelId);
						roomData.put("StartDate", enterStr);
						roomData.put("EndDate", leaveStr);

						JSONObject request = new JSONObject();
						request.put("RCode", "YOUR_RCODE");
						request.put("ClientType", "1");
						request.put("Module", "hotel");
						request.put("Method", "gethotelpricelist");
						request.put("Data", roomData);

						roomParams = request.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(roomParams);
					if ("".equals(reuslt)) {
						handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
					} else {
						try {
							JSONObject response = new JSONObject(reuslt);
							int successNo = response.optInt("SuccessNo");
							int success = response.optInt("Success");
							// Both Success and SuccessNo must be non-zero, and a missing field
							// counts as 0.
							if (success == 0 || successNo == 0) {
								handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
							} else {
								// 酒店房间列表
								JSONObject itemObj = new JSONObject(response.optString("Data"));
								if (TextUtils.isEmpty(itemObj.optString("result"))) {
									handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
								} else {
									JSONArray arrayResult = new JSONArray(itemObj.optString("result"));
									// The rooms are flattened into one Rate per rate plan, each
									// pointing to its RoomInfo, so the list shows rows for plans
									// rather than for rooms. For example, two rooms with 3 and 1
									// plans give 4 rows.
									if (arrayResult.length() != 0) {
										int r = 0;
										for (r = 0; r < arrayResult.length(); r++) {

											RoomInfo roomInfo = new RoomInfo();

											JSONObject itemObj1 = arrayResult.optJSONObject(r);
											roomInfo.setRoomId(itemObj1.optString("roomId"));
											roomInfo.setRoomName(itemObj1.optString("roomName"));
											roomInfo.setBedType(itemObj1.optString("BedType"));
											roomInfo.setRateCount(itemObj1.optString("RateCount"));

											// 酒店房间为某一天的价格表
											JSONArray arrayRate = new JSONArray(itemObj1.optString("rateList"));
											// A room with no rate plans makes the whole parse stop
											// with GET_ROOM_FAILURE. Rows already added stay in
											// list, but the failure branch hides the list view.
											if (arrayRate.length() == 0) {
												handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
												return;
											} else {
												for (int t = 0; t < arrayRate.length(); t++) {

													Rate rate = new Rate();
													JSONObject itemObj2 = arrayRate.optJSONObject(t);
													rate.setIsGuaranted(itemObj2.optString("IsGuaranted"));
													rate.setAmount(itemObj2.optString("Amount"));
													rate.setReachTime(itemObj2.optString("ReachTime"));
													rate.setRatePlanId(itemObj2.optString("ratePlanId"));
													rate.setRateStatus(itemObj2.optString("rateStatus"));
													rate.setStartTime(itemObj2.optString("startTime"));
													rate.setEndTime(itemObj2.optString("endTime"));
													rate.setRoomPrice(itemObj2.optDouble("roomPrice"));
													rate.setAveragePrice(itemObj2.optString("averagePrice"));
													rate.setRatePlanName(itemObj2.optString("ratePlanName"));

													// 每晚的价格表
													JSONArray arrayRates = new JSONArray(
															itemObj2.optString("NightlyRates"));
													nigRates = new ArrayList<NightlyRate>();
													// An empty nightly price list likewise stops the
													// whole parse with a failure.
													if (arrayRates.length() == 0) {
														handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
														return;
													} else {
														for (int d = 0; d < arrayRates.length(); d++) {
															NightlyRate nigRate = new NightlyRate();
															JSONObject itemObj3 = arrayRates.optJSONObject(d);
															nigRate.setMember(itemObj3.optDouble("Member"));
															nigRate.setDate(itemObj3.optString("Date"));
															nigRate.setStatus(itemObj3.optBoolean("Status"));
															nigRate.setCost(itemObj3.optString("Cost"));
															nigRate.setAddBed(itemObj3.optString("AddBed"));

															nigRates.add(nigRate);
														}
													}
													rate.setNigRates(nigRates);

													rate.setRoomInfo(roomInfo);
													list.add(rate);
												}
											}
										}
										// Success is posted only after every room and plan has
										// been parsed without an early return.
										handler.obtainMessage(GET_ROOM_SUCCESS, list).sendToTarget();
									} else {
										handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
									}
								}
							}
						} catch (JSONException e) {
							// A malformed response is reported as a failure.
							handler.obtainMessage(GET_ROOM_FAILURE, list).sendToTarget();
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**********
	 * * 收藏/取消收藏
	 **********/
	private void putCollect() {
		// Sends a favourite toggle. isadd is "0" when the hotel is already a favourite and "1"
		// otherwise. isCollect itself changes only in the handler, and only on success.
		netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			// Set on the calling thread before the worker starts, so a second tap before the reply
			// is blocked.
			isLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String roomParams = "";
					try {
						String userId = Config.PREFERENCESLOGIN.read("userid");
						JSONObject roomData = new JSONObject();
						// detail must already be set. onClick checks that before calling this
						// method, and action 2 is only stored after that same check.
						roomData.put("hotelid", detail.getHotelId());
						roomData.put("userid", userId);
						if (isCollect) {
							roomData.put("isadd", "0");
						} else {
							roomData.put("isadd", "1");
						}

						JSONObject request = new JSONObject();
						request.put("RCode", "YOUR_RCODE");
						request.put("ClientType", "1");
						request.put("Module", "hotel");
						request.put("Method", "favariteclick");
						request.put("Data", roomData);

						roomParams = request.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(roomParams);
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(NET_ERROR);
					} else {
						try {
							JSONObject response = new JSONObject(reuslt);
							int successNo = response.optInt("SuccessNo");
							int success = response.optInt("Success");
							// The toggle counts as successful only when both Success and SuccessNo
							// are non-zero.
							if (successNo != 0 && success != 0) {
								handler.sendEmptyMessage(PUT_COLLECT_SUCCESS);
							} else {
								handler.sendEmptyMessage(PUT_COLLECT_FAILURE);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(PUT_COLLECT_FAILURE);
							e.printStackTrace();
						}
					}
				}
			}).start();
		} else {
			// When offline, NET_ERROR is posted without isLoading having been set, so the
			// handler's reset leaves the flag false.
			handler.sendEmptyMessage(NET_ERROR);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_info_back:
			finish();
			break;
		case R.id.location_btn: // 按钮，页面
		case R.id.location_layout:
			// The map needs the hotel's coordinates, so the tap is ignored until detail exists.
			if (detail == null) {
				break;
			}
			String name = detail.getName();
			String address = detail.getAddress();
			String phone = detail.getPhone();

			String lat0 = detail.getGoogleLat();
			String lon0 = detail.getGoogleLon();
			Intent intentMap = new Intent();
			intentMap.setClass(HotelInfoActivity.this, MapDetailActivity.class);
			intentMap.putExtra("name", name);
			// dist is set by the handler's image branch when the detail arrives.
			intentMap.putExtra("dist", dist+"km");
			intentMap.putExtra("address", address);
			intentMap.putExtra("tel", phone);
			intentMap.putExtra("lon", lon0);
			intentMap.putExtra("lat", lat0);
			intentMap.putExtra("isHotel", true);
			startActivity(intentMap);

			break;
		case R.id.hotel_collect_btn:// 按钮，控件，文字点击
		case R.id.hotel_collect_Layout:
		case R.id.hotel_collect_TextView:
			// Requires that no toggle is in flight and that detail is loaded. Without a login,
			// action 2 is stored so that goToAction calls putCollect afterwards.
			if (!isLoading && detail != null) {
				if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
					putCollect();
				} else {
					action = 2;
					denglu(false);
				}
			}
			break;
		case R.id.open_layout: // 开业的layout
			// The listener for this layout is registered only in the handler's image branch, so
			// this case cannot run before the hotel detail request has reported back.
			Intent intent = new Intent(this, HotelIntroActivity.class);
			intent.putExtra("hotelDetail", detail);
			startActivity(intent);
			break;
		// 选择日期
		case R.id.date_layout:
			// Opens the calendar with request code 0. onActivityResult handles its result when
			// resultCode is 20.
			Intent intent2 = new Intent(this, CalendarContorlActivity.class);
			intent2.putExtra("inDateSelect", enterTime);
			intent2.putExtra("outDateSelect", leaveTime);
			intent2.putExtra("nightCount", nightCount);
			startActivityForResult(intent2, 0);
			break;
		// 展开收起点评
		case R.id.vacation_evaluate_title_TextView:
		case R.id.evaluate_unfold_packup_btn:
			// Toggles the comment section. Collapsing hides the six comment views and flips the
			// arrow. Expanding shows them again, with the "more" button visible only when the
			// total exceeds the loaded list, for example 12 against 5.
			if (isUnfoldEvaluate) {
				editEvaluateBtn.setVisibility(View.GONE);
				line02ImageView.setVisibility(View.GONE);
				editEvaluateTextView.setVisibility(View.GONE);
				listView_comment.setVisibility(View.GONE);
				commentCountTextView.setVisibility(View.GONE);
				commentMoreBtn.setVisibility(View.GONE);
				unfoldPackupBtn.setImageResource(R.drawable.vacation_evaluate_arrow_down);

				isUnfoldEvaluate = false;
			} else {
				editEvaluateBtn.setVisibility(View.VISIBLE);
				line02ImageView.setVisibility(View.VISIBLE);
				editEvaluateTextView.setVisibility(View.VISIBLE);
				listView_comment.setVisibility(View.VISIBLE);
				commentCountTextView.setVisibility(View.VISIBLE);
				if (commentList != null && commentCount > commentList.size()) {
					commentMoreBtn.setVisibility(View.VISIBLE);
				} else {
					commentMoreBtn.setVisibility(View.GONE);
				}
				unfoldPackupBtn.setImageResource(R.drawable.vacation_evaluate_arrow_up);
				isUnfoldEvaluate = true;

				// Moves focus to the comment list when there are comments, and otherwise to the
				// count text.
				if (commentCount > 0) {
					listView_comment.setFocusableInTouchMode(true);
					listView_comment.setFocusable(true);
					listView_comment.requestFocus();
				} else {
					commentCountTextView.setFocusableInTouchMode(true);
					commentCountTextView.setFocusable(true);
					commentCountTextView.requestFocus();
				}
			}
			break;
		// 点评
		case R.id.edit_evaluate_btn:
			// Opens the comment editor with request code 4, so onActivityResult reloads the
			// comments when it returns. Without a login, action 3 repeats this after login.
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intent3 = new Intent(this, CommentEditActivity.class);
				intent3.putExtra("itemId", hotelId);
				intent3.putExtra("commentType", 4);
				startActivityForResult(intent3, 4);
			} else {
				action = 3;
				denglu(false);
			}
			break;
		// 查看更多点评
		case R.id.hotel_comment_more:
			// goToCommentList reads detail, and this button only becomes visible once comments
			// have loaded.
			goToCommentList();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private void getHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_IMG_FAILURE:
				case GET_IMG_SUCCESS:
					// The opening-date layout becomes clickable whichever way the detail request
					// ended.
					openLayout.setOnClickListener(HotelInfoActivity.this);
					if (detail != null) {
						openTextView.setText("开业于" + detail.getEstablishmentDate());
						collectTextView.setText(detail.getFavariteCount() + "");
						hotelInfoTitle.setText(detail.getName());
						addressTextView.setText(detail.getAddress());
											
						// Distance in km between the point stored in Config and the hotel's
						// coordinates. Both coordinate strings must be numeric for Double.valueOf.
						dist=StrUtil.gps2km(Config.BaiduLat, Config.BaiduLng, Double.valueOf(detail.getGoogleLat()), Double.valueOf(detail.getGoogleLon()));
						distanceTextView.setText("距您约"+dist + "km");
						// isCollect is set to true here only. It is never cleared by this branch.
						if (detail.getIsFavorite()) {
							isCollect = true;
							collectBtn.setBackgroundResource(R.drawable.praise_img_pressed);
						}
						// Dots appear only for two or more images. The gallery, the photo count
						// and the hidden placeholder apply to any non-empty image list.
						if (imgDetailList != null && imgDetailList.size() > 0) {
							if(imgDetailList.size()>1){
								initFocusContainer();
							}
							initGallery();
							hotelImgBg.setVisibility(View.GONE);
							photoCountTextView.setText("共"+imgDetailList.size()+"张");
						}
						// Each facility flag that equals 0 swaps that facility's icon for a
						// different drawable.
						if (detail.getHasWifi() == 0) {
							wifiImg.setImageResource(R.drawable.hotel_info_050);
						}
						if (detail.getHasNet() == 0) {
							pcImg.setImageResource(R.drawable.hotel_info_060);

						}
						if (detail.getHasEat() == 0) {
							mealImg.setImageResource(R.drawable.hotel_info_070);
						}
						if (detail.getHasKtv() == 0) {
							ktvImg.setImageResource(R.drawable.hotel_info_040);
						}
					}
					// The adapter is filled only when comments exist, so an empty response leaves
					// it unchanged. The count text is still updated.
					if (commentList != null && commentList.size() > 0) {
						commentAdapter.setList(detail.getCommentList());
						commentAdapter.notifyDataSetChanged();
					}
					commentCountTextView.setText("共" + commentCount + "条点评");
					break;
				case GET_ROOM_FAILURE:
					// Drops a result whose list is not the current rateList, meaning it came from
					// a request that a date change replaced.
					if (msg.obj != rateList) {
						break;
					}
					// The failure path still hands the list to the adapter, which may be partly
					// filled, but hides the list view and shows the no-rooms text.
					roomListAdapter.setList(rateList);
					roomListAdapter.notifyDataSetChanged();
					loadRoomTextView.setVisibility(View.VISIBLE);
					roomListView.setVisibility(View.INVISIBLE);
					loadRoomTextView.setText("没有可预订的房间");
					break;
				case GET_ROOM_SUCCESS:
					if (msg.obj != rateList) {
						break;
					}
					loadRoomTextView.setVisibility(View.GONE);
					roomListView.setVisibility(View.VISIBLE);
					roomListAdapter.setList(rateList);
					roomListAdapter.notifyDataSetChanged();
					break;
				case PUT_COLLECT_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// isCollect is unchanged on failure, so it still tells whether the failed
					// attempt was a removal or an addition.
					if (isCollect) {
						Toast.makeText(HotelInfoActivity.this, "取消收藏失败", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(HotelInfoActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
					}
					isLoading = false;
					break;
				case PUT_COLLECT_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// On success the flag flips and the favourite count moves by one, for example
					// 10 becomes 11 when adding and 9 when removing.
					if (isCollect) {
						collectBtn.setBackgroundResource(R.drawable.praise_img_normal);
						isCollect = false;
						detail.setFavariteCount(detail.getFavariteCount() - 1);
						collectTextView.setText(detail.getFavariteCount() + "");
						Toast.makeText(HotelInfoActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
					} else {
						collectBtn.setBackgroundResource(R.drawable.praise_img_pressed);
						isCollect = true;
						detail.setFavariteCount(detail.getFavariteCount() + 1);
						collectTextView.setText(detail.getFavariteCount() + "");
						Toast.makeText(HotelInfoActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
					}
					isLoading = false;
					break;
				case REFRESH_COMMENT_SUCCESS:
					if (commentList != null && commentList.size() > 0) {
						commentAdapter.setList(commentList);
						commentAdapter.notifyDataSetChanged();
					}
					commentCountTextView.setText("共" + commentCount + "条点评");
					// Shows the "more" button only when the server total exceeds the number of
					// comments loaded.
					if (commentList != null && commentCount > commentList.size()) {
						commentMoreBtn.setVisibility(View.VISIBLE);
					} else {
						commentMoreBtn.setVisibility(View.GONE);
					}
					listView_comment.setFocusableInTouchMode(true);
					listView_comment.setFocusable(true);
					listView_comment.requestFocus();
					break;
				case NET_ERROR:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					MyToast.showToast(HotelInfoActivity.this, R.string.neterror);
					isLoading = false;
					break;
				}
			};
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls MyGallery's own destroy when the activity goes away.
		gallery.destroy();
	}

	@Override
	public void onLoginSuccess() {
		goToAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "点评","调用订房接口"点击立即预订是需要登录的
		if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
			if (dialog != null) {
				dialog.dismiss();
			}
			goToAction();
		}
	}

	/**
	 * 需要登录后进行的操作
	 */
	public void goToAction() {
		// Action 1 books the row tapped before login. It builds the same order Intent as
		// MyOnItemClickListener, using roomIndex as the index into rateList.
		if (action == 1) {
			Rate rate = rateList.get(roomIndex);

			Intent intent = new Intent(HotelInfoActivity.this, HotelOrderAcitivty.class);
			intent.putExtra("hotelId", detail.getHotelId());
			intent.putExtra("hotelName", detail.getName());
			intent.putExtra("enterStr", enterStr);
			intent.putExtra("leaveStr", leaveStr);
			intent.putExtra("nightCount", nightCount);
			intent.putExtra("roomId", rate.getRoomInfo().getRoomId());
			intent.putExtra("roomName", rate.getRoomInfo().getRoomName());
			intent.putExtra("ratePlanId", rate.getRatePlanId());
			intent.putExtra("ratePlanName", rate.getRatePlanName());
			intent.putExtra("roomPrice", rate.getRoomPrice());
			intent.putExtra("nigRates", rate.getNigRates());
			intent.putExtra("bedType", rate.getRoomInfo().getBedType());
			intent.putExtra("isNonUser", isNonUser);
			startActivity(intent);
		} else if (action == 2) {
			putCollect();
		} else if (action == 3) {
			Intent intent = new Intent(this, CommentEditActivity.class);
			intent.putExtra("itemId", hotelId);
			intent.putExtra("commentType", 4);
			startActivityForResult(intent, 4);
		}
		// Clearing the action makes it run once, even though both onLoginSuccess and onResume can
		// call goToAction.
		action = 0;
	}

	/**
	 * 前往点评列表
	 */
	public void goToCommentList() {
		// Passes the total comment count and the hotel id as a string. detail must be set before
		// this is called.
		Intent intent = new Intent(HotelInfoActivity.this, CommentListActivity.class);
		intent.putExtra("commentCount", commentCount);
		intent.putExtra("itemId", detail.getHotelId() + "");
		int commentType = 4;
		intent.putExtra("commentType", commentType);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 4 comes from the comment editor. Comments are reloaded whatever the result code is.
		if (requestCode == 4) {
			refreshComment();
		} else if (resultCode == 20) {
			Date inDate = (Date) data.getSerializableExtra("inDateSelect");
			Date outDate = (Date) data.getSerializableExtra("outDateSelect");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String inDateStr = format.format(inDate);
			String outDateStr = format.format(outDate);

			// Rooms are reloaded only when the check-in or check-out string changed. Picking the
			// same dates again does nothing.
			if (!enterStr.equals(inDateStr) || !leaveStr.equals(outDateStr)) {
				enterStr = inDateStr;
				leaveStr = outDateStr;
				enterTime = inDate;
				leaveTime = outDate;

				// The night count is taken from the calendar's result rather than computed again
				// from the dates.
				nightCount = data.getStringExtra("nightCount");

				enterDateTextView.setText(enterStr + "入店");
				leaveDateTextView.setText(leaveStr + "离店");
				numStayTextView.setText("共" + nightCount + "晚");

				// Shows the loading text before the request. getRoomList then replaces rateList,
				// so any reply still pending for the old dates is ignored.
				loadRoomTextView.setVisibility(View.VISIBLE);
				roomListView.setVisibility(View.INVISIBLE);
				loadRoomTextView.setText("加载中...");

				getRoomList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles taps on a room row. With a login it opens the order screen for that rate. Without
	 * one it stores action 1 and calls denglu(true), so goToAction books the same row later.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// roomIndex is saved before the detail check so that goToAction can use the same row
			// after a login.
			roomIndex = position;
			if (detail == null) {
				return;
			}
			// 订房
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				// Row positions match rateList indexes, because the room adapter was given
				// rateList itself.
				Rate rate = rateList.get(roomIndex);

				Intent intent = new Intent(HotelInfoActivity.this, HotelOrderAcitivty.class);
				intent.putExtra("hotelId", detail.getHotelId());
				intent.putExtra("hotelName", detail.getName());
				intent.putExtra("enterStr", enterStr);
				intent.putExtra("leaveStr", leaveStr);
				intent.putExtra("nightCount", nightCount);
				intent.putExtra("roomId", rate.getRoomInfo().getRoomId());
				intent.putExtra("roomName", rate.getRoomInfo().getRoomName());
				intent.putExtra("ratePlanId", rate.getRatePlanId());
				intent.putExtra("ratePlanName", rate.getRatePlanName());
				intent.putExtra("roomPrice", rate.getRoomPrice());
				intent.putExtra("nigRates", rate.getNigRates());
				intent.putExtra("bedType", rate.getRoomInfo().getBedType());
				intent.putExtra("isNonUser", isNonUser);
				startActivity(intent);
			} else {
				action = 1;
				denglu(true);
			}
		}
	}
}

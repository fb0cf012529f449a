/*
 * Shows one holiday route. On create it reads the route id and start city from the launching
 * Intent and binds the views. When a network is present, it starts two background threads that
 * fetch the route details and the next three months of prices through HolidayWebServiceHelper.
 * Each thread fills the shared vacationInfoBean and the comment and photo lists, then posts a code
 * to the main-thread handler, which closes the progress dialog, fills the screen through setData,
 * or shows the booking button once prices exist. Writing a comment or booking needs the
 * "dengluflag" preference to read "success"; otherwise the wanted step is kept in action and
 * replayed by goToAction after login.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.adapter.MyGalleryAdapter;
import cn.welnovel.adapter.VacationInfoListAdapter;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.domain.VacationPrice;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyGallery;
import cn.welnovel.view.MyListView;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.tencent.weibo.beans.VacationLineDetailsBean;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.MyLoginActivity;

/**
 * 度假线路预约购票
 */
public class VacationInfoActivity extends BaseLoginActivity implements View.OnClickListener, LoginSuccessListener {

	/**
	 * Route id from the "lineId" extra; it is sent as lineId in every request and as itemId to the
	 * comment screens.
	 */
	private String vacationId;
	/**
	 * Start city from the launch Intent; before booking it is replaced by the route's own
	 * startCity when the server returned a non-empty one.
	 */
	private String startCity;

	private Button backBtn;
	private Button buyBtn;
	private Button callBtn;
	private ImageButton unfoldPackupBtn;
	private Button editEvaluateBtn;
	private ImageView line02ImageView;
	private TextView evaluateTitleTextView;
	private TextView editEvaluateTextView;
	private Button commentMoreBtn;
	private MyListView listView_vacationDetails;
	private MyListView listView_comment;
	private LinearLayout daysLinearLayout;
	private TextView tv_title;
	private ScrollView scrollview;
	private TextView tv_saleCount;
	private TextView tv_evaluate;
	private ImageView scoreImageView;
	private TextView tv_score;
	private TextView tv_price;
	private TextView commentCountTextView;
	private ImageView vacationImgBg;
	private TextView photoCountTextView;

	/**
	 * Created only when initData finds a network, and null otherwise, which is why the handler
	 * checks it before dismissing.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Written by the detail and refresh threads, read by the handler and setData; each fetch
	 * replaces the list instead of appending to it.
	 */
	private ArrayList<Comment> commentList;
	private MyGalleryAdapter galleryAdapter;
	/**
	 * Gallery photos: the route's main image first, then at most five from the imglist array, so
	 * up to six entries.
	 */
	private ArrayList<SmallPhoto> imglist;
	private VacationLineDetailsBean vacationInfoBean;
	private VacationInfoListAdapter infoListAdapter;
	private CommentListAdapter commentAdapter;

	private Dialog dialogCall;

	/**
	 * Total comments reported by the server, which can exceed the five loaded; comparing it with
	 * commentList.size() decides whether the more-comments button shows.
	 */
	private int commentCount;
	private boolean isPraise = false;
	/**
	 * Whether the comment section is open; it starts closed and flips on each tap of the title or
	 * the arrow.
	 */
	private boolean isUnfoldEvaluate = false;

	protected Bitmap bm;
	private MyGallery gallery = null;
	private LinearLayout focusContainer = null;
	/**
	 * Id, which is also the position, of the dot now highlighted, so the next selection can reset
	 * it to the normal image.
	 */
	private int preSelImgIndex = 0;

	/**
	 * Message codes posted by the worker threads; both price codes share one branch in the
	 * handler.
	 */
	private final int GET_PRICE_FAILURE = 1;
	private final int GET_PRICE_SUCCESS = 2;
	private final int REFRESH_COMMENT_FAILURE = 3;
	private final int REFRESH_COMMENT_SUCCESS = 4;
	private final int GET_HOLIDAYLINE_FAILURE = 5;
	private final int GET_HOLIDAYLINE_SUCCESS = 6;
	/**
	 * Step deferred until login: 0 none, 1 open the comment editor, 2 open the booking screen;
	 * goToAction runs it and resets it to 0.
	 */
	private int action = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_info);

		// Stores this activity in the inherited loginListener field; onLoginSuccess below replays
		// the deferred action.
		loginListener = this;
		vacationId = getIntent().getStringExtra("lineId");
		startCity = getIntent().getStringExtra("startCity");
		// init must run before initData, because initData attaches listeners to the views that
		// init looks up.
		init();
		initData();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so messages from the
	 * fetch threads are handled there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PRICE_FAILURE:
			// Runs for both price outcomes. The booking button shows only if a non-empty price
			// list was stored, so a failed or empty price fetch leaves it hidden.
			case GET_PRICE_SUCCESS:
				// 设置预约按钮
				if (vacationInfoBean.getPriceList() != null && vacationInfoBean.getPriceList().size() > 0) {
					buyBtn.setVisibility(View.VISIBLE);
				} else {
					buyBtn.setVisibility(View.GONE);
				}
				break;
			case GET_HOLIDAYLINE_FAILURE:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// Only the success path fills the screen; on failure the page keeps its layout
			// defaults and no message is shown.
			case GET_HOLIDAYLINE_SUCCESS:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				setData();
				break;
			case REFRESH_COMMENT_FAILURE:

				break;
			// Reached only when at least one comment came back. The counts use the RecordCount
			// read by refreshComment; for example, 12 reported with 5 loaded makes the more button
			// visible.
			case REFRESH_COMMENT_SUCCESS:
				// 设置评论列表
				if (commentList != null && commentList.size() > 0) {
					commentAdapter.setList(commentList);
					commentAdapter.notifyDataSetChanged();
				}
				tv_evaluate.setText(commentCount + "人已点评");
				commentCountTextView.setText("共" + commentCount + "条点评");
				// 是否显示更多评论按钮查看更多
				if (commentList != null && commentCount > commentList.size()) {
					commentMoreBtn.setVisibility(View.VISIBLE);
				} else {
					commentMoreBtn.setVisibility(View.GONE);
				}
				// 唤醒焦点控制，让控件获得焦点，解除描述会吃掉评论列表前几条的问题
				listView_comment.setFocusableInTouchMode(true);
				listView_comment.setFocusable(true);
				listView_comment.requestFocus();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void init() {
		tv_saleCount = (TextView) findViewById(R.id.vacation_sales_TextView);
		tv_evaluate = (TextView) findViewById(R.id.vacation_evaluate_TextView);
		tv_score = (TextView) findViewById(R.id.vacation_score_TextView);
		tv_price = (TextView) findViewById(R.id.vacation_price_TextView);
		tv_title = (TextView) findViewById(R.id.vacation_title_TextView);
		backBtn = (Button) findViewById(R.id.vacation_info_back);
		callBtn = (Button) findViewById(R.id.vacation_info_call);
		buyBtn = (Button) findViewById(R.id.vacation_buy_btn);
		scoreImageView = (ImageView) findViewById(R.id.vacation_score_img);
		unfoldPackupBtn = (ImageButton) findViewById(R.id.evaluate_unfold_packup_btn);
		editEvaluateBtn = (Button) findViewById(R.id.edit_evaluate_btn);
		line02ImageView = (ImageView) findViewById(R.id.line02_ImageView);
		evaluateTitleTextView = (TextView) findViewById(R.id.vacation_evaluate_title_TextView);
		editEvaluateTextView = (TextView) findViewById(R.id.edit_evaluate_TextView);
		listView_comment = (MyListView) findViewById(R.id.vacation_evaluate_ListView);
		listView_vacationDetails = (MyListView) findViewById(R.id.vacation_info_ListView);
		daysLinearLayout = (LinearLayout) findViewById(R.id.days_layout);
		focusContainer = (LinearLayout) findViewById(R.id.focus_container);
		gallery = (MyGallery) findViewById(R.id.vacation_info_Gallery);
		commentCountTextView = (TextView) findViewById(R.id.vacation_comment_count);
		commentMoreBtn = (Button) findViewById(R.id.vacation_comment_more);
		vacationImgBg = (ImageView) findViewById(R.id.vacation_img_bg);
		photoCountTextView = (TextView) findViewById(R.id.photo_count_TextView);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	/**
	 * Both adapters start empty, and the gallery adapter starts with a null list; setData later
	 * replaces the gallery adapter once the photos are known.
	 */
	public void initData() {
		backBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		unfoldPackupBtn.setOnClickListener(this);
		editEvaluateBtn.setOnClickListener(this);
		evaluateTitleTextView.setOnClickListener(this);
		commentMoreBtn.setOnClickListener(this);

		commentAdapter = new CommentListAdapter(this, false);
		listView_comment.setAdapter(commentAdapter);

		galleryAdapter = new MyGalleryAdapter(this, null);
		gallery.setAdapter(galleryAdapter);

		// The bean is created here, before the threads start, because both threads write into it.
		vacationInfoBean = new VacationLineDetailsBean();

		// Without a network only a toast is shown. No fetch runs, and progressDialog stays null.
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			progressDialog = MyProgressDialog.GetDialog(this);
			// The two requests run in parallel and may finish in either order; their handler
			// branches touch different views.
			getVocationData();// 获取度假线路信息
			getPriceData();// 获取度假价格信息
		}
	}

	/**
	 * Reads everything from vacationInfoBean, so it must run only after the detail thread has
	 * filled the bean; the handler calls it on GET_HOLIDAYLINE_SUCCESS.
	 */
	public void setData() {
		// 通过总天数设置字符串
		if (vacationInfoBean.getDayDetails().size() > 1) {
			horizontalDayShows(vacationInfoBean.getDayDetails().size());
		}

		// 标题
		tv_title.setText(vacationInfoBean.getTitle() + "--" + vacationInfoBean.getSubTitle());
		// 产品底部最低价格
		tv_price.setText("￥" + vacationInfoBean.getMinPrice());
		// 销售
		tv_saleCount.setText("销售：" + vacationInfoBean.getMonthSaleCount() + "件");
		// 多少人点评
		tv_evaluate.setText(commentCount + "人已点评");
		// 评分
		String score = vacationInfoBean.getScore();
		tv_score.setText(score + "分");
		// The score text maps to one of five images. Any other value, such as an empty string or
		// "4.5", shows the five-point image and overwrites the text with 5分.
		if ("1".equals(score)) {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_01);
		} else if ("2".equals(score)) {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_02);
		} else if ("3".equals(score)) {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_03);
		} else if ("4".equals(score)) {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_04);
		} else if ("5".equals(score)) {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_05);
		} else {
			scoreImageView.setImageResource(R.drawable.vacation_info_score_05);
			tv_score.setText("5分");
		}

		// 线路详情
		infoListAdapter = new VacationInfoListAdapter(this, vacationInfoBean.getDayDetails());
		listView_vacationDetails.setAdapter(infoListAdapter);

		// 评论列表
		if (commentList != null && commentList.size() > 0) {
			commentAdapter.setList(commentList);
			commentAdapter.notifyDataSetChanged();
		}
		commentCount = vacationInfoBean.getCommentTotal(); // 由于该评论条数早前初始化vacationInfoBean时已填写，所以以下用来在隐藏评论列表时显示评论条数
		// Shown beside the collapsed section so the total is visible while the list is hidden.
		commentCountTextView.setText("共" + commentCount + "条点评");

		// 图片列表
		if (imglist != null && imglist.size() > 0) {
			// Dots are built only when there is more than one photo. The selection listener makes
			// the same check, so its dot lookups never run without dots.
			if (imglist.size() > 1) {
				// 小白点初始化
				initFocusContainer();
			}
			// 初始化Gallery
			initGallery();
			// 隐藏默认背景图
			vacationImgBg.setVisibility(View.GONE);
			photoCountTextView.setText("共" + imglist.size() + "张");
		}

		// 在数据加载完成后，解除描述会吃掉第一条评论的问题
		gallery.setFocusableInTouchMode(true);
		gallery.setFocusable(true);
		gallery.requestFocus();
	}

	/**
	 * 动态创建每个小圆点（最多5个），并设置内边距
	 */
	private void initFocusContainer() {
		// Each dot's id is its position, 0 to 4, which is how onItemSelected finds it with
		// findViewById. For example, three photos give dots 0, 1 and 2, and six photos still give
		// five dots.
		for (int i = 0; i < imglist.size() && i < 5; i++) {
			ImageView localImageView = new ImageView(VacationInfoActivity.this);
			localImageView.setId(i);
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The sizes and padding are raw pixels, not scaled for screen density.
			localImageView.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.ic_dot_normal);

			focusContainer.addView(localImageView);
		}
	}

	private void initGallery() {
		// 初始化MyGalleryAdapter
		galleryAdapter = new MyGalleryAdapter(VacationInfoActivity.this, imglist);
		gallery.setAdapter(galleryAdapter);
		gallery.setFocusable(true);
		// Gallery滚动监听
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
				if (imglist != null && imglist.size() > 1) {
					int i = 0;
					// With more than five photos the dot index wraps by 5, so with six photos
					// selecting index 5 lights dot 0 again. Otherwise it wraps by the list size;
					// for example, index 2 of three photos lights dot 2.
					if (imglist.size() > 5) {
						i = selIndex % 5;
					} else {
						i = selIndex % imglist.size();
					}
					// Resets the previous dot before highlighting the new one; preSelImgIndex
					// starts at 0, matching the first dot.
					ImageView preSelImg = (ImageView) focusContainer.findViewById(preSelImgIndex);
					preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_normal));

					ImageView curSelImg = (ImageView) focusContainer.findViewById(i);
					curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_focused));

					preSelImgIndex = i;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 打开图片查看
				if (imglist != null && imglist.size() > 1) {
					Intent intent = new Intent(VacationInfoActivity.this, PhotoActivity.class);
					intent.putExtra("photos", imglist);
					intent.putExtra("title", "度假图片");
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Every listener set in initData routes here by view id.
		switch (v.getId()) {
		case R.id.vacation_info_back:
			finish();
			break;
		case R.id.vacation_evaluate_title_TextView:
		// The title and the arrow share one toggle. Closing hides every comment widget; opening
		// shows them, and the more button appears only if commentCount exceeds the loaded list.
		case R.id.evaluate_unfold_packup_btn:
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
				unfoldPackupBtn.setImageResource(R.drawable.vacation_evaluate_arrow_up);
				isUnfoldEvaluate = true;

				if (commentList != null && commentCount > commentList.size()) {
					commentMoreBtn.setVisibility(View.VISIBLE);
				} else {
					commentMoreBtn.setVisibility(View.GONE);
				}
				// Focus goes to the list when there are comments, and otherwise to the count text.
				if (commentCount > 0) {
					// 唤醒焦点控制，让控件获得焦点，解除描述会吃掉评论列表前几条的问题
					listView_comment.setFocusableInTouchMode(true);
					listView_comment.setFocusable(true);
					listView_comment.requestFocus();
				} else {
					// 唤醒焦点控制，让控件获得焦点，解除描述会吃掉评论列表前几条的问题
					commentCountTextView.setFocusableInTouchMode(true);
					commentCountTextView.setFocusable(true);
					commentCountTextView.requestFocus();
				}
			}
			break;
		case R.id.edit_evaluate_btn:
			// Login is judged by the stored "dengluflag" value being "success". Request code 3
			// lets onActivityResult reload the comments when the editor returns.
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intent = new Intent(VacationInfoActivity.this, CommentEditActivity.class);
				intent.putExtra("itemId", vacationId);
				intent.putExtra("commentType", 3);
				startActivityForResult(intent, 3);
			} else {
				// Remembers step 1 so that goToAction can open the editor after login.
				action = 1;
				denglu(false);
			}
			break;
		case R.id.vacation_buy_btn:
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intent = new Intent(VacationInfoActivity.this, VacationOrderActivity.class);

				// Hands the fetched details and the price list to the order screen; goToAction
				// builds the same Intent, so changes here need matching changes there.
				intent.putExtra("lineId", vacationInfoBean.getLineId());
				intent.putExtra("title", vacationInfoBean.getTitle());
				intent.putExtra("subTitle", vacationInfoBean.getSubTitle());
				intent.putExtra("imgPath", vacationInfoBean.getImg());
				// The server's start city wins when it is non-empty; otherwise the one from the
				// launching Intent is sent.
				if (vacationInfoBean.getStartCity() != null && !("".equals(vacationInfoBean.getStartCity()))) {
					startCity = vacationInfoBean.getStartCity();
				}
				intent.putExtra("startCity", startCity);
				intent.putExtra("destCity", vacationInfoBean.getArrivalCity());
				intent.putExtra("costInclude", vacationInfoBean.getCostInclude());
				intent.putExtra("costNotInclude", vacationInfoBean.getCostNotInclude());
				intent.putExtra("securityNoticy", vacationInfoBean.getSecurityNoticy());
				intent.putExtra("warmTips", vacationInfoBean.getWarmTips());
				intent.putExtra("priceList", vacationInfoBean.getPriceList());

				startActivity(intent);
			} else {
				// Booking defers step 2 and opens MyLoginActivity directly; once the flag reads
				// success, onResume replays it.
				action = 2;
				Intent intent1 = new Intent(this, MyLoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.vacation_info_call:
			showDialogCall();
			break;
		case R.id.vacation_comment_more:
			// 进入评论列表
			goToCommentList();
			break;
		default:
			break;
		}
	}

	/**
	 * imglist is reset on the calling thread before the worker starts, so the worker only appends.
	 * The request asks for the route by lineId together with up to five comments.
	 */
	private void getVocationData() {
		imglist = new ArrayList<SmallPhoto>();
		new Thread(new Runnable() {

			public void run() {
				String params = "";
				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("lineId", vacationId);
					obj1.put("comments", "5");

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "tongcheng");
					obj.put("Method", "getabroadlineinfo");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Blocking network call, so it runs off the main thread; if building params
				// failed, an empty string is sent.
				String reuslt = HolidayWebServiceHelper.get(params);

				Log.e("vacationInfo", "reuslt = " + reuslt);

				if (reuslt != null && !("".equals(reuslt))) {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// A SuccessNo of 0, or a missing key, which optInt reads as 0, counts as
						// failure.
						if (obj.optInt("SuccessNo") == 0) {
							handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
						} else {
							String data = obj.optString("Data");
							JSONObject itemObj = new JSONObject(data);

							vacationInfoBean.setLineId(itemObj.optString("lineId"));
							vacationInfoBean.setTitle(itemObj.optString("title"));
							vacationInfoBean.setSubTitle(itemObj.optString("subTitle"));
							vacationInfoBean.setLineType(itemObj.optString("lineType"));
							String imgStr = itemObj.optString("img");
							vacationInfoBean.setImg(imgStr);
							// The main image is added first so it becomes the gallery's first
							// photo.
							if (imgStr != null && !("".equals(imgStr))) {
								SmallPhoto img = new SmallPhoto();
								img.setUrl(imgStr);
								img.setUrlmax(imgStr);
								imglist.add(img);
							}
							vacationInfoBean.setMinPrice(itemObj.optString("minPrice"));
							vacationInfoBean.setDiscount(itemObj.optString("discount"));
							vacationInfoBean.setStartCity(itemObj.optString("startCity"));
							vacationInfoBean.setArrivalCity(itemObj.optString("arrivalCity"));
							vacationInfoBean.setC_days(itemObj.optString("C_days"));
							vacationInfoBean.setC_Months(itemObj.optString("C_Months"));

							// Stored both in the field and in the bean; setData later reads it
							// back from the bean.
							commentCount = itemObj.optInt("CommentTotal");
							vacationInfoBean.setCommentTotal(commentCount);

							vacationInfoBean.setMonthSaleCount(itemObj.optString("MonthSaleCount"));
							vacationInfoBean.setFavariteCount(itemObj.optString("FavariteCount"));
							vacationInfoBean.setScore(itemObj.optString("Score"));

							vacationInfoBean.setCostInclude(itemObj.optString("costInclude"));
							vacationInfoBean.setCostNotInclude(itemObj.optString("costNotInclude"));
							vacationInfoBean.setSecurityNoticy(itemObj.optString("securityNoticy"));
							vacationInfoBean.setWarmTips(itemObj.optString("warmTips"));

							// routelist entries stay raw JSON objects, one per day, and their
							// count sets the number of day buttons. A missing key yields an empty
							// string, which JSONArray rejects, so the whole fetch reports failure.
							JSONArray array = new JSONArray(itemObj.optString("routelist"));
							ArrayList<JSONObject> routeObjList = new ArrayList<JSONObject>();
							if (array.length() != 0) {
								for (int j = 0; j < array.length(); ++j) {
									JSONObject ob = array.optJSONObject(j);
									routeObjList.add(ob);
								}
							}
							vacationInfoBean.setDayDetails(routeObjList);

							JSONArray array3 = new JSONArray(itemObj.optString("CommentList"));
							commentList = new ArrayList<Comment>();
							if (array3.length() != 0) {
								for (int j3 = 0; j3 < array3.length(); ++j3) {
									JSONObject obj3 = array3.optJSONObject(j3);
									Comment comment = new Comment();
									comment.setInfoId(obj3.optString("InfoId"));
									comment.setInfoName(obj3.optString("InfoName"));
									comment.setContent(obj3.optString("Content"));
									comment.setScore(obj3.optString("Score"));
									comment.setCommentTime(obj3.optString("CommentTime"));
									comment.setUserId(obj3.optString("UserId"));
									comment.setUserName(obj3.optString("UserName"));
									commentList.add(comment);
								}
							}
							vacationInfoBean.setCommentList(commentList);

							JSONArray array4 = new JSONArray(itemObj.optString("imglist"));
							if (array4.length() != 0) {
								// Takes only the first five gallery images, on top of the main
								// image.
								for (int j4 = 0; j4 < array4.length() && j4 < 5; ++j4) {
									JSONObject obj4 = array4.optJSONObject(j4);
									SmallPhoto imgInfo = new SmallPhoto();
									imgInfo.setId(obj4.optString("Id"));
									imgInfo.setUrl(obj4.optString("ImgUrl"));
									imgInfo.setUrlmax(obj4.optString("ImgUrl"));
									imglist.add(imgInfo);
								}
							}
							// Every bean field is written before this message is sent, so setData
							// sees a complete bean.
							handler.sendEmptyMessage(GET_HOLIDAYLINE_SUCCESS);
						}
					} catch (JSONException e) {
						// Any parse error reports failure, which only dismisses the dialog.
						e.printStackTrace();
						handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
					}
				} else {
					handler.sendEmptyMessage(GET_HOLIDAYLINE_FAILURE);
				}
			}
		}).start();
	}

	private void getPriceData() {
		// 获取度假价格
		new Thread(new Runnable() {

			public void run() {
				String params = "";
				try {
					// Asks for prices from today to three calendar months ahead; for example, a
					// begin on the 15th gives an end on the 15th three months later, both
					// formatted by StrUtil.getDateStr.
					Calendar cal = Calendar.getInstance();
					String beginDate = StrUtil.getDateStr(cal.getTime());

					cal.add(Calendar.MONTH, 3);
					String endDate = StrUtil.getDateStr(cal.getTime());

					JSONObject obj1 = new JSONObject();
					obj1.put("lineId", vacationId);
					obj1.put("beginDate", beginDate);
					obj1.put("endDate", endDate);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "tongcheng");
					obj.put("Method", "GetAbroadLinePrice");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);

				Log.e("vacationInfo", "reuslt = " + reuslt);

				if (reuslt != null && !("".equals(reuslt))) {
					try {
						JSONObject obj = new JSONObject(reuslt);
						// A Success of 0, or a missing key, counts as failure.
						int success = obj.optInt("Success");
						if (success == 0) {

							handler.sendEmptyMessage(GET_PRICE_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj.optString("Data"));

							ArrayList<VacationPrice> priceObjList = new ArrayList<VacationPrice>();
							if (array.length() != 0) {
								for (int k = 0; k < array.length(); ++k) {
									JSONObject ob2 = array.optJSONObject(k);
									VacationPrice price = new VacationPrice();
									price.setDateStr(ob2.optString("DateStr"));
									price.setPrice(ob2.optString("Price"));

									price.setId(ob2.optInt("Id"));
									price.setPriceId(ob2.optInt("priceId"));
									price.setLineId(ob2.optString("lineId"));
									price.setAdvicePirce(ob2.optInt("advicePirce"));
									price.setTcPrice(ob2.optInt("tcPrice"));
									price.setDate(ob2.optString("date"));
									// Only the first entry starts with a person count of 1; every
									// later entry starts at 0.
									if (k == 0) {
										price.setPersonNum(1);
									} else {
										price.setPersonNum(0);
									}
									price.setPriceDes(ob2.optString("priceDes"));
									price.setPriceDiff(ob2.optString("priceDiff"));
									price.setPriceName(ob2.optString("priceName"));
									price.setPriceType(ob2.optString("priceType"));
									price.setIsCalendarShow(ob2.optInt("isCalendarShow"));
									price.setIsPersonCount(ob2.optInt("isPersonCount"));
									price.setTicketNum(ob2.optString("ticketNum"));
									priceObjList.add(price);
								}
								// The list is stored only when non-empty; an empty Data array
								// leaves the price list unset, and the handler then hides the
								// booking button.
								vacationInfoBean.setPriceList(priceObjList);
							}
							handler.sendEmptyMessage(GET_PRICE_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_PRICE_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * 点评列表刷新
	 */
	private void refreshComment() {
		// 获取度假点评
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					// Asks for page 1 with five comments, the same count the detail request loads.
					JSONObject obj2 = new JSONObject();
					obj2.put("lineId", vacationId);

					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex", 1);
					obj1.put("PageSize", 5);
					obj1.put("RecordCount", 0);
					obj1.put("QueryDict", obj2);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("Module", "tongcheng");
					obj.put("Method", "GetLineComment");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String result = HolidayWebServiceHelper.get(params);
				Log.e("comment", "result = " + result);

				if (result != null && !("".equals(result))) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success == 0) {

							handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj.optString("Data"));
							// An empty page counts as failure, so the list and counts already on
							// screen stay unchanged.
							if (array.length() == 0) {

								handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
							} else {
								// A new list replaces the old one instead of appending, and the
								// bean receives the same list.
								commentList = new ArrayList<Comment>();
								int length = array.length();
								for (int i = 0; i < length; i++) {

									JSONObject itemObj = array.optJSONObject(i);

									Comment comment = new Comment();

									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									comment.setHeadImgUrl("");
									comment.setScore(itemObj.optString("Score"));
									commentList.add(comment);
								}
								vacationInfoBean.setCommentList(commentList);

								// RecordCount in PageInfo is the total number of comments, not the
								// page length, and becomes the displayed count.
								JSONObject infoObj = new JSONObject(obj.optString("PageInfo"));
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
	 * 横向天数显示
	 * 
	 * @param days
	 *            总天数
	 */
	@SuppressLint("NewApi")
	private void horizontalDayShows(int days) {
		// Builds one view per day in daysLinearLayout: a begin view for day 1, an end view for the
		// last day and a fresh mid view for each day between. For example, with 4 days it adds
		// begin, D2/2, D3/3, then the end view labelled D4/4.
		LayoutInflater inflater = this.getLayoutInflater();
		View viewBegin = inflater.inflate(R.layout.activity_vacation_info_days_begin, null);
		View viewEnd = inflater.inflate(R.layout.activity_vacation_info_days_end, null);

		// Clearing first stops a repeated call from stacking a second strip.
		daysLinearLayout.removeAllViews();
		View[] view = new View[days];

		TextView dayEndTextView = (TextView) viewEnd.findViewById(R.id.day_end_TextView);
		TextView numEndTextView = (TextView) viewEnd.findViewById(R.id.num_end_TextView);
		for (int i = 0; i < days; i++) {
			if (i == 0) {
				// Begin and end views get weight 0 and mid views weight 1, so the middle views
				// share the leftover width.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				viewBegin.setLayoutParams(layoutParams);
				view[i] = viewBegin;
			} else if (i == (days - 1)) {
				dayEndTextView.setText("D" + (i + 1));
				numEndTextView.setText((i + 1) + "");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				viewEnd.setLayoutParams(layoutParams);
				view[i] = viewEnd;
			} else {
				View viewMid = inflater.inflate(R.layout.activity_vacation_info_days_mid, null);

				TextView dayMidTextView = (TextView) viewMid.findViewById(R.id.day_mid_TextView);
				TextView numMidTextView = (TextView) viewMid.findViewById(R.id.num_mid_TextView);
				dayMidTextView.setText("D" + (i + 1));
				numMidTextView.setText((i + 1) + "");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				viewMid.setLayoutParams(layoutParams);
				view[i] = viewMid;
			}

			// Copied into a final local so each click handler keeps its own day index.
			final int n = i;
			view[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(n);
				}
			});

			daysLinearLayout.addView(view[i]);
		}
	}

	/**
	 * 处理点击底部天数按钮后，滚动到产品详情对应项
	 * 
	 * @param i
	 *            点击了第几个值
	 */
	private void setSelection(int i) {
		// Depends on the layout tree: the scroll view's first child is a LinearLayout whose child
		// 0 is a FrameLayout and whose child 1 is a LinearLayout starting with a RelativeLayout.
		// Changing that layout breaks these casts.
		LinearLayout ll = (LinearLayout) scrollview.getChildAt(0);
		FrameLayout fy = (FrameLayout) ll.getChildAt(0);

		LinearLayout ll2 = (LinearLayout) ll.getChildAt(1);
		RelativeLayout rl = (RelativeLayout) ll2.getChildAt(0);

		// Offset is the header frame plus the section title plus 10 px, then each earlier day row
		// with its divider. For example, with a 400 frame, a 60 title, rows of 200 and a divider
		// of 1, tapping day 3 (i = 2) scrolls to 470 + 402 = 872.
		int height = fy.getMeasuredHeight() + rl.getMeasuredHeight() + 10;
		for (int a = 0; a < i; a++) {
			height += listView_vacationDetails.getChildAt(a).getMeasuredHeight() + listView_vacationDetails.getDividerHeight();
		}
		scrollview.smoothScrollTo(0, height);
	}

	/**
	 * 弹出拨打客服电话对话框
	 */
	public void showDialogCall() {
		// The first listener only closes the dialog. The second closes it and dials
		// Config.scenicTel with ACTION_CALL, which places the call without the dialer's
		// confirmation and needs the CALL_PHONE permission.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(this, "欢迎致电示例网客服专线" + "\n\n" + Config.scenicTel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
			}
		} , new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogCall.dismiss();
				Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Config.scenicTel));
				startActivity(telIntent);

			}
		});
	}

	/**
	 * 判断指定的ImageView中是否是指定图片
	 * 
	 * @return 是否为指定图片
	 */
	public boolean judgeImageDrawable(Context ctx, ImageView imageView, int resourceId) {
		// Two drawables count as the same image when their ConstantState objects are equal; if
		// either state is null, the result is false.
		Drawable currentDrawable = imageView.getDrawable();
		Drawable.ConstantState currentConstantState = currentDrawable.getConstantState();
		Drawable defaultDrawable = ctx.getResources().getDrawable(resourceId);
		Drawable.ConstantState defaultConstantState = defaultDrawable.getConstantState();
		if (null != currentConstantState && null != defaultConstantState && currentConstantState.equals(defaultConstantState)) {
			return true;
		} else {
			return false;
		}
	}

	public void goToCommentList() {
		Intent intent = new Intent(this, CommentListActivity.class);
		// Passes the server total, the route id as a string and comment type 3, matching the type
		// given to the editor.
		intent.putExtra("commentCount", commentCount);
		intent.putExtra("itemId", vacationId + "");
		int commentType = 3;
		intent.putExtra("commentType", commentType);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The gallery is torn down through its own destroy after the base class finishes.
		gallery.destroy();
	}

	@Override
	public void onLoginSuccess() {
		goToAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. Once logged in, it closes the inherited dialog if one exists and
		// replays any deferred action; with action 0 nothing is opened.
		if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
			if (dialog != null) {
				dialog.dismiss();
			}
			goToAction();
		}
	}

	/**
	 * Both onLoginSuccess and onResume may call this; resetting action to 0 at the end keeps a
	 * step from running twice.
	 */
	public void goToAction() {
		if (action == 1) {
			Intent intent = new Intent(VacationInfoActivity.this, CommentEditActivity.class);
			intent.putExtra("itemId", vacationId);
			intent.putExtra("commentType", 3);
			startActivityForResult(intent, 3);
		} else if (action == 2) {
			Intent intent = new Intent(VacationInfoActivity.this, VacationOrderActivity.class);

			intent.putExtra("lineId", vacationInfoBean.getLineId());
			intent.putExtra("title", vacationInfoBean.getTitle());
			intent.putExtra("subTitle", vacationInfoBean.getSubTitle());
			intent.putExtra("imgPath", vacationInfoBean.getImg());
			if (vacationInfoBean.getStartCity() != null && !("".equals(vacationInfoBean.getStartCity()))) {
				startCity = vacationInfoBean.getStartCity();
			}
			intent.putExtra("startCity", startCity);
			intent.putExtra("destCity", vacationInfoBean.getArrivalCity());
			intent.putExtra("costInclude", vacationInfoBean.getCostInclude());
			intent.putExtra("costNotInclude", vacationInfoBean.getCostNotInclude());
			intent.putExtra("securityNoticy", vacationInfoBean.getSecurityNoticy());
			intent.putExtra("warmTips", vacationInfoBean.getWarmTips());
			intent.putExtra("priceList", vacationInfoBean.getPriceList());
			// Unlike the direct booking path in onClick, this Intent also carries the inherited
			// isNonUser value.
			intent.putExtra("isNonUser", isNonUser);// 是否是非会员登录

			startActivity(intent);
		}
		action = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the comment editor triggers a reload, whatever the result code.
		if (requestCode == 3) {// 更新评论列表
			refreshComment();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Shows one scenic spot's detail page with its info, ticket list, short comment list and favourite
 * count. onCreate builds the handler, binds views, then starts a background request for the spot
 * through HolidayWebServiceHelper.get; when the spot has tickets, that worker starts a second
 * thread for the ticket list. Worker threads only fill fields (sinfo, spotList, commentList,
 * commentCount) and send a what code to handler, whose handleMessage updates the views on the main
 * thread. Favouriting, commenting and booking need a login; without one the code stores a code in
 * action and calls denglu, and goToAction replays the step from onLoginSuccess or onResume.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.adapter.SpotListAdapter;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.Scenic;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginSuccessListener so that onLoginSuccess can replay the stored action once the
 * user has logged in.
 */
public class TicketDetailActivity extends BaseLoginActivity implements
		LoginSuccessListener {
	
	/**
	 * Besides showing the spot picture, this view takes focus in getView so the comment list does
	 * not grab it when the page opens.
	 */
	private ImageView simage;

	private TextView titleTextView;
	private TextView seasonTextView;
	private TextView addressTextView;
	private TextView introTextView;
	private TextView priceTextView;
	private TextView saleCountTextView;
	private ListView ticketListView;
	private TextView commentCountTextView;
	private TextView editEvaluateTextView;
	private TextView evaluateTitleTextView;
	private Button commentMoreBtn;
	private ImageButton unfoldPackupBtn;// 点评展开收起按钮
	private Button editEvaluateBtn;// 发表点评按钮
	private TextView collectTextView;
	private Button collectBtn;
	private ImageView line03ImageView;
	private ListView evaluateListView;
	private TextView picCountTextView;
	/**
	 * Created in setViewData once the spot data has arrived, and used there to load the picture
	 * from its URL.
	 */
	private FinalBitmap mImageLoader;

	/**
	 * Created lazily by initTicketData on its first non-empty ticket list and reused after that.
	 */
	protected SpotListAdapter adapter;
	private CommentListAdapter commentAdapter;

	/**
	 * Created in getData before the worker starts, so getScenicInfo always writes into an existing
	 * object. The UI reads it only after GET_SCENIC_SUCCESS.
	 */
	private Scenic sinfo;
	protected Bitmap bm;
	/**
	 * Replaced with an empty list each time setViewData runs; meitu passes this list to
	 * PhotoActivity.
	 */
	private ArrayList<SmallPhoto> imgList;
	/**
	 * Server-side total of comments, which can exceed the loaded list. It is set from CommentCount
	 * on first load and from PageInfo.RecordCount after a refresh. It is compared with
	 * commentList.size() to decide whether the view-all button shows: 12 total with 5 loaded shows
	 * it, while 3 with 3 hides it.
	 */
	private int commentCount = 0;

	// 景区数据
	public static final int GET_SCENIC_SUCCESS = 1;
	/**
	 * Message what codes for handler. A single switch dispatches every code in this class, so all
	 * values, public and private, must stay distinct.
	 */
	public static final int GET_SCENIC_FAILURE = 2;
	// 门票数据
	public static final int GET_TICKET_SUCCESS = 3;
	public static final int GET_TICKET_FAILURE = 4;

	/**
	 * Sent only by refreshComment after the comment editor returns.
	 */
	private final int REFRESH_COMMENT_FAILURE = 6;// 获取评论数据失败
	private final int REFRESH_COMMENT_SUCCESS = 7;

	// 收藏
	public static final int COLLECT_SUC = 8;// 收藏成功
	public static final int COLLECT_FAIL = 9;// 收藏失败
	public static final int COLLECT_ALERDY_COL = 10;// 已收藏
	public static final int NET_ERROR = 0;// 网络错误

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler;
	private ArrayList<Comment> commentList;
	private ArrayList<Ticket> spotList;

	/**
	 * Tracks whether the spot is favourited. collect() reads it to choose the IsAdd value, and the
	 * COLLECT_SUC case reads it to tell an add from a removal.
	 */
	private boolean isCollect = false;// 记录景区是否已收藏
	/**
	 * Blocks a second favourite request while one is running. collect() sets it before starting
	 * its thread, and the NET_ERROR, COLLECT_SUC, COLLECT_FAIL and COLLECT_ALERDY_COL cases clear
	 * it.
	 */
	private boolean isLoading = false;

	/**
	 * Not created when the activity is already finishing, so every dismiss checks it for null
	 * first.
	 */
	private ProgressDialog loadDialog;

	/**
	 * Starts false, matching the collapsed comment section; the click listener flips it on each
	 * toggle.
	 */
	private boolean isUnfoldEvaluate = false;

	// 登录后执行的动作，0-无动作，1-收藏景区，2-发表评论，3-门票预订
	private int action = 0;

	// 预订门票索引
	private int ticketIndex = 0;

	/**
	 * The order here matters. The handler must exist before getData starts threads that post to
	 * it, and the layout must be set before getView looks up views. getView must run before
	 * getData, which attaches an adapter to evaluateListView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity as the callback the base class uses when a login succeeds.
		loginListener = this;
		getHandler();
		setContentView(R.layout.activity_ticket_detail);
		getView();
		getData();

	}

	/**
	 * Looks up every view this class updates later and sets both title views from
	 * Config.scenicName, not from the name the server returns.
	 */
	private void getView() {
		TextView title = (TextView) findViewById(R.id.nav_title);
		title.setText(Config.scenicName);
		this.simage = (ImageView) this.findViewById(R.id.scenicpic);

		collectBtn = (Button) findViewById(R.id.ticket_collect_btn);
		collectTextView = (TextView) findViewById(R.id.ticket_collect_TextView);
		titleTextView = (TextView) findViewById(R.id.ticket_title_TextView);

		seasonTextView = (TextView) findViewById(R.id.ticket_season_TextView);
		addressTextView = (TextView) findViewById(R.id.ticket_address_TextView);
		introTextView = (TextView) findViewById(R.id.ticket_intro_TextView);
		priceTextView = (TextView) findViewById(R.id.scenic_price_TextView);
		saleCountTextView = (TextView) findViewById(R.id.sale_count_TextView);

		ticketListView = (ListView) findViewById(R.id.ticket_info_ListView);

		unfoldPackupBtn = (ImageButton) findViewById(R.id.evaluate_unfold_packup_btn);
		editEvaluateBtn = (Button) findViewById(R.id.edit_evaluate_btn);
		line03ImageView = (ImageView) findViewById(R.id.line03_ImageView);
		evaluateTitleTextView = (TextView) findViewById(R.id.ticket_evaluate_title_TextView);

		editEvaluateTextView = (TextView) findViewById(R.id.edit_evaluate_TextView);
		evaluateListView = (ListView) findViewById(R.id.ticket_evaluate_ListView);
		commentCountTextView = (TextView) findViewById(R.id.ticket_comment_count);
		picCountTextView = (TextView) findViewById(R.id.photo_count_TextView);

		titleTextView.setText(Config.scenicName);

		commentMoreBtn = (Button) findViewById(R.id.ticket_comment_more);

		// 给图片添加焦点，进入页面不默认顶一点评列表的item
		this.simage.setFocusable(true);
		this.simage.setFocusableInTouchMode(true);
		this.simage.requestFocus();

	}

	/**
	 * Handles the comment-section toggle and the write-comment button. It is attached only in
	 * setViewData, so these views do nothing until the spot data has loaded.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// 展开收起评论
			case R.id.evaluate_unfold_packup_btn:
			case R.id.ticket_evaluate_title_TextView:
				// Collapsing hides six views, including the view-all button. Expanding shows five
				// views and then decides the view-all button on its own, from the comment counts.
				if (isUnfoldEvaluate) {

					editEvaluateBtn.setVisibility(View.GONE);
					line03ImageView.setVisibility(View.GONE);
					editEvaluateTextView.setVisibility(View.GONE);
					evaluateListView.setVisibility(View.GONE);
					commentCountTextView.setVisibility(View.GONE);
					commentMoreBtn.setVisibility(View.GONE);

					unfoldPackupBtn
							.setImageResource(R.drawable.vacation_evaluate_arrow_down);
					isUnfoldEvaluate = false;

				} else {
					editEvaluateBtn.setVisibility(View.VISIBLE);

					line03ImageView.setVisibility(View.VISIBLE);
					editEvaluateTextView.setVisibility(View.VISIBLE);
					evaluateListView.setVisibility(View.VISIBLE);
					commentCountTextView.setVisibility(View.VISIBLE);

					unfoldPackupBtn
							.setImageResource(R.drawable.vacation_evaluate_arrow_up);
					isUnfoldEvaluate = true;

					// 是否显示查看全部评论按钮
					if (commentList != null && commentCount > commentList.size()) {
						commentMoreBtn.setVisibility(View.VISIBLE);
					} else {
						commentMoreBtn.setVisibility(View.GONE);
					}

					// 展开评论栏不自动选中评论列表第一个选项
					if (commentCount > 0) {
						evaluateListView.setFocusableInTouchMode(true);
						evaluateListView.setFocusable(true);
						evaluateListView.requestFocus();

					} else {
						commentCountTextView.setFocusableInTouchMode(true);
						commentCountTextView.setFocusable(true);
						commentCountTextView.requestFocus();

					}

				}
				break;

			// 发表点评
			case R.id.edit_evaluate_btn:
				// Login is detected by the stored dengluflag being "success". Because equals is
				// called on the literal, a missing value simply counts as logged out.
				if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
					comment();
				} else {
					// Code 2 makes goToAction open the comment editor after login.
					action = 2;
					denglu(false);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Position indexes spotList directly, because initTicketData gives the adapter that same list.
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Saved before the login check so that goToAction can book the same row after a login.
			ticketIndex = position;

			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				Intent intent = new Intent(TicketDetailActivity.this,
						TicketOrderActivity.class);
				// The cast picks the Serializable overload of putExtra. Config.ticket_piao_id is
				// set alongside, carrying the product id.
				intent.putExtra("ticket", (Serializable) spotList
						.get(ticketIndex));
				Config.ticket_piao_id = spotList.get(ticketIndex)
						.getProductID();
				startActivity(intent);
			} else {
				action = 3;
				denglu(true);
			}

		}
	};

	/**
	 * Opens StaticMapActivity with no extras on the intent.
	 */
	private void goToStaticMap() {
		Map<String, String> guid_hotscenic = new HashMap<String, String>();
		guid_hotscenic.put("guid_hotscenic_scenicId", Config.scenicId);
		guid_hotscenic.put("guid_hotscenic_scenicname", Config.scenicName);
		Intent intent = new Intent(this, StaticMapActivity.class);
		startActivity(intent);
	}

	/**
	 * Attaches an empty comment adapter first, so later loads only swap its list. Then it starts
	 * the spot request off the main thread, because Android does not allow network calls there.
	 */
	private void getData() {

		commentAdapter = new CommentListAdapter(this, false);
		evaluateListView.setAdapter(commentAdapter);

		if (!isFinishing()) {
			loadDialog = MyProgressDialog.GetDialog(this);
		}
		sinfo = new Scenic();
		new Thread() {
			public void run() {
				getScenicInfo();

			};
		}.start();

	}

	/**
	 * Fetches the spot's ticket products with Method GetNpasaleList, sending Config.scenicId as
	 * the plain Data string. It is started only from getScenicInfo when isPiao is true, so it runs
	 * alongside that worker.
	 */
	private void getTicketData() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String params = "";

				try {

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetNpasaleList");
					obj.put("Data", Config.scenicId);

					params = obj.toString();

				} catch (JSONException e) {

					e.printStackTrace();

				}

				String result = HolidayWebServiceHelper.get(params);

				// A null or empty reply sends GET_TICKET_FAILURE. The handler ignores that code,
				// so the ticket list keeps the visibility the layout gives it.
				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(GET_TICKET_FAILURE);
				} else {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						// optInt yields 0 when Success is missing, so a reply without that key
						// also counts as failure.
						if (Success == 0) {
							handler.sendEmptyMessage(GET_TICKET_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj
									.optString("Data"));
							// spotList is replaced before parsing. An empty array sends FAILURE
							// and then also reaches the SUCCESS send below, so initTicketData sees
							// an empty list and hides the ticket list.
							spotList = new ArrayList<Ticket>();
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_TICKET_FAILURE);
							} else {

								Ticket spot;
								JSONObject itemObj;
								int length = array.length();
								for (int i = 0; i < length; i++) {
									itemObj = array.optJSONObject(i);
									spot = new Ticket();

									// optString turns missing keys into empty strings, so a
									// partial item still yields a Ticket.
									spot.setProductID(itemObj
											.optString("ProductID"));
									spot.setName(itemObj.optString("Name"));

									spot.setOutPrice(itemObj
											.optString("OutPrice"));
									spot.setSalePrice(itemObj
											.optString("SalePrice"));
									spot.setBasePrice(itemObj
											.optString("BasePrice"));

									spot.setBonus(itemObj.optString("Bonus"));
									spot.setPayMent(itemObj.optString("PayMent"));
									spot.setTakeTicketAddress(itemObj
											.optString("TakeTicketAddress"));

									spot.setExChangeName(itemObj
											.optString("ExChangeName"));

									spotList.add(spot);
								}
							}
							// This reply may arrive before or after GET_SCENIC_SUCCESS, since two
							// threads race. initTicketData touches only the ticket views, so
							// either order works.
							handler.sendEmptyMessage(GET_TICKET_SUCCESS);
						}
					} catch (JSONException e) {
						// A malformed reply, or a Data value that is not an array, sends
						// GET_TICKET_FAILURE.
						handler.sendEmptyMessage(GET_TICKET_FAILURE);
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

	// 获取景区数据
	protected void getScenicInfo() {

		// Runs on the getData thread. It requests the spot's details together with its first
		// comments, fills sinfo and commentList, and reports through handler.
		String params = "";
		String userId;
		// A missing user id is sent as an empty string here, while collect() sends "0" instead.
		if (Config.PREFERENCESLOGIN.read("userid") == null) {
			userId = "";
		} else {
			userId = Config.PREFERENCESLOGIN.read("userid");
		}

		try {

			// Data is a nested object here, unlike the plain string used by getTicketData.
			JSONObject obj2 = new JSONObject();
			obj2.put("scenicId", Config.scenicId);
			obj2.put("CommentType", "1");
			obj2.put("comments", "5");
			obj2.put("userId", userId);
			JSONObject obj = new JSONObject();
			obj.put("RCode", "YOUR_RCODE");
			obj.put("ClientType", "1");
			obj.put("Module", "scenic");
			obj.put("Method", "getscenicofsingle");
			obj.put("Data", obj2);
			params = obj.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String reuslt = HolidayWebServiceHelper.get(params);
		Log.e("TicketDetail", "reuslt = " + reuslt);
		// Only an empty reply is checked here; any other text goes to the JSON parser, whose
		// exception also sends GET_SCENIC_FAILURE.
		if ("".equals(reuslt)) {
			handler.sendEmptyMessage(GET_SCENIC_FAILURE);
		} else {
			JSONObject objResult;
			try {
				objResult = new JSONObject(reuslt);

				// A missing Success key reads as 0 and is treated as failure.
				int success = objResult.optInt("Success");
				if (success == 0) {
					handler.sendEmptyMessage(GET_SCENIC_FAILURE);
				} else {

					// Data is read as a string and parsed again as an object.
					JSONObject objData = new JSONObject(objResult
							.optString("Data"));
					sinfo.setScenicId(objData.optString("ScenicId"));
					sinfo.setSName(objData.optString("SName"));
					sinfo.setPriceNotes(objData.optString("PriceNotes"));
					sinfo.setCity(objData.optString("City"));
					sinfo.setLevel(objData.optString("Level"));
					sinfo.setScenicMes(objData.optString("ScenicMes"));
					sinfo.setScenicPic(objData.optString("ScenicPic"));
					sinfo.setListionVoiceCount(objData
							.optString("ListionVoiceCount"));
					// 门票销量
					sinfo.setTicketCounT(objData.optString("TicketCounT"));

					sinfo.setSalePrice(objData.optString("SalePrice"));
					sinfo.setVoice_Picture(objData.optString("voice_Picture"));
					// 是否有语音
					sinfo.setVoice(objData.optBoolean("isVoice"));

					// Read before the other fields so the ticket request can start as early as
					// possible.
					boolean isPiao = objData.optBoolean("isPiao");
					// 是否有门票
					sinfo.setPiao(isPiao);
					// 获取预定门票相关信息
					if (isPiao) {
						getTicketData();
					}

					// 获取经纬度
					sinfo.setLon(objData.optString("lon"));
					sinfo.setLat(objData.optString("lat"));
					sinfo.setAddress(objData.optString("Address"));
					// 获取评论信息
					sinfo.setScore(objData.optString("Score"));
					// Kept both in the field and in sinfo; the field is what the handler and
					// goToCommentList use later.
					commentCount = objData.optInt("CommentCount");
					sinfo.setCommentCount(commentCount);
					// 获取图片数量
					sinfo.setPicCount(objData.optInt("PicCount"));
					// 获取收藏数量
					sinfo.setFavoriteCountOfPiao(objData
							.optInt("FavoriteCountOfPiao"));
					// 获取景区收藏状态
					sinfo.setIsFavoriteOfPiao(objData
							.optBoolean("IsFavoriteOfPiao"));

					// 获取评论列表信息
					String commStr = objData.optString("CommentList");
					// Replaced even when no comments come back, so the handler later sees an empty
					// list rather than stale data.
					commentList = new ArrayList<Comment>();
					// Besides missing or empty values, this skips the text "null" that optString
					// yields for a JSON null. Without it, the parse below would throw and the
					// whole page would fail.
					if (commStr != null && !"null".equals(commStr)
							&& !"".equals(commStr)) {
						JSONArray JsonArray2 = new JSONArray(objData
								.optString("CommentList"));
						if (JsonArray2 != null && JsonArray2.length() > 0) {
							Comment review;
							JSONObject itemObj2;
							for (int j = 0; j < JsonArray2.length(); j++) {
								review = new Comment();
								itemObj2 = JsonArray2.optJSONObject(j);

								review.setInfoId(itemObj2.optString("InfoId"));
								review.setInfoName(itemObj2
										.optString("InfoName"));
								review.setHeadImgUrl(itemObj2
										.optString("HeadImgUrl"));
								review.setScore(itemObj2.optString("Score"));
								review.setContent(itemObj2.optString("Content"));
								review.setCommentTime(itemObj2
										.optString("CommentTime"));
								review.setUserId(itemObj2.optString("UserId"));
								review.setUserName(itemObj2
										.optString("UserName"));

								commentList.add(review);
							}
						}
					}
					// Set only after the comment list is fully parsed.
					sinfo.setCommentList(commentList);

					// Sent last, after every field of sinfo is set, so setViewData never sees a
					// half-filled object on success.
					handler.sendEmptyMessage(GET_SCENIC_SUCCESS);
				}
			} catch (JSONException e2) {
				// On a parse error part of sinfo may already be filled, and the ticket thread may
				// already be running.
				handler.sendEmptyMessage(GET_SCENIC_FAILURE);
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the first five comments with GetCommentList once the comment editor returns. It
	 * replaces commentList and commentCount, then sends REFRESH_COMMENT_SUCCESS or
	 * REFRESH_COMMENT_FAILURE.
	 */
	private void refreshComment() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String params = "";
				try {

					JSONObject obj2 = new JSONObject();
					obj2.put("ScenicId", Config.scenicId);
					obj2.put("SpotId", "");
					obj2.put("CommentType", "1");

					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex", "1");
					obj1.put("PageSize", "5");
					// RecordCount goes as a number, while the other paging values go as strings.
					obj1.put("RecordCount", 0);
					obj1.put("QueryDict", obj2);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetCommentList");
					obj.put("Data", obj1);

					params = obj.toString();

				} catch (JSONException e) {

					e.printStackTrace();

				}

				String result = HolidayWebServiceHelper.get(params);
				Log.e("comment", "result = " + result);

				if (result == null || "".equals(result)) {
					handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
				} else {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success == 0) {
							handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
						} else {
							JSONArray array = new JSONArray(obj
									.optString("Data"));
							// An empty array sends FAILURE but keeps going. If PageInfo parses,
							// SUCCESS follows, updating the count while the adapter keeps its old
							// rows.
							commentList = new ArrayList<Comment>();
							if (array.length() == 0) {
								handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
							} else {

								Comment comment;
								JSONObject itemObj;
								int length = array.length();
								for (int i = 0; i < length; i++) {
									itemObj = array.optJSONObject(i);

									comment = new Comment();

									comment.setInfoId(itemObj
											.optString("InfoId"));
									comment.setInfoName(itemObj
											.optString("InfoName"));
									comment.setUserId(itemObj
											.optString("UserId"));
									comment.setUserName(itemObj
											.optString("UserName"));
									comment.setContent(itemObj
											.optString("Content"));
									comment.setCommentTime(itemObj
											.optString("CommentTime"));
									// This reply is not read for a head image URL; each refreshed
									// comment gets an empty one.
									comment.setHeadImgUrl("");
									comment.setScore(itemObj.optString("Score"));

									commentList.add(comment);
								}
							}
							JSONObject infoObj = new JSONObject(obj
									.optString("PageInfo"));
							// With RecordCount 12 and five parsed comments, the handler shows the
							// view-all button.
							commentCount = infoObj.optInt("RecordCount");
							handler.sendEmptyMessage(REFRESH_COMMENT_SUCCESS);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(REFRESH_COMMENT_FAILURE);
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

	/**
	 * Every UI change made after a background request runs through this handler; each case
	 * dismisses loadDialog and clears isLoading where its request set them.
	 */
	@SuppressLint("NewApi")
	private void getHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case GET_TICKET_FAILURE:
					break;

				case GET_TICKET_SUCCESS:
					initTicketData();
					break;

				// Sent only by collect() when its reply is empty.
				case NET_ERROR:
					isLoading = false;
					MyToast.showToast(TicketDetailActivity.this,
							R.string.neterror);
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					break;

				case GET_SCENIC_SUCCESS:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// The dialog is closed first, so it goes away even if filling the views fails.
					setViewData();
					break;

				case GET_SCENIC_FAILURE:

					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					MyToast.showToast(TicketDetailActivity.this,
							R.string.neterror);
					break;

				case REFRESH_COMMENT_SUCCESS:
					// An empty result leaves the adapter's previous rows in place, while the count
					// text below still updates.
					if (commentList != null && commentList.size() > 0) {
						commentAdapter.setList(commentList);
						commentAdapter.notifyDataSetChanged();

					}
					commentCountTextView.setText("共" + commentCount + "条点评");

					if (commentList != null && commentCount > commentList.size()) {
						commentMoreBtn.setVisibility(View.VISIBLE);
					} else {
						commentMoreBtn.setVisibility(View.GONE);
					}
					// 刷新后不自动选中评论列表第一个选项
					evaluateListView.setFocusableInTouchMode(true);
					evaluateListView.setFocusable(true);
					evaluateListView.requestFocus();

					break;

				case REFRESH_COMMENT_FAILURE:

					break;

				// 收藏
				case COLLECT_SUC:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// isCollect still holds the state from before the request, so true here means
					// a removal just succeeded. With a count of 8, a removal shows 7 and an add
					// shows 9.
					if (isCollect) {// 已经收藏
						// 背景设置为未收藏
						collectBtn.setBackgroundResource(R.drawable.praise_img_normal);
						// 收藏数量减一
						sinfo.setFavoriteCountOfPiao(sinfo
								.getFavoriteCountOfPiao() - 1);
						collectTextView.setText("" + sinfo.getFavoriteCountOfPiao());
						// 修改收藏状态
						isCollect = false;

						Toast.makeText(TicketDetailActivity.this, "取消收藏成功", Toast.LENGTH_LONG)
								.show();

					} else {
						// 修改收藏背景色
						collectBtn
								.setBackgroundResource(R.drawable.praise_img_pressed);
						sinfo.setFavoriteCountOfPiao(sinfo
								.getFavoriteCountOfPiao() + 1);
						collectTextView.setText("" + sinfo.getFavoriteCountOfPiao());

						// 修改收藏状态
						isCollect = true;
						MyToast.showToast(TicketDetailActivity.this,
								R.string.collect_suc);
					}

					isLoading = false;
					break;

				// 收藏失败
				case COLLECT_FAIL:
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// isCollect is unchanged on failure, so it still tells whether a removal or an
					// add failed.
					if (isCollect) {
						Toast.makeText(TicketDetailActivity.this, "取消收藏失败", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(TicketDetailActivity.this, "收藏失败", Toast.LENGTH_LONG)
								.show();
					}

					isLoading = false;
					break;

				// The server reported the spot as already favourited. The button and flag are
				// brought in line, but the count is left as it was.
				case COLLECT_ALERDY_COL:
					MyToast.showToast(TicketDetailActivity.this,
							R.string.collect_already_col);
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					collectBtn.setBackgroundResource(R.drawable.praise_img_pressed);
					isCollect = true;
					isLoading = false;
					break;

				default:
					break;
				}
			};
		};
	}

	/**
	 * Runs on the main thread after GET_SCENIC_SUCCESS. It copies sinfo into the views and only
	 * then wires the comment-section listeners.
	 */
	@SuppressLint("NewApi")
	private void setViewData() {

		if (sinfo != null) {
			Config.scenicImage = sinfo.getVoice_Picture();
			// The loader is created on each call and loads the voice picture URL into the top
			// image, with view_logo passed for both of the extra image arguments.
			mImageLoader = FinalBitmap.create(this);
			mImageLoader.display(simage, sinfo.getVoice_Picture(),
					R.drawable.view_logo, R.drawable.view_logo);

			imgList = new ArrayList<SmallPhoto>();
			String senicAdress = sinfo.getAddress();
			seasonTextView.setText(sinfo.getPriceNotes());
			priceTextView.setText("￥" + sinfo.getSalePrice());
			saleCountTextView.setText("销量：" + sinfo.getTicketCounT());
			addressTextView.setText(senicAdress);
			// The text is prefixed with four tabs as an indent. trim() is safe because optString
			// never returns null.
			introTextView.setText("\t\t\t\t" + sinfo.getScenicMes().trim());

			Button listenBtn = (Button) findViewById(R.id.ticket_voice_btn);

			if (sinfo.isVoice()) {
				listenBtn.setBackgroundResource(R.drawable.ticket_info_play);
				listenBtn.setVisibility(View.VISIBLE);
			} else {
				listenBtn.setVisibility(View.GONE);
			}

			// This only sets the favourite state, never clears it, so the layout's default
			// background stands for not favourited.
			if (sinfo.isFavoriteOfPiao()) {
				collectBtn.setBackgroundResource(R.drawable.praise_img_pressed);
				isCollect = true;
			}

			// 发表评论
			evaluateTitleTextView.setOnClickListener(myOnClickListener);
			unfoldPackupBtn.setOnClickListener(myOnClickListener);
			editEvaluateBtn.setOnClickListener(myOnClickListener);

			// An empty list leaves the adapter untouched, so the list stays blank and only the
			// count reads 0.
			if (commentList != null && commentList.size() > 0) {
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
			}
			commentCountTextView.setText("共" + commentCount + "条点评");

			collectTextView.setText("" + sinfo.getFavoriteCountOfPiao());
			// With zero pictures the layout's own text for the picture count is left unchanged.
			if (sinfo.getPicCount() > 0) {// 如果图片数量大于0张才显示
				picCountTextView.setText("共" + sinfo.getPicCount() + "张");
			}

		}

	}

	/**
	 * Shows the ticket list when spotList has rows and hides it when it is empty or null. The
	 * adapter and item listener are set only once; later calls just swap the list.
	 */
	private void initTicketData() {

		if (spotList != null && spotList.size() > 0) {
			ticketListView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new SpotListAdapter(this, true);
				ticketListView.setAdapter(adapter);
				ticketListView.setOnItemClickListener(MyOnItemClickListener);

			}

			adapter.setList(spotList);
			adapter.notifyDataSetChanged();
		} else {

			ticketListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	/**
	 * 收藏按钮点击事件
	 * 
	 * @param view
	 */
	public void collect(View view) {
		// Taps are ignored while a favourite request is running. Without a login, the action is
		// stored as 1 so that goToAction can repeat it after login.
		if (!isLoading) {
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				collect();
			} else {
				action = 1;
				denglu(false);
			}
		}

	}

	@Override
	public void onLoginSuccess() {
		goToAction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also replays the action when the user comes back already logged in. Because goToAction
		// resets action to 0, whichever of this and onLoginSuccess runs second does nothing.
		if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
			if(dialog != null){
				dialog.dismiss();
			}
			goToAction();
		}
	}
	
	/**
	 * 登录成功后按钮动作
	 */
	public void goToAction(){
		// Code 1 sends the favourite request, 2 opens the comment editor and 3 books the ticket at
		// ticketIndex, adding the inherited isNonUser flag. Any other value does nothing.
		if (action==1) {
			collect();
		} else if(action == 2) {
			comment();
		}else if(action == 3){
			Intent intent = new Intent(TicketDetailActivity.this,
					TicketOrderActivity.class);
			intent.putExtra("ticket", spotList
					.get(ticketIndex));
			//非注册用户
			intent.putExtra("isNonUser", isNonUser);
			Config.ticket_piao_id = spotList.get(ticketIndex)
					.getProductID();
			startActivity(intent);
		}
		// Reset so the same step is not replayed on the next resume.
		action = 0;
	}
	
	// 收藏景区
	private void collect() {

		// Connectivity is checked on the main thread before starting the worker. When offline, a
		// toast shows and isLoading stays false, so the user can tap again.
		boolean netConnection = GetNetworkInfo.getNetwork(this);

		if (netConnection) {
			isLoading = true;
			new Thread(new Runnable() {

				@Override
				public void run() {

					String params = "";
					try {
						String uidString;
						// A missing user id is sent as "0" here.
						if (Config.PREFERENCESLOGIN.read("userid") == null) {
							uidString = "0";
						} else {
							uidString = Config.PREFERENCESLOGIN.read("userid");
						}

						JSONObject obj2 = new JSONObject();
						obj2.put("DetailId", Config.scenicId);
						obj2.put("ContentTypeId", "1");
						obj2.put("UserId", uidString);

						// 取消收藏传入参数0,收藏传入参数1
						if (isCollect) {
							obj2.put("IsAdd", "0");
						} else {
							obj2.put("IsAdd", "1");

						}

						JSONObject obj = new JSONObject();
						obj.put("RCode", "YOUR_RCODE");
						obj.put("ClientType", "1");
						obj.put("Module", "scenic");
						obj.put("Method", "AddCollect");
						obj.put("Data", obj2);

						params = obj.toString();

					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(COLLECT_FAIL);
					}

					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("collect", "reuslt = " + reuslt);
					// An empty reply is reported as a network error rather than a favourite
					// failure.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(NET_ERROR);
					} else {
						JSONObject obj;
						try {
							obj = new JSONObject(reuslt);

							// Both keys must be non-zero for success; optInt gives 0 for a missing
							// key, which routes to the Message check.
							int successNo = obj.optInt("SuccessNo");

							int success = obj.optInt("Success");

							// Success和SuccessNo均不为0，表示收藏或者取消收藏成功
							if (successNo != 0 && success != 0) {
								handler.sendEmptyMessage(COLLECT_SUC);
							} else {

								// 返回信息为"已收藏"时表示已收藏
								String Message = obj.optString("Message");
								// Only this exact message means the spot is already favourited;
								// any other message counts as an ordinary failure.
								if ("已收藏".equals(Message)) {
									handler.sendEmptyMessage(COLLECT_ALERDY_COL);
								} else {
									handler.sendEmptyMessage(COLLECT_FAIL);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(COLLECT_FAIL);
						}
					}
				}
			}).start();
		}

		else {
			MyToast.showToast(this, R.string.netException);
			if (loadDialog != null) {
				loadDialog.dismiss();
			}

		}

	}

	/**
	 * 跳转到语音导览界面
	 * 
	 * @param view
	 */
	public void listen(View view) {
		// Reads sinfo directly, so it shows loaded values only after GET_SCENIC_SUCCESS. It passes
		// the spot text and a fixed entrance value to VoiceActivity.
		Config.scenicImage = sinfo.getVoice_Picture();
		Intent intent = new Intent(TicketDetailActivity.this,
				VoiceActivity.class);
		intent.putExtra("entrance", "jingqu");
		intent.putExtra("content", sinfo.getScenicMes());
		startActivity(intent);
	}

	/**
	 * 地图按钮点击事件
	 * 
	 * @param view
	 */
	public void goToMap(View view) {
		// A missing or empty latitude shows a toast instead of opening the map. The distance and
		// phone extras are always sent empty.
		if (sinfo.getLat() != null && !sinfo.getLat().equals("")) {
			Intent intent = new Intent(this, MapDetailActivity.class);
			intent.putExtra("lat", sinfo.getLat());
			intent.putExtra("lon", sinfo.getLon());
			intent.putExtra("name", Config.scenicName);
			intent.putExtra("dist", "");
			intent.putExtra("address", sinfo.getAddress());
			intent.putExtra("tel", "");
			startActivity(intent);
		} else {
			MyToast.showToast(this, "暂无相关信息");
		}
	}

	/**
	 * 发表评论
	 */
	public void comment() {
		// Request code 1 is what onActivityResult checks in order to reload the comments after
		// editing. Comment type 1 matches the CommentType sent in the spot and comment requests.
		Intent intent = new Intent(TicketDetailActivity.this,
				CommentEditActivity.class);
		// 1为景区评论
		int commentType = 1;
		intent.putExtra("itemId", sinfo.getScenicId());
		intent.putExtra("commentType", commentType);
		startActivityForResult(intent, 1);

	}

	/**
	 * 跳转到评论
	 * 
	 * @param v
	 */
	public void goToCommentList(View v) {
		// Passes the current commentCount, the spot id and comment type 1 to the full comment
		// list.
		Intent intent = new Intent(TicketDetailActivity.this,
				CommentListActivity.class);
		intent.putExtra("commentCount", commentCount);
		int commentType = 1;
		intent.putExtra("itemId", sinfo.getScenicId());
		intent.putExtra("commentType", commentType);
		startActivity(intent);
	}

	/**
	 * 跳转到相册
	 */
	public void meitu(View view) {
		// Opens the photo screen for a spot, passing imgList as the photos extra.
		Intent intent = new Intent(TicketDetailActivity.this,
				PhotoActivity.class);
		intent.putExtra("isScenic", true);
		intent.putExtra("photos", imgList);
		startActivity(intent);
	}

	/**
	 * 判断两幅图片是否相同
	 * 
	 * @param ctx
	 * @param imageView
	 * @param resourceId
	 * @return
	 */
	public boolean judgeImageDrawable(Context ctx, ImageView imageView,
			int resourceId) {

		// Two drawables count as the same picture when they share a ConstantState, which is the
		// case when both come from the same resource. The method returns false if either state is
		// null.
		Drawable currentDrawable = imageView.getDrawable();
		Drawable.ConstantState currentConstantState = currentDrawable.getConstantState();

		// 获取导入图片的ConstantState
		Drawable defaultDrawable = ctx.getResources().getDrawable(resourceId);
		Drawable.ConstantState defaultConstantState = defaultDrawable.getConstantState();
		// 判断
		if (currentConstantState != null && defaultConstantState != null
				&& currentConstantState.equals(defaultConstantState)) {
			// 对应了同一图片
			return true;
		}
		// 对应了不同图片

		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result code, including a cancel, triggers the reload whenever the request code is 1.
		if(requestCode == 1){
			refreshComment();
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}

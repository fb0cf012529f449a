/*
 * Shows a live event's feed in a pull-to-refresh list, lets a host post text, photos or video, and
 * lets users comment on or delete feed entries. Each network call runs on a plain thread that
 * builds a JSON request, calls HolidayWebServiceHelper.get and passes the reply string to the
 * handler, which parses it on the main thread and updates lists through LiveAdapter. initData
 * loads the feed in three modes, Default, Top and Bottom, and the handler merges each reply by the
 * mode carried in its message. While isRefresh holds, each initData queues a RefreshThread that
 * reloads with Top 10 s later, so the feed polls itself. onResume starts the first load and onStop
 * removes the latest queued tick.
 */
package smartcity.live.livefrag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.photo.activity.SendPhotosActivity;
import cn.welnovel.photo.bean.SavePhotoInfo;
import cn.welnovel.photo.localphotos.SelectPhotoActivity;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;
import cn.welnovel.photo.tools.BitmapUtil;
import cn.welnovel.photo.tools.MyFileUtil;
import cn.welnovel.recordvideo.record.LookBigVideoActivity;
import cn.welnovel.recordvideo.record.VideoRecorderActivity;
import cn.welnovel.util.BitmapUtils;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.live.LiveActivity;
import smartcity.live.LiveAdapter;
import smartcity.live.LiveInfo;
import smartcity.live.PhotoInfo;
import smartcity.live.PingLunInfo;
import smartcity.live.ShowBigImgActivity;
import smartcity.live.TotalCommentActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.DialogUtil;
import smartcity.util.StringUtils;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

public class LiveFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, LiveAdapter.PingLunCallBack,
		OnClickListener {
	private static final String TAG = "LiveFragment";
	/**
	 * Folder for the camera's temporary shot and for the re-saved, rotated copy made by
	 * showSelectImage.
	 */
	public static final String IMAGE_PATH = BMapApiDemoApp.PATH_STORAGE
			+ "/photosinfo/";
	/**
	 * Message codes 0 to 3 are read by the handler's first switch, and 8, 9 and 10 by its second;
	 * both switches see every message, so these values must stay clear of 8 to 10.
	 */
	private static final int SEND_PINLUN_LIVE = 0;
	private static final int DELETE_PINLUN_LIVE = 1;
	private static final int SELECT_LIVE_LIST = 2;
	private static final int WORK_ERROR = 3;
	private View rootView;
	private Context context;
	/**
	 * The same list instance is held by LiveAdapter, with the newest entry first: Top replies are
	 * inserted at index 0 and Bottom replies appended. It is changed only on the main thread, in
	 * the handler and in delItem.
	 */
	private List<LiveInfo> lists = new ArrayList<LiveInfo>();
	private LiveAdapter liveAdapter;
	private PullableListView listView;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * These three strings are sent as "Direct" and compared with loadType to pick how a reply is
	 * merged.
	 */
	private String refreshType = "Top";
	private String loadMoreType = "Bottom";
	private String fristLoadType = "Default";
	/**
	 * Counts pages locally only, because requests page by an anchor CommentId. onLoadMore raises
	 * it, a failed or offline Bottom load lowers it again, and a Default request resets it to 1.
	 */
	private int pageIndex = 1;
	private boolean netConnection;
	/**
	 * Starts at 0, so a load-more before any non-empty reply makes pageIndex 2, which is above 0,
	 * and ends in the no-more-data toast.
	 */
	private int totalPages;
	/**
	 * Read once when the fragment is built, so a later change to Config.CITY_NAME doesn't reach
	 * these requests.
	 */
	private String localPosition = Config.CITY_NAME;
	private ProgressDialog progressDialog = null;
	private String loadType;
	private Dialog exitDialog;
	/**
	 * While this is true, every initData call queues a RefreshThread tick 10 s later. A manual
	 * pull or load-more clears it, and a successful list reply or a refresh tick sets it again.
	 */
	private boolean isRefresh = true;
	/**
	 * Holds only the most recently queued tick, so removeCallbacks in onStop and in message 10
	 * cancels that one alone.
	 */
	private RefreshThread refreshThread;
	private RelativeLayout rlStartLiveTime;
	private TextView tvStartTime;
	private EditText input;
	private Button addButton, sendButton;
	private PopupWindow popup;
	private int mPopHeight;
	/**
	 * Full height the attachment panel opens to: 90 dp converted to pixels in onCreate.
	 */
	private int mButtomLayoutHeight;
	private LinearLayout layoutWhole, moreLayout, photosLayout,
			take_photosLayout, videoLayout;
	private InputMethodManager manager;
	private float mDensity;
	private LinearLayout barBottomLayout;
	// 相册选取图片
	public static final int MY_SELECT_PHOTOS = 4;
	// 拍照
	public static final int MY_TAKE_PHOTOS = 5;
	/**
	 * These four fields are set by sendPinglun when the comment popup opens and read by the
	 * btn_send branch of onClick, so a comment can only be sent after sendPinglun has run.
	 */
	private List<PingLunInfo> pingLunInfos;
	private int commentIdPL;
	private LiveInfo liveInfo;
	private String total;
	private EditText editText;
	private Context mContext;
	/**
	 * Taken from the arguments, "-1" when the key is missing. It anchors a Default load, and any
	 * load made while lists is empty.
	 */
	private String commentId;
	private String liveTitle;
	private String activityId;
	private String IsHasLive;
	/**
	 * Shown in the placeholder text when the feed comes back empty.
	 */
	private String startDate;
	/**
	 * Static, so it outlives the fragment. onDestroy clears it only while it still points at this
	 * fragment's activity, so another instance's context is left in place.
	 */
	public static Context Tcontext;
	/**
	 * Camera target passed as EXTRA_OUTPUT; onActivityResult reads the photo back from this file.
	 */
	private File tempFile;
	/**
	 * Only its size is used here, as the already-chosen count sent to SelectPhotoActivity;
	 * onResume empties it.
	 */
	private List<SavePhotoInfo> photoList = new ArrayList<SavePhotoInfo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes this fragment usable only inside LiveActivity; any other host throws
		// ClassCastException.
		this.context = (LiveActivity) activity;
		this.mContext = getActivity();
		this.Tcontext = getActivity();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field below stays null; a missing single key gives "-1".
		Bundle bundle = getArguments();
		if (bundle != null) {
			commentId = bundle.getString("commentId", "-1");
			liveTitle = bundle.getString("liveTitle", "-1");
			activityId = bundle.getString("activityId", "-1");
			IsHasLive = bundle.getString("isHasLive", "-1");
			startDate = bundle.getString("startDate", "-1");
			Log.i(TAG, "commentId = " + commentId + " activityId = "
					+ activityId + " IsHasLive = " + IsHasLive);
			Log.i(TAG, "startDate = " + startDate + " liveTitle = " + liveTitle);
		}
		// Uses the context stored in onAttach, which runs before onCreate.
		manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		tempFile = MyFileUtil.getExpectFile("camera.jpg", IMAGE_PATH);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mDensity = dm.density;
		// Rounds 90 dp to pixels, e.g. density 2.0 gives 180.5, truncated to 180, and density 1.5
		// gives 135.
		mButtomLayoutHeight = (int) (90 * mDensity + 0.5);
		closeInput();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and wired only once and then reused when the framework asks for the
		// view again, so listeners and the popup are not duplicated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_live, container,
					false);
			input = (EditText) rootView.findViewById(R.id.input);
			addButton = (Button) rootView.findViewById(R.id.addButton);
			sendButton = (Button) rootView.findViewById(R.id.sendButton);
			moreLayout = (LinearLayout) rootView.findViewById(R.id.moreLayout);
			barBottomLayout = (LinearLayout) rootView
					.findViewById(R.id.bar_bottom);
			rlStartLiveTime = (RelativeLayout) rootView
					.findViewById(R.id.layout_start_live);
			tvStartTime = (TextView) rootView.findViewById(R.id.tv_start_time);
			// The posting bar shows only for a logged-in user whose stored IsCompere value is
			// exactly "true".
			String isCompere = UserConfig
					.getStringToShare(context, "IsCompere");
			String userId = UserConfig.getStringToShare(context, "userId");
			if (StringUtils.isNull(userId)) {
				barBottomLayout.setVisibility(View.GONE);
			} else {
				if ("true".equals(isCompere)) {
					barBottomLayout.setVisibility(View.VISIBLE);
				} else {
					barBottomLayout.setVisibility(View.GONE);
				}
			}

			photosLayout = (LinearLayout) rootView
					.findViewById(R.id.photosLayout);
			take_photosLayout = (LinearLayout) rootView
					.findViewById(R.id.take_photosLayout);
			videoLayout = (LinearLayout) rootView
					.findViewById(R.id.videoLayout);

			addButton.setOnClickListener(this);
			sendButton.setOnClickListener(this);

			photosLayout.setOnClickListener(this);
			take_photosLayout.setOnClickListener(this);
			videoLayout.setOnClickListener(this);
			// Touching the input collapses the attachment panel at once, without animation;
			// returning false lets the EditText still take focus and open the keyboard.
			input.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (moreLayout.getVisibility() == View.VISIBLE) {
						moreLayout.setVisibility(View.GONE);
					}
					return false;
				}
			});
			input.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Text present shows the send button in place of the add button; empty text
					// swaps them back.
					if (!TextUtils.isEmpty(s)) {
						addButton.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					} else {
						addButton.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String text = s.toString();
					// More than 100 characters are cut back to 100 and the cursor is put at the
					// end. setText runs this watcher again, which then finds 100 and stops.
					if (text.length() > 100) {
						MyToast.showToast(getActivity(), "最多100个字");
						text = s.subSequence(0, 100).toString();
						input.setText(text);
						input.setSelection(text.length());
					}
				}
			});
			initUI(rootView);
			initPop();

		}

		// 将rootView从parent移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;

	}

	/**
	 * 打开按钮动画
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void openAnimate(final View view) {
		// The panel is made visible first so the height growth from 0 to mButtomLayoutHeight can
		// be seen.
		moreLayout.setVisibility(View.VISIBLE);
		ValueAnimator animate = createDropAnimate(view, 0, mButtomLayoutHeight);
		animate.start();
	}

	/**
	 * 关闭按钮动画
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void closeAnimate(final View view) {
		// Shrinks from the current height to 0 and sets GONE only when the animation ends, leaving
		// a height of 0 in the layout params that openAnimate grows from next time.
		int origHeight = view.getHeight();
		ValueAnimator animate = createDropAnimate(view, origHeight, 0);
		animate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				moreLayout.setVisibility(View.GONE);
			}
		});
		animate.start();
	}

	@SuppressLint("NewApi")
	public ValueAnimator createDropAnimate(final View view, int start, int end) {
		// Each frame writes the animated integer into the view's layout height; getAnimatedValue
		// returns an Object, hence the parse of its text.
		ValueAnimator animate = ValueAnimator.ofInt(start, end);
		animate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = Integer.parseInt(animation.getAnimatedValue()
						.toString());
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return animate;
	}

	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft-input mode isn't already STATE_HIDDEN and
		// some view holds focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Called from onCreate, before this fragment has a view, so it acts on whatever holds focus in
	 * the activity.
	 */
	public void closeInput() {
		if (manager != null
				&& ((Activity) context).getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the chosen MyPhotoInfo list under "list" is forwarded with activityId to
		// SendPhotosActivity and the panel is collapsed. A null intent is ignored.
		if (requestCode == MY_SELECT_PHOTOS
				&& resultCode == Activity.RESULT_OK) {// 相册
			if (data != null) {
				List<MyPhotoInfo> filesList = (List<MyPhotoInfo>) data
						.getSerializableExtra("list");
				Intent it = new Intent(mContext, SendPhotosActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("filesList", (Serializable) filesList);
				it.putExtra("activityId", activityId);
				it.putExtras(bundle);
				startActivity(it);
				closeAnimate(moreLayout);
			}
		} else if (requestCode == MY_TAKE_PHOTOS
				&& resultCode == Activity.RESULT_OK) {// 拍照
			// Camera result: the shot sits in tempFile, and a null from showSelectImage (decode or
			// save failed) stops here without opening the send screen.
			List<MyPhotoInfo> filesList = showSelectImage(tempFile);
			if (filesList == null) {
				return;
			}
			Intent it = new Intent(mContext, SendPhotosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("filesList", (Serializable) filesList);
			it.putExtras(bundle);
			it.putExtra("activityId", activityId);
			startActivity(it);
		}
	}

	/**
	 * Reads the EXIF rotation, decodes a scaled-down bitmap, rotates it when the angle is not 0,
	 * saves a new copy under IMAGE_PATH and returns a one-item list holding that path. It returns
	 * null after a toast when saveBitmap2 gives no file.
	 */
	public List<MyPhotoInfo> showSelectImage(File files) {
		int degree = BitmapUtil.readPictureDegree(files.getAbsolutePath());
		Uri uri = Uri.fromFile(files);
		Bitmap bm = null;
		try {
			bm = BitmapUtil.decodeUri(mContext, uri, 1200, 1200, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bm == null) {
			Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT)
					.show();
		} else if (degree != 0) {
			bm = BitmapUtil.rotaingImageView(degree, bm);
		}
		files = BitmapUtil.saveBitmap2(IMAGE_PATH, bm);
		// The pixels are now on disk and the returned list carries only the path, so the bitmap is
		// freed at once.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			System.gc();
		}
		if (files == null) {
			Toast.makeText(mContext, "无法获取改图片路径，请换张试试", Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		Log.e("图片路径是=====:", files.getAbsolutePath());
		List<MyPhotoInfo> list = new ArrayList<MyPhotoInfo>();
		MyPhotoInfo inf = new MyPhotoInfo();
		inf.setPath_absolute(files.getAbsolutePath());
		list.add(inf);
		return list;
	}

	/**
	 * The adapter wraps the lists field itself, so the handler only has to call
	 * notifyDataSetChanged after a merge.
	 */
	private void initUI(View rootView) {
		pullToRefreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		// 初始化 listview
		listView = (PullableListView) rootView.findViewById(R.id.lv_live);
		layoutWhole = (LinearLayout) rootView.findViewById(R.id.layout_all);
		liveAdapter = new LiveAdapter(getActivity(), lists);
		liveAdapter.setPingLunCallBack(this);
		listView.setAdapter(liveAdapter);
	}

	/**
	 * Builds the comment popup once. Its send button is routed to this fragment's onClick,
	 * btn_send branch.
	 */
	private void initPop() {
		// 初始化 评论
		@SuppressLint("InflateParams")
		View popupWindow_view = getActivity().getLayoutInflater().inflate(
				R.layout.pop_live_pinglun, null);
		// measure(0, 0) means an UNSPECIFIED spec, so the measured height is the layout's natural
		// wrap height.
		popupWindow_view.measure(0, 0);
		mPopHeight = popupWindow_view.getMeasuredHeight();
		editText = (EditText) popupWindow_view
				.findViewById(R.id.edit_send_text);
		Button btnSend = (Button) popupWindow_view.findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		popup = new PopupWindow(popupWindow_view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		// Focusable lets the popup's EditText take the keyboard; with a background set, outside
		// touches dismiss it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.anim_menu_bottombar);
	}

	private void initData(final String type) {
		// Stored in a field. Each reply also carries its own type, which is restored before the
		// merge.
		loadType = type;
		netConnection = GetNetworkInfo.getNetwork(context);
		if (netConnection) {
			// The progress dialog appears only for a Default load and is closed by closeDialog
			// when a reply or an error arrives.
			if (fristLoadType.equals(type)) {
				progressDialog = MyProgressDialog.GetDialog(context, "正在加载数据...");
			}
			// First and last entries are read on the main thread before the worker starts, so the
			// worker never reads lists while the handler changes it. E.g. with ids 105 down to 86,
			// Top sends 105 and Bottom sends 86.
			final boolean hasLists = lists.size() > 0;
			final LiveInfo firstInfo = hasLists ? lists.get(0) : null;
			final LiveInfo lastInfo = hasLists ? lists.get(lists.size() - 1) : null;
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject data = new JSONObject();
					JSONObject json = new JSONObject();
					try {
						// No page index is sent: the server pages by CommentId and Direct, and
						// pageIndex is kept only on the client.
						data.put("PageSize", "20");
						data.put("Position", localPosition);
						data.put("ActivityId", activityId);
						data.put("Direct", type);
						if (fristLoadType.equals(type)) {
							pageIndex = 1;
							data.put("CommentId", commentId);
						} else if (loadMoreType.equals(type)) {
							if (hasLists) {
								data.put("CommentId", lastInfo.getCommentId());
							} else {
								data.put("CommentId", commentId);
							}
						} else if (refreshType.equals(type)) {
							if (hasLists) {
								data.put("CommentId", firstInfo.getCommentId());
							} else {
								data.put("CommentId", commentId);
							}
						}

						json.put("RCode", "RCODE_PLACEHOLDER");
						json.put("ClientType", "1");
						json.put("Module", "SmartTour");
						json.put("Method", "getlivelist");
						json.put("Data", data);
						String params = json.toString();
						Log.i(TAG, "params = " + data);
						// Blocking call, kept off the main thread. An empty reply posts WORK_ERROR
						// with the type as obj so the handler can undo a Bottom page step.
						String result = HolidayWebServiceHelper.get(params);
						Log.i(TAG, "result = " + result);
						if (StringUtils.isNull(result)) {
							handler.obtainMessage(WORK_ERROR, type).sendToTarget();
						} else {
							// The type travels in a Bundle because obj already carries the reply
							// text.
							Message message = Message.obtain();
							message.what = SELECT_LIVE_LIST;
							message.obj = result;
							Bundle typeData = new Bundle();
							typeData.putString("type", type);
							message.setData(typeData);
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i(TAG, "请求参数有误");
						handler.obtainMessage(WORK_ERROR, type).sendToTarget();
					}
				}
			}).start();

			// The 10 s auto-refresh tick is scheduled here and, when offline, in the branch below.
			if (isRefresh) {
				// A new tick is made on every call and the old reference is dropped, so an older
				// tick still queued can no longer be removed.
				refreshThread = new RefreshThread();
				handler.postDelayed(refreshThread, 10000L);
			}

		} else {
			MyToast.showToast(context, "亲，您的网络有问题！");
			// Undoes the increment onLoadMore made before calling, e.g. 2 back to 1, so the next
			// pull asks for the same page.
			if (loadMoreType.equals(type)) {
				pageIndex--;
			}
			if (isRefresh) {
				refreshThread = new RefreshThread();
				handler.postDelayed(refreshThread, 10000L);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_PINLUN_LIVE:
				String js = (String) msg.obj;
				try {
					JSONObject data = new JSONObject(js);
					// The comment was already shown locally in onClick; only success gets a toast,
					// and a reply with another Success value is silent.
					if (data.getInt("Success") == 1) {
						showToast(context, "发送评论成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case DELETE_PINLUN_LIVE:
				String jsonPingLun = (String) msg.obj;
				try {
					JSONObject JSResult = new JSONObject(jsonPingLun);
					// The entry was removed locally before the request, so whatever Message the
					// server returns is only shown, never used to restore it.
					showToast(context, JSResult.getString("Message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SELECT_LIVE_LIST:
				closeDialog();
				// Restores the type of this reply's own request, since loadType may already hold a
				// newer call's type.
				loadType = msg.getData().getString("type");
				String json = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(json);
					if (result.getInt("Success") == 1) {
						// Turns polling back on after a manual pull or load-more had turned it
						// off.
						isRefresh = true;
						List<LiveInfo> listLives = new ArrayList<LiveInfo>();
						JSONArray data = result.getJSONArray("Data");
						if (data != null && data.length() > 0) {
							rlStartLiveTime.setVisibility(View.GONE);
							pullToRefreshLayout.setVisibility(View.VISIBLE);
							for (int i = 0; i < data.length(); i++) {
								JSONObject obj = data.getJSONObject(i);
								LiveInfo info = new LiveInfo();
								info.setDesc(obj.getString("Content"));
								info.setImgPath(obj.getString("UserFace"));
								info.setName(obj.getString("CreateBy"));
								info.setTime(obj.getString("CreateTime"));
								// getString and getInt throw on a missing key; the catch below
								// then shows a parse error, and lists stays as it was because
								// listLives is merged only after the whole loop.
								info.setTotal("" + obj.getInt("CommentCount"));
								info.setCommentId(obj.getInt("CommentId"));
								info.setMemberId(String.valueOf(obj
										.getInt("MemberId")));
								info.setPraises(String.valueOf(obj
										.getInt("Praises")));
								// 评论 list
								JSONArray pingLuns = obj
										.getJSONArray("CommentList");
								List<PingLunInfo> pingLunInfos = new ArrayList<PingLunInfo>();
								for (int j = 0; j < pingLuns.length(); j++) {
									JSONObject jsonPL = pingLuns
											.getJSONObject(j);
									PingLunInfo pingLunInfo = new PingLunInfo();
									pingLunInfo
											.setDesc(jsonPL.getString("Content"));
									// An empty author name is shown as the anonymous label.
									if (StringUtils.isNull(jsonPL
											.getString("CreateBy"))) {
										pingLunInfo.setName("匿名");
									} else {
										pingLunInfo.setName(jsonPL
												.getString("CreateBy"));
									}
									pingLunInfos.add(pingLunInfo);
								}
								info.setpLists(pingLunInfos);
								// 图片 list
								JSONArray photos = obj
										.getJSONArray("CommentAttachmentList");
								List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
								for (int k = 0; k < photos.length(); k++) {
									JSONObject jsonImg = photos
											.getJSONObject(k);
									PhotoInfo photoInfo = new PhotoInfo();
									photoInfo.setImgPath(jsonImg
											.getString("ImgPath"));
									photoInfo.setVoidePath(jsonImg
											.getString("VideoPath"));
									photoInfos.add(photoInfo);
								}
								info.setPhotoInfos(photoInfos);

								listLives.add(info);
							}
							// Default replaces the list, Top prepends and Bottom appends, with no
							// duplicate check. E.g. [10, 9] plus a Top reply [12, 11] gives [12,
							// 11, 10, 9]; plus a Bottom reply [8, 7] gives [10, 9, 8, 7].
							if (fristLoadType.equals(loadType)) {
								lists.clear();
								if (listLives.size() > 0) {
									lists.addAll(listLives);
								}
							} else if (refreshType.equals(loadType)) {
								if (listLives.size() > 0) {
									lists.addAll(0, listLives);
								}
							} else if (loadMoreType.equals(loadType)) {
								if (listLives.size() > 0) {
									lists.addAll(listLives);
								}
							}
							if (lists.size() > 0) {// 刷新列表
								liveAdapter.notifyDataSetChanged();
							}
							JSONObject pageInfo = result
									.getJSONObject("PageInfo");
							// totalPages is refreshed from each non-empty reply and is the limit
							// onLoadMore checks.
							if (pageInfo != null) {
								totalPages = pageInfo.getInt("TotalPages");
							}
						} else {
							// Empty data: if the list is still hidden, the placeholder is shown
							// with the start date, or the "ended" text when startDate is empty; if
							// the list is already showing, it stays.
							if (pullToRefreshLayout.getVisibility() == View.GONE) {
								rlStartLiveTime.setVisibility(View.VISIBLE);
								pullToRefreshLayout.setVisibility(View.GONE);
								if (StringUtils.isNull(startDate)) {
									tvStartTime.setText("直播已经结束 ");
								} else {
									tvStartTime.setText("直播开始时间 "
											+ startDate + " 敬请期待");
								}
							} else {
								rlStartLiveTime.setVisibility(View.GONE);
								pullToRefreshLayout.setVisibility(View.VISIBLE);
							}
						}

					} else {
						// A reply with Success other than 1 undoes a Bottom page step and shows
						// the server's Message.
						if (loadMoreType.equals(loadType)) {
							pageIndex--;
						}
						showToast(context, result.getString("Message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadMoreType.equals(loadType)) {
						pageIndex--;
					}
					showToast(context, "数据解析错误");
				}
				break;
			case WORK_ERROR:
				// The delete and comment threads send WORK_ERROR with no obj, so for them the
				// compare fails and pageIndex is untouched.
				closeDialog();
				if (loadMoreType.equals(msg.obj)) {
					pageIndex--;
				}
				showToast(context, "网络连接错误");
				break;
			}
			// 8 and 9 come from send(), 10 from RefreshThread.
			switch (msg.what) {
			case 8:
				DialogUtil.hideDialog();
				MyToast.showToast(LiveFragment.this.getActivity(), "发表失败，请稍候重试");

				break;

			// After a successful post the input is cleared and a Default load replaces the whole
			// list, so the new entry appears.
			case 9:
				DialogUtil.hideDialog();
				MyToast.showToast(LiveFragment.this.getActivity(), "发表成功");
				input.setText("");
				initData(fristLoadType);
				break;

			// Drops any queued tick, turns polling back on and loads Top; that initData queues the
			// next tick, which keeps the 10 s loop going.
			case 10:
				if (refreshThread != null) {
					handler.removeCallbacks(refreshThread);
				}
				isRefresh = true;
				initData(refreshType);
				break;
			}
		};
	};

	/**
	 * Never started as a thread: it is posted to the handler as a Runnable, so run executes on the
	 * main thread and only sends message 10.
	 */
	private class RefreshThread extends Thread {
		public void run() {
			Message message = Message.obtain();
			message.what = 10;
			handler.sendMessage(message);
		}
	}

	private void closeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		initData(refreshType);
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// E.g. totalPages 3: pageIndex 2 and 3 load. At 4 the toast shows and pageIndex stays 4,
		// growing on each further pull until a Default request resets it to 1.
		pageIndex++;
		Log.i(TAG, "pageIndex = " + pageIndex + " totalPages = " + totalPages);
		if (pageIndex <= totalPages) {
			isRefresh = false;
			initData(loadMoreType);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			showToast(context, "亲,没有更多数据了!");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
		}
	}

	@Override
	public void sendPinglun(List<PingLunInfo> pingLunInfos, LiveInfo liveInfo,
			int commentId, String total) {
		this.pingLunInfos = pingLunInfos;
		this.commentIdPL = commentId;
		this.total = total;
		this.liveInfo = liveInfo;
		if (moreLayout.getVisibility() == View.VISIBLE) {
			closeAnimate(moreLayout);
		}
		if (!popup.isShowing()) {
			int apilevel = Build.VERSION.SDK_INT;
			if (apilevel < 24) {
				popup.showAtLocation(layoutWhole, Gravity.BOTTOM, 0, 0);
			} else {
				popup.showAtLocation(layoutWhole, Gravity.BOTTOM, 0, 0);
			}
		} else {
			popup.dismiss();
		}
	}

	@Override
	public void delItem(final int position) {
		exitDialog = MyAlertDialog.getOkAndCancelDialog(context, "确定删除吗？",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (lists.size() > 0) {
							final LiveInfo liveInfo = lists.remove(position);
							liveAdapter.notifyDataSetChanged();
							exitDialog.dismiss();
							new Thread(new Runnable() {
								@Override
								public void run() {
									JSONObject query = new JSONObject();
									JSONObject data = new JSONObject();
									JSONObject json = new JSONObject();
									try {
										query.put("CommentId", ""
												+ liveInfo.getCommentId());
										data.put("PageIndex", "1");
										data.put("PageSize", "20");
										data.put("RecordCount", "0");
										data.put("TotalPages", "0");
										// In org.json, putting null removes the key, so Orderby is
										// absent from the request.
										data.put("Orderby", null);
										data.put("QueryDict", query);
										json.put("RCode", "RCODE_PLACEHOLDER");
										json.put("ClientType", "1");
										json.put("Module", "SmartTour");
										json.put("Method", "DeleteLive");
										json.put("Data", data);
										String params = json.toString();
										Log.i(TAG, "params = " + data);
										String result = HolidayWebServiceHelper
												.get(params);
										Log.i(TAG, "result = " + result);
										if (StringUtils.isNull(result)) {
											handler.sendEmptyMessage(WORK_ERROR);
										} else {
											Message message = Message.obtain();
											message.what = DELETE_PINLUN_LIVE;
											message.obj = result;
											handler.sendMessage(message);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
				});
	}

	@Override
	public void lookTotalPinglun(int position) {
		Intent look = new Intent(context, TotalCommentActivity.class);
		look.putExtra("liveTitle", liveTitle);
		look.putExtra("commentId",
				String.valueOf(lists.get(position).getCommentId()));
		startActivity(look);
	}

	@Override
	public void playShiPing(List<PhotoInfo> photoInfos, int position) {
		String videoPath = photoInfos.get(position).getVoidePath();
		if (StringUtils.isNull(videoPath)) {
			Intent showBig = new Intent(context, ShowBigImgActivity.class);
			// The cast needs photoInfos to be an ArrayList, or it throws ClassCastException.
			showBig.putExtra("photo_paths", (ArrayList<PhotoInfo>) photoInfos);
			showBig.putExtra("index", position);
			startActivity(showBig);
		} else {
			Intent playVoide = new Intent(context, LookBigVideoActivity.class);
			playVoide.putExtra("path", videoPath);
			startActivity(playVoide);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button toggles the attachment panel, hiding the keyboard before it opens.
		case R.id.addButton:
			if (moreLayout.getVisibility() == View.GONE) {
				hideKeyboard();
				openAnimate(moreLayout);
			} else {
				closeAnimate(moreLayout);
			}
			break;
		case R.id.sendButton:
			String content = input.getText().toString().trim();
			send(content);
			break;

		case R.id.photosLayout:/* 上传照片 */
			Intent photosIntent = new Intent(mContext, SelectPhotoActivity.class);
			// The image picker gets the count already chosen and type 2; its result comes back in
			// onActivityResult under MY_SELECT_PHOTOS.
			photosIntent.putExtra("count",photoList.size()); //传入已选择的照片数量
			photosIntent.putExtra("type", 2);
			startActivityForResult(photosIntent, MY_SELECT_PHOTOS);
			break;

		case R.id.take_photosLayout:/* 拍照上传 */
			// The camera writes straight into tempFile; the panel is hidden at once, without
			// animation.
			Intent take_photos = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			take_photos.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(take_photos, MY_TAKE_PHOTOS);
			moreLayout.setVisibility(View.GONE);
			break;

		case R.id.videoLayout:/* 录像上传 */
			Intent recordVideoIntent = new Intent(mContext,
					VideoRecorderActivity.class);
			recordVideoIntent.putExtra("activityId", activityId);
			startActivity(recordVideoIntent);
			break;

		}
		// btn_send sits in the popup layout, not in the fragment view, and is checked after the
		// switch.
		if (v.getId() == R.id.btn_send) {
			final String text = editText.getText().toString().trim();
			if (StringUtils.isNull(text)) {
				showToast(context, "评论内容不能为空");
			} else {
				PingLunInfo pingLunInfo = new PingLunInfo();
				pingLunInfo.setDesc(text);
				String name = UserConfig.getStringToShare(getActivity(),
						"usernick");
				if (StringUtils.isNull(name)) {
					name = "匿名";
				}
				pingLunInfo.setName(name);
				// Added locally before the request is sent. The total is bumped from the value
				// given to sendPinglun, e.g. "4" becomes "5"; a non-numeric total throws
				// NumberFormatException.
				pingLunInfos.add(0, pingLunInfo);
				liveInfo.setTotal(""
						+ (Integer.parseInt(total) + 1));
				liveAdapter.notifyDataSetChanged();
				editText.setText("");
				popup.dismiss();
				netConnection = GetNetworkInfo.getNetwork(context);
				if (netConnection) {
					// 发送评论
					new Thread(new Runnable() {
						@Override
						public void run() {
							JSONObject query = new JSONObject();
							JSONObject data = new JSONObject();
							JSONObject json = new JSONObject();
							try {
								String uid = UserConfig.getStringToShare(
										getActivity(), "userId");
								if (StringUtils.isNull(uid)) {
									// A user who is not logged in comments as member "0".
									uid = "0";
								}
								query.put("MemberId", uid);
								query.put("CommentId", "" + commentIdPL);
								query.put("Position", localPosition);
								query.put("ClientType", "2");
								query.put("Content", text);

								data.put("PageIndex", "1");
								data.put("PageSize", "20");
								data.put("RecordCount", "0");
								data.put("TotalPages", "0");
								data.put("Orderby", null);
								data.put("QueryDict", query);
								json.put("RCode", "RCODE_PLACEHOLDER");
								json.put("ClientType", "1");
								json.put("Module", "SmartTour");
								json.put("Method", "PublishLiveComment");
								json.put("Data", data);
								String params = json.toString();
								Log.i(TAG, "params = " + data);
								String result = HolidayWebServiceHelper
										.get(params);
								Log.i(TAG, "result = " + result);
								if (StringUtils.isNull(result)) {
									handler.sendEmptyMessage(WORK_ERROR);
								} else {
									Message message = Message.obtain();
									message.what = SEND_PINLUN_LIVE;
									message.obj = result;
									handler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					MyToast.showToast(context, "亲，您的网络有问题！");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume makes a Default load, so coming back from the posting screens shows their
		// new entries; it also restarts the polling loop that onStop cut.
		initData(fristLoadType);
		photoList.clear();
	}

	/**
	 * Publishes the typed text as a new feed entry through PublishLive. The request is also
	 * written to param.txt, and the outcome goes to handler codes 8 and 9.
	 */
	private void send(final String content) {
		boolean netConnection = GetNetworkInfo.getNetwork(getActivity());
		// The list is shown before the reply, hiding nothing else; a successful post reloads it
		// through message 9.
		pullToRefreshLayout.setVisibility(View.VISIBLE);
		if (netConnection) {
			DialogUtil.showDialog(getActivity(), "上传中，请稍候...");
			new Thread(new Runnable() {

				@Override
				public void run() {

					String paramsDist = "";
					try {
						JSONObject obj3 = new JSONObject();
						obj3.put("RCode", "RCODE_PLACEHOLDER");
						obj3.put("ClientType", "1");
						obj3.put("Module", "SmartTour");

						obj3.put("Method", "PublishLive");
						JSONObject obj1 = new JSONObject();
						obj1.put("MemberId",
								Config.PREFERENCESLOGIN.read("userid"));
						obj1.put("ActivityId", activityId);
						obj1.put("Position", Config.SELECT_CITY);
						obj1.put("ClientType", "1");
						obj1.put("PicType", "jpg");
						obj1.put("Content", content);

						obj3.put("Data", obj1);
						paramsDist = obj3.toString();
						BitmapUtils.saveToFile(Config.RECORD_VIDEO
								+ "param.txt", paramsDist);
						Log.d("info", "paramsDist=" + obj1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(paramsDist);
					Log.d("info", "result=" + reuslt);

					// An empty reply, a Success other than 1, or unparsable JSON all give 8.
					// optInt returns 0 for a missing Success, which also gives 8.
					if (TextUtils.isEmpty(reuslt)) {
						LiveFragment.this.handler.sendEmptyMessage(8);
					} else {
						try {
							JSONObject json = new JSONObject(reuslt);
							if (json.optInt("Success") == 1) {
								LiveFragment.this.handler.sendEmptyMessage(9);
							} else {
								LiveFragment.this.handler.sendEmptyMessage(8);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							LiveFragment.this.handler.sendEmptyMessage(8);
						}
					}
				}
			}).start();
		} else {
			MyToast.showToast(getActivity(), "无网络连接，请检查");
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes only the latest queued tick; onResume's initData starts polling again.
		if (refreshThread != null) {
			handler.removeCallbacks(refreshThread);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static context only if it still refers to this fragment's activity.
		if (Tcontext == getActivity()) {
			Tcontext = null;
		}
		// Destroying the fragment also finishes its host activity.
		getActivity().finish();
	}

}

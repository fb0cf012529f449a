/*
 * Shows a pull-to-refresh feed of live posts, each with host replies and photo or video
 * attachments, and lets the user comment on a post or delete one. Each network call runs on a
 * plain background thread that builds a JSON envelope, calls HolidayWebServiceHelper.get and hands
 * the raw reply to the handler under a message code. The handler parses the reply and updates
 * lists and the adapter. initData stores the request direction in loadType, which the handler
 * reads later to decide between replacing and appending. LiveAdapter calls back here for delete,
 * view-all-comments and media taps, and the bottom popup supplies comment text.
 */
package smartcity.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.welnovel.R;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.BaseActivity;
import smartcity.util.StringUtils;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

/**
 * @类描述：当地直播页面
 */
public class LocalLiveActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, LiveAdapter.PingLunCallBack {
	
	private static final String TAG = "LocalLiveActivity";
	/**
	 * Message codes shared by the worker threads and the handler; each reply is routed by
	 * msg.what.
	 */
	private static final int SEND_PINLUN_LIVE = 0;
	private static final int DELETE_PINLUN_LIVE = 1;
	private static final int SELECT_LIVE_LIST = 2;
	private static final int WORK_ERROR = 3;
	
	private PullableListView listView;
	private List<LiveInfo> lists  = new ArrayList<LiveInfo>();
	private PullToRefreshLayout pullToRefreshLayout;
	private LiveAdapter liveAdapter;
	private Context context;
	private PopupWindow popup;
	private PingLunAdapter pingLunAdapter;
	private EditText editText;
	private List<PingLunInfo> pingLunInfos;
	
	/**
	 * Index into lists of the post a comment is sent for.
	 */
	private int position;
	/**
	 * These three values are sent as the "Direct" field and compared against loadType: "Bottom"
	 * for pull-down, "Top" for continuing past the last item, "Default" for the first load.
	 */
	private String refreshType = "Bottom";
	private String loadMoreType = "Top";
	private String fristLoadType = "Default";
	private boolean netConnection;
	private String loadType;
	private String localPosition = "深圳";
	/**
	 * Sent as PageIndex in comment and delete requests; nothing in this class changes it from 1.
	 */
	private int pageIndex = 1;
	private String liveTitle = "";
	
	private LinearLayout layoutWhole;
	private Dialog exitDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String jsonPingLun;
			switch (msg.what) {
			case SEND_PINLUN_LIVE:
				jsonPingLun = (String) msg.obj;
				try {
					JSONObject sendResult = new JSONObject(jsonPingLun);
					// Only a Success of exactly 1 counts as sent; a missing key throws and falls
					// to the failure toast.
					if (sendResult.getInt("Success")==1){
						showToast(context, "发送评论成功");
					}else{
						showToast(context, sendResult.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(context, "发送评论失败");
				}
				break;
			case DELETE_PINLUN_LIVE:
				jsonPingLun = (String) msg.obj;
				try {
					JSONObject JSResult = new JSONObject(jsonPingLun);
					// The post was already removed locally before the request, so the reply only
					// produces a toast with " OK" appended to the server's Message.
					showToast(context, JSResult.getString("Message")+" OK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SELECT_LIVE_LIST:
				// Closed before parsing so the first-load dialog goes away even when parsing
				// fails.
				closeDialog();
				String json = (String)msg.obj;
				try {
					JSONObject result = new JSONObject(json);
					if (result.getInt("Success")==1){
						List<LiveInfo> lives = new ArrayList<LiveInfo>();
						JSONArray data = result.getJSONArray("Data");
						for (int i=0;i<data.length();i++){
							// getString/getInt/getJSONArray throw on a missing key. A bad entry
							// is skipped and the rest of the batch is kept.
							try {
							JSONObject obj = data.getJSONObject(i);
							LiveInfo info = new LiveInfo();
							info.setDesc(obj.getString("Content"));
							info.setImgPath(obj.getString("UserFace"));
							info.setName(obj.getString("CreateBy"));
							info.setTime(obj.getString("CreateTime"));
							info.setTotal(obj.getString("CommentCount"));
							info.setCommentId(obj.getInt("CommentId"));
							info.setMemberId(String.valueOf(obj.getInt("MemberId")));
							info.setPraises(String.valueOf(obj.getInt("Praises")));
							
							// 获取评论列表
							JSONArray pingLuns = obj.getJSONArray("CommentList");
							List<PingLunInfo> pingLunInfos = new ArrayList<PingLunInfo>();
							for (int j=0;j<pingLuns.length();j++){
								JSONObject jsonPL = pingLuns.getJSONObject(j);
								PingLunInfo pingLunInfo = new PingLunInfo();
								pingLunInfo.setDesc(jsonPL.getString("Content"));
								pingLunInfo.setName("主持人");
								pingLunInfos.add(pingLunInfo);
							}
							info.setpLists(pingLunInfos);
							
							// 获取照片列表
							JSONArray photos = obj.getJSONArray("CommentAttachmentList");
							List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
							for (int k=0;k<photos.length();k++){
								JSONObject jsonImg = photos.getJSONObject(k);
								PhotoInfo photoInfo = new PhotoInfo();
								photoInfo.setImgPath(jsonImg.getString("ImgPath"));
								photoInfo.setVoidePath(jsonImg.getString("VideoPath"));
								photoInfos.add(photoInfo);
							}
							info.setPhotoInfos(photoInfos);
							lives.add(info);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A first load and a pull-down ("Bottom") both replace the feed, while
						// "Top" appends. For example, with 20 posts shown, a "Bottom" reply of 5
						// posts leaves 5, and a "Top" reply of 5 leaves 25.
						if (fristLoadType.equals(loadType)){
							lists.clear();
						}else if(refreshType.equals(loadType)){
							lists.clear();
						}else if (loadMoreType.equals(loadType)){
						}
						// An empty batch adds nothing, but after a first load or "Bottom" the list
						// was already cleared, so such a reply empties the feed.
						if(lives.size()>0){
						lists.addAll(lives);
					}
						liveAdapter.notifyDataSetChanged(); 
						
					}else{
						showToast(context, result.getString("Message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(context, "数据解析错误");
				}
				break;
			case WORK_ERROR:
				closeDialog();
				showToast(context, "网络连接错误");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_activities);
		context = this;
		
		
		
		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		pullToRefreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) findViewById(R.id.lv_live);
		
		
		layoutWhole = (LinearLayout) findViewById(R.id.layout_whole);
		liveAdapter = new LiveAdapter(this, lists);
		liveAdapter.setPingLunCallBack(this);
		listView.setAdapter(liveAdapter);
		initPop();
		initData(fristLoadType);
	}
	
	/**
	 * 功能描述：初始化直播数据
	 */
	private void initData(final String type) {
		// Set on the calling thread before the worker starts; the handler reads it when the reply
		// arrives.
		loadType = type;
		netConnection = GetNetworkInfo.getNetwork(this);
		if(netConnection){
			if(fristLoadType.equals(type)){
				// Only the first load shows a blocking dialog; pull-down refreshes rely on the
				// pull layout instead.
				progressDialog=MyProgressDialog.GetDialog(this,"正在加载数据...");
			}
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Every request uses the same envelope: RCode, ClientType, Module, the remote
					// Method name, and the method's own Data object.
					JSONObject jsonObject = new JSONObject();
					JSONObject queryObj = new JSONObject();
					try {
						String commentId = "203";
						String activityId = "1";
						queryObj.put("PageSize", "20");
						queryObj.put("Position", localPosition);
						queryObj.put("ActivityId", activityId);
						queryObj.put("Direct", type);
						// CommentId is the paging anchor. "Top" continues from the last shown item
						// and "Bottom" from the first. On an empty list get() throws, so onRefresh
						// sends a first load instead while the list is empty.
						if(fristLoadType.equals(type)){
							queryObj.put("CommentId", commentId);
						}else if("Top".equals(type)) {// 获取上拉刷新状态
							queryObj.put("CommentId", lists.get(lists.size()-1).getCommentId());
						}else if("Bottom".equals(type)) {// 下拉获取刷新状态
							queryObj.put("CommentId", lists.get(0).getCommentId());
						}

						jsonObject.put("RCode", "YOUR_RCODE");
						jsonObject.put("ClientType", "1");
						jsonObject.put("Module", "SmartTour");
						jsonObject.put("Method", "getlivelist");
						jsonObject.put("Data", queryObj);
						String params = jsonObject.toString();
						String result = HolidayWebServiceHelper.get(params);
						Log.i(TAG, "result = "+result);
						// An empty reply is treated as a network failure, not as an empty page.
						if(StringUtils.isNull(result)){
							handler.sendEmptyMessage(WORK_ERROR);
						}else{
							Message msg = Message.obtain();
							msg.what = SELECT_LIVE_LIST;
							msg.obj = result;
							handler.sendMessage(msg);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.i(TAG, "请求参数有误");
						// The dialog is closed here because no message reaches the handler on this
						// path.
						closeDialog();
					}
				}
			}).start();
		}else {
			// Offline, nothing is requested and the feed keeps its current contents.
			MyToast.showToast(context, "亲，您的网络有问题！");
		}
	}
	
	/**
	 * <p>动画效果：底部弹出</p>
	 */
	private void initPop() {
		// Builds the comment popup once; onClick later reads editText and dismisses this popup.
		View view = getLayoutInflater().inflate(R.layout.pop_live_pinglun, null);
		editText = (EditText) view.findViewById(R.id.edit_send_text);
		Button btnSend = (Button) view.findViewById(R.id.btn_send);
		// Routes the send button through this activity's onClick override.
		btnSend.setOnClickListener(this);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		// Focusable so the EditText can take keyboard input; outside touch lets a tap elsewhere
		// close the popup.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.anim_menu_bottombar);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// tvTitle comes from BaseActivity and may be absent in this layout, hence the check.
		if(tvTitle!=null){
			setTextName("直播间");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			// Trimmed first, so input made only of spaces counts as empty.
			final String text = editText.getText().toString().trim();
			if(StringUtils.isNull(text)){
				showToast(this, "评论内容不能为空");
			}else{
				PingLunInfo pingLunInfo = new PingLunInfo();
				pingLunInfo.setDesc(text);
				pingLunInfo.setName("visitor");
				// The new comment is shown at the top right away, before the server answers, and
				// the popup is closed whatever the send result.
				pingLunInfos.add(0, pingLunInfo);
				liveAdapter.notifyDataSetChanged();
				editText.setText("");
				popup.dismiss();
				// Connectivity is checked after the local insert, so offline the comment stays
				// shown but is never sent.
				netConnection = GetNetworkInfo.getNetwork(this);
				if(netConnection){
				
					new Thread(new Runnable() {

						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							JSONObject queryObj = new JSONObject();
							JSONObject dataObj = new JSONObject();
							// Read on the worker thread, so the post is whichever one is at index
							// position when the thread runs.
							LiveInfo liveInfo = lists.get(position);
							try {
								queryObj.put("MemberId", liveInfo.getMemberId());
								queryObj.put("CommentId", liveInfo.getCommentId()+"");
								queryObj.put("Position", localPosition);
								queryObj.put("ClientType", "2");
								queryObj.put("Content", text);
								dataObj.put("PageIndex", String.valueOf(pageIndex));
								dataObj.put("PageSize", String.valueOf(10));
								dataObj.put("RecordCount", String.valueOf(0));
								dataObj.put("TotalPages", String.valueOf(0));
								// With org.json, putting a null value removes the key, so Orderby
								// is left out of the sent JSON.
								dataObj.put("Orderby",null);
								dataObj.put("QueryDict", queryObj);
								jsonObject.put("RCode", "YOUR_RCODE");
								jsonObject.put("ClientType", "1");
								jsonObject.put("Module", "SmartTour");
								jsonObject.put("Method", "PublishLiveComment");
								jsonObject.put("Data", dataObj);
								String params = jsonObject.toString();
								String result = HolidayWebServiceHelper.get(params);
								Log.i(TAG, "result = "+result);
								if(StringUtils.isNull(result)){
									handler.sendEmptyMessage(WORK_ERROR);
								}else{
									Message msg = Message.obtain();
									msg.what = SEND_PINLUN_LIVE;
									msg.obj = result;
									handler.sendMessage(msg);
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
			break;
		default:
			break;
		}
	}
	
	/**
	 * 功能描述：下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// initData only starts a thread and returns, so the pull layout is marked finished before
		// the reply arrives.
		initData(lists.isEmpty() ? fristLoadType : refreshType);
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * 功能描述：上拉加载，不加载更多数据，直接结束
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
	}
	
	/**
	 * 功能描述：根据position删除item
	 * @param position
	 */
	@Override
	public void delItem(final int position) {
		exitDialog = MyAlertDialog.getOkAndCancelDialog(context, "确定删除吗？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only checks that the list is non-empty; position must still be a valid
						// index into it.
						if (lists.size()>0){
							// 删除前记下该条直播的评论ID
							final int commentId = lists.get(position).getCommentId();
							// The row is removed locally first, and the delete request is sent
							// afterwards using the saved commentId.
							lists.remove(position);
							liveAdapter.notifyDataSetChanged();
							exitDialog.dismiss();
							new Thread(new Runnable() {
								@Override
								public void run() {
									JSONObject jsonObject = new JSONObject();
									JSONObject queryObj = new JSONObject();
									JSONObject dataObj = new JSONObject();
									try {
										queryObj.put("CommentId", String.valueOf(commentId));
										dataObj.put("PageIndex", String.valueOf(pageIndex));
										dataObj.put("PageSize", String.valueOf(20));
										dataObj.put("RecordCount", String.valueOf(0));
										dataObj.put("TotalPages", String.valueOf(0));
										dataObj.put("Orderby",null);
										dataObj.put("QueryDict", queryObj);
										jsonObject.put("RCode", "YOUR_RCODE");
										jsonObject.put("ClientType", "1");
										jsonObject.put("Module", "SmartTour");
										jsonObject.put("Method", "DeleteLive");
										jsonObject.put("Data", dataObj);
										String params = jsonObject.toString();
										String result = HolidayWebServiceHelper.get(params);
										Log.i(TAG, "result = "+result);
										if(StringUtils.isNull(result)){
											handler.sendEmptyMessage(WORK_ERROR);
										}else{
											Message msg = Message.obtain();
											msg.what = DELETE_PINLUN_LIVE;
											msg.obj = result;
											handler.sendMessage(msg);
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
	/**
	 * 功能描述: 查看该条直播的评论，跳转到评论列表
	 * @param position
	 */
	@Override
	public void lookTotalPinglun(int position) {
		// Opens the full comment list for one post, identified by its CommentId passed as a
		// String, together with liveTitle, which stays empty in this class.
		Intent look = new Intent(context, TotalCommentActivity.class);
		look.putExtra("liveTitle", liveTitle);
		look.putExtra("commentId", String.valueOf(lists.get(position).getCommentId()));
		startActivity(look);
	}
	/**
	 * 功能描述: 有视频时提示播放视频，否则显示大图
	 * @param photoInfos   
	 * @param position
	 */
	@Override
	public void playShiPing(List<PhotoInfo> photoInfos, int position) {
		// An empty VideoPath selects the image viewer; a non-empty one only shows a toast.
		String videoPath = photoInfos.get(position).getVoidePath();
		if(StringUtils.isNull(videoPath)){
			Intent showBig = new Intent(context, ShowBigImgActivity.class);
			// The cast holds for lists built by the handler, which are ArrayLists of Serializable
			// PhotoInfo.
			showBig.putExtra("photo_paths", (ArrayList<PhotoInfo>)photoInfos);
			showBig.putExtra("index", position);
			startActivity(showBig);
		}else{
			showToast(context, "播放视频");
		}
	}
	
	/**
	 * progressDialog is inherited from BaseActivity and stays null until a first load has shown
	 * it.
	 */
	private void closeDialog(){
        if(progressDialog!=null){
        	progressDialog.dismiss();
        }
	}

	@Override
	public void sendPinglun(List<PingLunInfo> pingLunInfos, LiveInfo liveInfo,
			int commentId, String total) {
	}

}

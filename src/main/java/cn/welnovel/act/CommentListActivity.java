/*
 * Shows a paged list of comments for one item, whose id and kind come from the launching intent.
 * initData picks one of three loaders by commentType. Each loader sets isLoading, builds a JSON
 * request on a worker thread, sends it through HolidayWebServiceHelper.get, appends the parsed
 * page to commentList and posts a message to handler. On the main thread, handler advances
 * pageIndex on success, refreshes the count text and adapter, and clears isLoading. Scrolling to
 * the last row loads the next page while fewer comments are held than commentCount, and a return
 * from CommentEditActivity reloads from page one, deferred through pendingReloadCode while a
 * request runs.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.CommentListAdapter;
import cn.welnovel.domain.Comment;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查看更多点评
 */

public class CommentListActivity extends Activity {

	
	private ListView commentListView;
	private CommentListAdapter commentAdapter;
	private TextView countTextView;
	private Button backBtn, commentBtn;

	private ProgressDialog progressDialog;

	/**
	 * Kind of item from the intent: 1 and 2 are scenic comments, 3 is vacation and 4 is hotel; any
	 * other value, including the default 0, starts no request in initData.
	 */
	private int commentType = 0;
	/**
	 * Starts as the intent's count and is replaced by PageInfo.RecordCount after each successful
	 * page, so the scroll check compares against the server's total.
	 */
	private int commentCount;
	/**
	 * CommentType sent by scenic requests, "1" for commentType 1 and "3" for commentType 2; it is
	 * kept in a field so next-page loads reuse it.
	 */
	private String scenicType = "0";

	private String itemId;

	/**
	 * One-based page to request next; it rises only on GET_COMMENT_SUCCESS and goes back to 1 on a
	 * reload.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * Holds every loaded page in order; worker threads append to it and the handler passes it to
	 * the adapter.
	 */
	private ArrayList<Comment> commentList;
	
	/**
	 * Message codes for handler; as constant fields they can serve as switch labels.
	 */
	private final int GET_COMMENT_FAILURE = 0;
	private final int GET_COMMENT_SUCCESS = 1;
	private final int NETERROR = 2;

	/**
	 * True from the start of a request until its handler message is processed; it blocks next-page
	 * loads and defers reloads.
	 */
	private boolean isLoading = false;

	/** Request code of a reload that waits for the running page request to finish, or -1. */
	private int pendingReloadCode = -1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		// init must run first because initData attaches listeners to the views it looks up.
		init();
		initData();
	}
	
	
	/** 初始化控件 */
	private void init() {

		backBtn = (Button) findViewById(R.id.comment_list_back);
		commentBtn = (Button) findViewById(R.id.comment_btn);
		countTextView = (TextView) findViewById(R.id.comment_count_TextView);
		commentListView = (ListView) findViewById(R.id.comment_ListView);

	}

	/** 初始化数据 */
	private void initData() {

		backBtn.setOnClickListener(MyOnClickListener);
		commentBtn.setOnClickListener(MyOnClickListener);

		Intent intent = getIntent();
		// The adapter, the list and the scroll listener are created only inside this branch.
		if (intent != null) {
			itemId = intent.getStringExtra("itemId");
			commentType = intent.getIntExtra("commentType", 0);
			commentCount = intent.getIntExtra("commentCount", 0);
			
			commentListView.setOnScrollListener(MyOnScrollListener);
			commentAdapter = new CommentListAdapter(CommentListActivity.this, false);
			commentListView.setAdapter(commentAdapter);
			commentList = new ArrayList<Comment>();
			
			// Without a network no request starts and NETERROR only shows a toast.
			if(!GetNetworkInfo.getNetwork(this)){
				handler.sendEmptyMessage(NETERROR);
			} else {
				// The dialog is dismissed by the handler on success or on failure.
				progressDialog = MyProgressDialog.GetDialog(CommentListActivity.this);
				if(commentType == 1) {
					scenicType = "1";
					getScenicComment(scenicType);
				} else if (commentType == 2) {
					scenicType = "3";
					getScenicComment(scenicType);
				} else if(commentType == 4) {	// 酒店
					getHotelComment();	
				} else if(commentType == 3) {	// 度假
					getVacationComment();
				}
			}
			
		}

	}

	// 获取评论
	private void getScenicComment(final String scenicType) {
		// Set on the main thread before the worker starts, so a scroll event that arrives first
		// already sees the flag.
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Builds a three-level request: the outer object names RCode, module and method,
				// Data carries PageIndex, PageSize and a RecordCount of 0, and QueryDict filters
				// by this item's id and the scenic comment type.
				String params = "";
				try {
					
					// QueryDict
					JSONObject obj2 = new JSONObject();
					obj2.put("ScenicId", itemId);
					obj2.put("SpotId", "");
					obj2.put("CommentType", scenicType);
					
					// data
					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex", pageIndex);
					obj1.put("PageSize", pageSize);
					obj1.put("RecordCount", 0);
					obj1.put("QueryDict", obj2);
					
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetCommentList");		// 景区插件中根据景区ID&景区点ID&评论类型获取评论列表
					obj.put("Data", obj1);
					params = obj.toString();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Blocking network call, which is why this work runs off the main thread; a null
				// or empty reply counts as failure.
				String result = HolidayWebServiceHelper.get(params);
				Log.e("comment", "result = " + result);
				
				if(result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// A missing Success field reads as 0 and fails; a page without rows fails
						// too, so pageIndex and the count stay as they were.
						int Success = obj.optInt("Success");
						if(Success == 0) {
							handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						} else {
							String data = obj.optString("Data");
							JSONArray array = new JSONArray(data);
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_COMMENT_FAILURE);
							} else {
								JSONObject infoObj = new JSONObject(obj.optString("PageInfo"));
								int length = array.length();
								// Each row becomes one Comment, with missing fields read as empty
								// strings; with PageSize 20 and RecordCount 45, pages 1 to 3 add
								// 20, 20 and 5 comments.
								for(int i = 0; i < length; i ++ ) {
									JSONObject itemObj = array.optJSONObject(i);
									Comment comment = new Comment();
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									comment.setHeadImgUrl(itemObj.optString("HeadImgUrl"));
									comment.setScore(itemObj.optString("Score"));
									commentList.add(comment);
								}
								// PageInfo is parsed before any comment is added; if it does not
								// parse, the catch sends FAILURE, nothing is kept and pageIndex
								// stays the same.
								commentCount = infoObj.optInt("RecordCount");
								handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_COMMENT_FAILURE);
				}
				
			}
		}).start();
	}
	
	// 获取度假评论
	private void getVacationComment() {
		// Same flow as getScenicComment, but it asks the tongcheng module's GetLineComment by
		// lineId and sends no ClientType.
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					
					// QueryDict
					JSONObject obj2 = new JSONObject();
					obj2.put("lineId", itemId);
					
					// data
					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex", pageIndex);
					obj1.put("PageSize", pageSize);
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
				
				if(result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if(Success == 0) {
							handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						} else {
							String data = obj.optString("Data");
							JSONArray array = new JSONArray(data);
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_COMMENT_FAILURE);
							} else {
								JSONObject infoObj = new JSONObject(obj.optString("PageInfo"));
								int length = array.length();
								for(int i = 0; i < length; i ++ ) {
									JSONObject itemObj = array.optJSONObject(i);
									Comment comment = new Comment();
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									comment.setHeadImgUrl(itemObj.optString("HeadImgUrl"));
									comment.setScore(itemObj.optString("Score"));
									commentList.add(comment);
								}
								commentCount = infoObj.optInt("RecordCount");
								handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_COMMENT_FAILURE);
				}
				
			}
		}).start();
	}
	
	// 获取酒店评论
	private void getHotelComment() {
		// Same flow as getScenicComment, but it asks the hotel module's GetCommentListOfHotel by
		// HotelId.
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					
					// QueryDict
					JSONObject obj2 = new JSONObject();
					obj2.put("HotelId", itemId);
					
					// data
					JSONObject obj1 = new JSONObject();
					obj1.put("PageIndex", pageIndex);
					obj1.put("PageSize", pageSize);
					obj1.put("RecordCount", 0);
					obj1.put("QueryDict", obj2);
					
					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "hotel");
					obj.put("Method", "GetCommentListOfHotel");
					obj.put("Data", obj1);
					params = obj.toString();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				Log.e("comment", "result = " + result);
				
				if(result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if(Success == 0) {
							handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						} else {
							String data = obj.optString("Data");
							JSONArray array = new JSONArray(data);
							if (array.length() == 0) {
								handler.sendEmptyMessage(GET_COMMENT_FAILURE);
							} else {
								JSONObject infoObj = new JSONObject(obj.optString("PageInfo"));
								int length = array.length();
								for(int i = 0; i < length; i ++ ) {
									JSONObject itemObj = array.optJSONObject(i);
									Comment comment = new Comment();
									comment.setInfoId(itemObj.optString("InfoId"));
									comment.setInfoName(itemObj.optString("InfoName"));
									comment.setUserId(itemObj.optString("UserId"));
									comment.setUserName(itemObj.optString("UserName"));
									comment.setContent(itemObj.optString("Content"));
									comment.setCommentTime(itemObj.optString("CommentTime"));
									comment.setHeadImgUrl(itemObj.optString("HeadImgUrl"));
									comment.setScore(itemObj.optString("Score"));
									commentList.add(comment);
								}
								commentCount = infoObj.optInt("RecordCount");
								handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(GET_COMMENT_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(GET_COMMENT_FAILURE);
				}
				
			}
		}).start();
	}
	
	/**
	 * Back finishes the activity. The comment button opens CommentEditActivity with commentType as
	 * the request code, which lets onActivityResult pick the loader again.
	 */
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.comment_list_back:
					CommentListActivity.this.finish();
					break;
	
				case R.id.comment_btn:
					
					Intent intent = new Intent(CommentListActivity.this, CommentEditActivity.class);
					intent.putExtra("itemId", itemId);
					intent.putExtra("commentType", commentType);
					startActivityForResult(intent, commentType);
					break;
				default:
					break;
			}
		}
	};
	
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only when scrolling settles with the last row visible, more comments exist
			// than are held, and no request is running; with 40 of 45 held and pageIndex 3, page 3
			// is requested.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& commentList.size() < commentCount
					&& !isLoading) {
				// Without a network the event is ignored and no message is shown.
				if(GetNetworkInfo.getNetwork(CommentListActivity.this)){
					// 加载下一页，按点评类型选择接口
					if(commentType == 4) {
						getHotelComment();
					} else if(commentType == 3) {
						getVacationComment();
					} else {
						// Types 1 and 2, and any type other than 3 or 4, use the scenic loader
						// with the scenicType chosen at start.
						getScenicComment(scenicType);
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
	 * Created on the main thread, so messages posted by the workers are handled there, where the
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case GET_COMMENT_FAILURE:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				isLoading = false;
				// isLoading is cleared first, so a deferred reload can start now.
				startPendingReload();
				break;
			case GET_COMMENT_SUCCESS: 
				// pageIndex advances only here, so a page that failed is requested again on the
				// next qualifying scroll.
				pageIndex ++;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				countTextView.setText("共" + commentCount + "条点评");
				// The list is handed over again because a reload replaces commentList with a new
				// object.
				commentAdapter.setList(commentList);
				commentAdapter.notifyDataSetChanged();
				isLoading = false;
				startPendingReload();
				break;
			case NETERROR:
				Toast.makeText(CommentListActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
				// NETERROR is sent only from initData before any request, so no deferred reload
				// can be waiting.
				isLoading = false;
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Replays a reload that onActivityResult deferred. The code is cleared before the call, so the
	 * replay, which now sees isLoading false, runs once and is not stored again.
	 */
	private void startPendingReload() {
		if (pendingReloadCode >= 0) {
			int requestCode = pendingReloadCode;
			pendingReloadCode = -1;
			onActivityResult(requestCode, RESULT_OK, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is the commentType given to startActivityForResult; the result code and data
		// are not checked, so a reload of the first page starts whenever the edit screen returns,
		// once any running page request has finished.
		if (isLoading) {
			// Only the latest request code is kept; the reload runs when the running request's
			// message is handled.
			pendingReloadCode = requestCode;
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		pageIndex = 1;
		// A new list replaces the old one, and the adapter receives it only on the next success.
		commentList = new ArrayList<Comment>();
		// Same mapping as initData; any other code only resets the page state, and no progress
		// dialog is shown for a reload.
		if(requestCode == 1) {
			scenicType = "1";
			getScenicComment(scenicType);
		} else if (requestCode == 2) {
			scenicType = "3";
			getScenicComment(scenicType);
		} else if(requestCode == 4) {
			getHotelComment();
		} else if(requestCode == 3) {
			getVacationComment();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

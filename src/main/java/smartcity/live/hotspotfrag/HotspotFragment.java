/*
 * Shows the comment list for one activity and lets the user post a new comment to it. Each load
 * runs on a background thread that builds a JSON request, calls HolidayWebServiceHelper.get,
 * parses the reply and posts a message to handler, which updates hotspotList, the adapter and the
 * empty view on the UI thread. The refresh flag decides whether a load asks for page 1 and
 * replaces the rows or asks for pageNo and appends them, while pageNo, totalPages and recordCount
 * are overwritten from each reply that has PageInfo. onCreate creates handler before onCreateView
 * runs initView and initDatas, which both use it. A successful post clears the input box and
 * reloads from page 1.
 */
package smartcity.live.hotspotfrag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.live.LiveActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.FastJsonUtil;
import smartcity.util.LocationAddress;
import smartcity.util.LogUtils;
import smartcity.util.StringUtils;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * @FileName: smartcity.live.hotspotfrag.HotspotFragment.java
 * @Description: 热议的Fragment
 */
@SuppressLint("HandlerLeak")
public class HotspotFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	private static final String LOG_TAG = HotspotFragment.class.getSimpleName();
	private static final int GET_HOTSPOT_SUCCESS = 0;
	private static final int GET_HOTSPOT_FAILURE = 1;
	private static final int COMMENT_SUCCESS = 2;
	private static final int COMMENT_FAILURE = 3;
	private static final int GET_LOCATION = 10;
	private static final int MAXLENGTH = 100;
	/**
	 * Page to request when refresh is false; onLoadMore increments it and each reply carrying
	 * PageInfo overwrites it with PageIndex.
	 */
	private int pageNo = 1;
	/**
	 * Upper bound checked by onLoadMore; it stays 0 until a reply carries PageInfo, so load-more
	 * fails until then.
	 */
	private int totalPages = 0;
	/**
	 * Total from the last PageInfo; it is passed to hListener and chooses between the list and the
	 * empty view.
	 */
	private int recordCount = 0;
	/**
	 * True makes the next request ask for page 1 and makes the success case clear hotspotList
	 * before adding the new rows.
	 */
	private boolean refresh = true;
	private View rootView;
	private ListView listview;
	private HotspotAdapter adapter;
	private List<Hotspot> hotspotList;
	private PullToRefreshLayout pRefreshLayout;
	private Context context;
	private LinearLayout nodata;
	/**
	 * Static, so one value is shared by all instances; both request methods overwrite it from
	 * GetNetworkInfo just before it is read.
	 */
	private static boolean netConnection;
	private HotspotListener hListener;
	private Handler handler;
	private Dialog progressDialog;
	/**
	 * Cleared when a load result dismisses the progress dialog; initDatas creates a dialog only
	 * while this is true and no dialog is held.
	 */
	private boolean flag = true;
	private String activityId;// 活动id==RelationId
	/**
	 * City sent with both requests; it starts as Config.CITY_NAME and is replaced by the
	 * GET_LOCATION case of handler.
	 */
	private String position;// 地理位置
	private Button hotspot_comment_btn;
	private EditText hotspot_comment_content;
	private TextView data_empty_message;
	private LocationAddress location;
	private InputMethodManager im;
	/**
	 * 接口，获取热议总数
	 */
	public interface HotspotListener{
		public void setHotspotNum(int num);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    context = activity;
	    // A missing activityId argument falls back to "-1", which is then sent as RelationId and
	    // ActivityId.
	    activityId = getArguments().getString("activityId",  "-1");
	    position = Config.CITY_NAME;
	    im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    ((LiveActivity) activity).setLoadDataCallBack(new LiveActivity.LoadDataCallBack() {

			@Override
			public void getData() {
				// Loads requested by the activity always start again at page 1.
				refresh = true;
				initDatas();
			}
		});
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The handler must exist before onCreateView, since initView passes it to LocationAddress
	    // and initDatas posts every result to it.
	    getHandler();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_hotspot, container, false);	
			initView();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// The cached view is removed from its former container so it can be returned again without
		// having two parents.
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Each time the view is created or returned again, the list reloads from page 1.
		refresh = true;
		initDatas();
		return rootView;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		listview = (ListView)rootView.findViewById(R.id.hotspot_list);	
		// adapter is still null at this point; the first GET_HOTSPOT_SUCCESS creates it and sets
		// it on the list.
		listview.setAdapter(adapter);
		// hotspotList is created here, so the load cases of handler depend on initView having run.
		hotspotList = new ArrayList<Hotspot>();
		
		pRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
		pRefreshLayout.setOnRefreshListener(this);		
		nodata = (LinearLayout)rootView.findViewById(R.id.data_empty);
		data_empty_message = (TextView)rootView.findViewById(R.id.data_empty_message);
		// 提示内容
		data_empty_message.setText("暂无游客发表评论！");
		
		hotspot_comment_btn = (Button)rootView.findViewById(R.id.hotspot_comment_btn);
		hotspot_comment_content = (EditText)rootView.findViewById(R.id.hotspot_comment_content);
		// 设置评论的长度
		InputFilter[] company_filters = { new InputFilter.LengthFilter(MAXLENGTH)};
		hotspot_comment_content.setFilters(company_filters);	
		// 监听输入框
		hotspot_comment_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled for empty text and for text that is not null by
				// StringUtils.isNull once trimmed, and disabled otherwise; empty text is then
				// handled in onClick.
				if (s.length() == 0 || !StringUtils.isNull(s.toString().trim())) {
					hotspot_comment_btn.setEnabled(true);
					hotspot_comment_btn.setTextColor(Color.parseColor("#FF5923"));
				} else {
					hotspot_comment_btn.setEnabled(false);
					hotspot_comment_btn.setTextColor(Color.parseColor("#ABABAB"));
				}
			}
		});
		hotspot_comment_btn.setOnClickListener(this);
		
		// A location lookup starts only when no city is configured; it is given handler, whose
		// GET_LOCATION case stores the city.
		if (TextUtils.isEmpty(position)) {
			location = new LocationAddress(context, handler);
			location.getlocation();
		}
	}
		
	private void getHandler() {
	    handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	                case GET_HOTSPOT_SUCCESS:
	                	// arg1 is 1 for a refresh load, so page 1 replaces the rows; otherwise the
	                	// page is appended, e.g. loading page 2 after 10 rows gives 20 rows.
	                	if (msg.arg1 == 1) {
	                		hotspotList.clear();
	                	}
	                	hotspotList.addAll((List<Hotspot>) msg.obj);
	                	// This also dismisses a dialog opened by publishComment, since
	                	// COMMENT_SUCCESS leaves it open and the reload that follows creates no
	                	// new one while a dialog is held.
	                	if (progressDialog != null) {
	    					progressDialog.dismiss();
	    					flag = false;
	    				}
	                	// The empty view replaces the list only when recordCount is negative; a
	                	// count of 0 keeps the list visible.
	                	if (recordCount < 0) {
	    					nodata.setVisibility(View.VISIBLE);
	    					pRefreshLayout.setVisibility(View.GONE);
	    				} else {
	    					pRefreshLayout.setVisibility(View.VISIBLE);
	    					nodata.setVisibility(View.GONE);
	    				}	                	
	            		hListener.setHotspotNum(recordCount);
                		// A null adapter (first load, pull-to-refresh or a posted comment) is
                		// replaced by a new HotspotAdapter; otherwise the same list is handed back
                		// and redrawn.
                		if (adapter == null) {
                	    	adapter = new HotspotAdapter(context,hotspotList);
                	    	listview.setAdapter(adapter);
	                    } else {
	                    	adapter.setLists(hotspotList);
	                    	adapter.notifyDataSetChanged();
	                    }
	                    break;
	                case GET_HOTSPOT_FAILURE:
	                	if (progressDialog != null) {
	    					progressDialog.dismiss();
	    					flag = false;
	    				}
	                	if (recordCount < 0) {
	    					nodata.setVisibility(View.VISIBLE);
	    					pRefreshLayout.setVisibility(View.GONE);
	    				} else {
	    					pRefreshLayout.setVisibility(View.VISIBLE);
	    					nodata.setVisibility(View.GONE);
	    				}	                	
	            		hListener.setHotspotNum(recordCount);
	                	// Failure keeps the current rows, and recordCount may still hold the value
	                	// from an earlier reply, so the toast appears only when that count is 0 or
	                	// less.
	                	if (recordCount <= 0) {
							Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
						}
	                	if (adapter != null) {
	                    	adapter.setLists(hotspotList);
	                    	adapter.notifyDataSetChanged();
	                    }
	                	break;
	                case COMMENT_SUCCESS:
	                	MyToast.showToast(context, "评论成功！");
	                	hotspot_comment_content.setText("");
	                	refresh = true;
	                	// Dropping the adapter makes the success case of the coming reload build a
	                	// new one around the refreshed list.
	                	adapter = null;
	                	im.hideSoftInputFromWindow(hotspot_comment_content.getWindowToken(), 0);
	                	initDatas();
	                	break;
	                case COMMENT_FAILURE:
	                	if (progressDialog != null) {
	    					progressDialog.dismiss();
	    				}
	                	MyToast.showToast(context, "评论失败！");
	                	break;
	                case GET_LOCATION:
	                	// msg.obj is cast to BDLocation; a null location keeps the previous
	                	// position.
	                	BDLocation bLocation = (BDLocation) msg.obj;
						if (bLocation != null) {
							position = bLocation.getCity();
						}
						break;
	            }
	        }
	    };
    }
	
	/**
	 * 获取热议列表
	 */
	private void initDatas() {
		netConnection = GetNetworkInfo.getNetwork(context);
		// With no network only a toast is shown; no request is made and no message reaches
		// handler.
		if (netConnection) {
			// refresh is copied on the calling thread so the message tells handler whether this
			// request's rows replace or extend the list.
			final boolean reload = refresh;
			// A dialog is created only while flag is still set and no dialog is held, so later
			// loads run without one.
			if (flag && progressDialog == null) {
				progressDialog = MyProgressDialog.GetDialog(context);	
			}			
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = null;
					JSONObject jsonState = null;
					JSONObject obj = null;
					JSONObject msgObj = null;
					try {
						// 调用接口，发送参数
						String params = hotspotListParams();
						LogUtils.e(LOG_TAG, "热议列表参数==>"+params);
						result = HolidayWebServiceHelper.get(params);
						LogUtils.e(LOG_TAG, "获取热议列表的json数据==>>" + result);
						// A reply that is not JSON, or one lacking Success or HasData, throws
						// JSONException and ends as GET_HOTSPOT_FAILURE.
						obj = new JSONObject(result);
						// 页码，总页数，总条数
						msgObj = obj.optJSONObject("PageInfo"); 
						// The paging fields are read before Success is checked. When PageInfo is
						// absent, optJSONObject returns null and the previous values are kept.
						if (msgObj != null) {
							pageNo = msgObj.optInt("PageIndex");
							totalPages = msgObj.optInt("TotalPages");
							recordCount = msgObj.optInt("RecordCount");
						}
						// Rows are parsed only when Success and HasData both equal 1.
						if (obj.getInt("Success") == 1 && obj.getInt("HasData") == 1) {
							// The reply is parsed again and mapped onto HotspotList, whose Data
							// array becomes the row list.
							jsonState = new JSONObject(result);
							// 使用fastJson解析json数据
							ArrayList<Hotspot> listbean = FastJsonUtil
							        .stringToObject(jsonState.toString(), HotspotList.class).getData();
							if (listbean != null) {
								// The rows are applied to hotspotList on the UI thread.
								handler.obtainMessage(GET_HOTSPOT_SUCCESS, reload ? 1 : 0, 0, listbean).sendToTarget();
							} else {
								handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
							}
						} else {
							handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_HOTSPOT_FAILURE);
					}
				}
			}).start();
		} else {
			MyToast.showToast(context, "网络错误，请检查网络连接！");
		}
	}
	
	/**
	 * 热议列表参数
	 * @return
	 */
	private String hotspotListParams() throws JSONException{	
		JSONObject obj1, obj2, obj;		
		obj2 = new JSONObject();
		// 地理位置
		obj2.put("Position", position);
		// 游玩活动id
		obj2.put("RelationId", activityId);
		// 默认评论列表为1
		obj2.put("ModuleType", "1");
		
		obj1 = new JSONObject();
		// 页码
		obj1.put("PageIndex", refresh ? 1 : pageNo);
		// 一页数量
		obj1.put("PageSize", 10);
		// 总条数
		obj1.put("RecordCount", 0);
		// 总页数
		obj1.put("TotalPages", 0);
		// Orderby is sent as an explicit JSON null rather than left out.
		obj1.put("Orderby", JSONObject.NULL);
		obj1.put("QueryDict", obj2);
		
		// The outer envelope names the module and method; the paging block and its QueryDict
		// filter go under Data.
		obj = new JSONObject();
		
		obj.put("RCode", "YOUR_RCODE");
		obj.put("ClientType", 0);
		// 模块名称
		obj.put("Module", "SmartTour");
		// 请求方法名
		obj.put("Method", "GetActivityCommentList");
		obj.put("Data", obj1);
		return obj.toString();
	}
	
	/**
	 * 发表评论
	 */
	private void publishComment(final String content) {
		netConnection = GetNetworkInfo.getNetwork(context);
		if (netConnection) {
			// The new dialog replaces the reference in progressDialog; COMMENT_FAILURE dismisses
			// it directly.
			progressDialog = MyProgressDialog.GetDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = null;
					JSONObject jsonState = null;
					try {
						// 调用接口，发送参数
						String params = publishCommentParams(content);
						result = HolidayWebServiceHelper.get(params);
						jsonState = new JSONObject(result);
						// Only Success is checked; a missing key throws and is reported as
						// COMMENT_FAILURE.
						if (jsonState.getInt("Success") == 1) {
							handler.sendEmptyMessage(COMMENT_SUCCESS);
						} else {
							handler.sendEmptyMessage(COMMENT_FAILURE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(COMMENT_FAILURE);
					}
				}
			}).start();
		} else {
			MyToast.showToast(context, "网络错误，请检查网络连接！");
		}
	}
	
	/**
	 * 发表评论参数
	 * @return
	 * @throws JSONException
	 */
	private String publishCommentParams(String content) throws JSONException{	
		JSONObject obj1, obj2, obj;		
		obj2 = new JSONObject();
		// A post made with no stored user id is sent with MemberId "0".
		String memberId = UserConfig.getStringToShare(context, "userId");
		if (StringUtils.isNull(memberId)) {
			memberId = "0";
		}
		obj2.put("MemberId", memberId);
		// 游玩活动id
		obj2.put("ActivityId", activityId);
		// 地理位置
		obj2.put("Position", position);
		// Inside QueryDict ClientType is the string "2", while the envelope sends ClientType as
		// the integer 0.
		obj2.put("ClientType", "2");
		// 回复内容
		obj2.put("Content", content);
		
		obj1 = new JSONObject();
		obj1.put("QueryDict", obj2);
		obj = new JSONObject();		
		obj.put("RCode", "YOUR_RCODE");
		obj.put("ClientType", 0);
		// 模块名称
		obj.put("Module", "SmartTour");
		// 请求方法名
		obj.put("Method", "PublishActivityComment");
		obj.put("Data", obj1);
		return obj.toString();
	}
	
	/*
	 * 下拉刷新时从第一页重新加载数据
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The 1.5-second delay runs on a Handler made on the calling thread, and the pull is
		// marked finished right after the request starts, before the reply arrives.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refresh = true;
				// Dropping the adapter makes the success case build a new one around the reloaded
				// rows.
				adapter = null;
				initDatas();				
				try {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} catch (Exception e) {
					Log.d(LOG_TAG, "");
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refresh = false;
				// Example: with pageNo 3 and totalPages 3, pageNo becomes 4, so no request is made
				// and loadmoreFinish(PullToRefreshLayout.FAIL) is called. pageNo stays at 4 until a response resets it
				// from PageIndex.
				pageNo++;				
				if (pageNo <= totalPages) {
					initDatas();
					// SUCCEED is reported as soon as the request starts, not when the rows arrive.
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				} else {
					Toast.makeText(context, "没有更多数据了！", Toast.LENGTH_SHORT).show();
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}
	
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setHListener(HotspotListener listener) {
	    // Must be set before the first load result arrives, since both load cases call hListener
	    // without a null check.
	    hListener = listener;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hotspot_comment_btn:
				String content = hotspot_comment_content.getText().toString();
				// Empty text can reach here because the button stays enabled for it; a toast is
				// shown and the keyboard is forced open (2 is InputMethodManager.SHOW_FORCED).
				if (TextUtils.isEmpty(content)) {
					MyToast.showToast(context, "评论内容为空！");
					im.showSoftInput(hotspot_comment_content, 2);
				} else {
					publishComment(content);
				}
				break;
			default:
				break;
		}
	}
}

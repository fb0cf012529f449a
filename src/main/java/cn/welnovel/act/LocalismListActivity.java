/*
 * Searches scenic spots that have local voice recordings and shows them in a paged list that loads
 * more as the user scrolls. getData() builds a JSON request from keyword, pageIndex and pageSize
 * and sends it on a worker thread, then reports back through the Handler made in getHandler(),
 * which refreshes the adapter and advances pageIndex. scenicList, pageIndex, isLoading and
 * RecordCount are shared between the worker thread, the Handler and the scroll listener. search()
 * starts a fresh list, and results still arriving for the old list are dropped. Tapping an item
 * opens VoiceActivity, and record(int) opens RecordAudioActivity once the user is logged in.
 */
package cn.welnovel.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.adapter.LocalismListAdapter;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**本地声音搜索展示**/
public class LocalismListActivity extends BaseLoginActivity implements LoginSuccessListener {
	private LocalismListAdapter adapter;
	private EditText keyWordEd;
	private ImageButton searchBtn;
	private String keyword;			//搜索关键字
	/**
	 * Page number the next getData() call will request; it is raised only after a successful page,
	 * so a failed request asks for the same page again.
	 */
	private int pageIndex = 1;	// 初始化当前页 
	private int pageSize = 20; //初始化 每页显示记录数
	private ListView scenicListView;// 列表显示
	private ArrayList<Scenic> scenicList; // 设置景点列表!
	private TextView noneScenicTextView;// 没有景点
	private ProgressDialog loadDialog;
	private Handler handler;
	/**
	 * Set before the worker thread starts and cleared by the Handler, so the scroll listener
	 * cannot start a second request while one is running.
	 */
	private boolean isLoading;//是否正在加载中
	private boolean netConnection;
	private Button searchDelBtn;//删除按钮 
	/**
	 * Total matches reported by the server's PageInfo; the scroll listener stops loading once
	 * scenicList holds this many items.
	 */
	private int RecordCount;//记录总数 
	/**
	 * Position saved by record(int) so that record() can still find the item when it runs later
	 * from onLoginSuccess().
	 */
	private int posLocalism;//本地声音点击 
	private final int GET_SCENIC_FAILURE = 1;
	private final int GET_SCENIC_SUCCESS = 2;
	private final int NET_ERROR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_search);
		init();//初始化 、控件绑定
		initData();//初始化 功能、显示
	}
	private void init(){
		// Makes this activity the login callback, so a successful login started by denglu(false)
		// leads to onLoginSuccess() and then record().
		loginListener= this;
		keyWordEd = (EditText) findViewById(R.id.search_content);
		searchBtn = (ImageButton) findViewById(R.id.searchbtn);
		searchDelBtn = (Button) findViewById(R.id.hotel_search_del_btn);
		scenicListView = (ListView) findViewById(R.id.searchresult_lv);
		noneScenicTextView = (TextView) findViewById(R.id.none_scenic_TextView);
		// May be null or empty, in which case getData() fills it with a city name before querying.
		keyword = getIntent().getStringExtra("keyWord");
		// 设置适配器
		adapter = new LocalismListAdapter(this);
		scenicListView.setAdapter(adapter);
	}
	public void initData() {
		scenicListView.setOnScrollListener(MyOnScrollListener);
		scenicListView.setOnItemClickListener(new MyItemClickListener());
		getHandler();
		netConnection= GetNetworkInfo.getNetwork(LocalismListActivity.this);//判断是否联网
		// 先初始化实例级变量scenicList
		scenicList = new ArrayList<Scenic>();
		// Enables the search button and shows the delete button only while the box holds text. The
		// watcher is added before setText(keyword), so the first text sets the right initial state
		// (an empty or null keyword leaves the button disabled).
		keyWordEd.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {  }
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					searchBtn.setEnabled(true);
					searchDelBtn.setVisibility(View.VISIBLE);
				} else {
					searchBtn.setEnabled(false);
					searchDelBtn.setVisibility(View.GONE);
				}
			}
		});
		
		keyWordEd.setText(keyword);
		// 隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethod.hideSoftInputFromInputMethod(keyWordEd.getWindowToken(), 0);
		// 网络获取搜索数据并展示
		if (netConnection) {//联网
			loadDialog = MyProgressDialog.GetDialog(LocalismListActivity.this);
			getData();
		} else {
			MyToast.showToast(LocalismListActivity.this,R.string.neterror);
		}
	}

	// 获取网络数据
	private void getData() {
		// Set on the calling thread rather than inside the worker, so isLoading is already true
		// when the scroll listener next checks it.
		isLoading = true;
		// Captures the list this request belongs to; it travels as msg.obj so the Handler can tell
		// whether the request is still current.
		final ArrayList<Scenic> list = scenicList;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 默认获取定位城市
				if (keyword == null || "".equals(keyword)) {
					if (GetNetworkInfo.checkNetType(LocalismListActivity.this) == 1) {
						try {
							keyword = ParseGetRequest.getCurrCity();// 获取定位城市名
							Config.CITY_NAME = keyword;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						keyword = "北京市";
					}
				}
				// 调用接口参数
				String params = "";
				try {
					JSONObject obj3 = new JSONObject();
					obj3.put("key", keyword);
					obj3.put("comments", "5");
					JSONObject obj2 = new JSONObject();
					obj2.put("PageIndex", pageIndex);
					obj2.put("PageSize", pageSize);
					obj2.put("QueryDict", obj3);
					JSONObject obj = new JSONObject();
					obj.put("RCode",  "RCODE_PLACEHOLDER");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetScenicOfLocalVoice");
					obj.put("Data", obj2);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);
				// An empty response string is treated as a network failure instead of a result
				// with no data.
				if("".equals(reuslt)){
					handler.obtainMessage(NET_ERROR, list).sendToTarget();
				}else{
					try {
						JSONObject obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");
						int success = obj.optInt("Success");
						// 获取不到数据
						if(successNo ==0 || success ==0){
							handler.obtainMessage(GET_SCENIC_FAILURE, list).sendToTarget();
						}else{
							JSONArray JsonArray = new JSONArray(obj.optString("Data"));
							final ArrayList<Scenic> page = new ArrayList<Scenic>();
							if(JsonArray.length() == 0){// 未查询到数据
								handler.obtainMessage(GET_SCENIC_FAILURE, list).sendToTarget();
								return;
							}else{//获取到景点数据集
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray.optJSONObject(i);
									Scenic scenic = new Scenic();
									scenic.setScenicId(itemObj.optString("ScenicId"));
									scenic.setSName(itemObj.optString("SName"));
									scenic.setLevel(itemObj.optString("Level"));
									scenic.setScenicMes(itemObj.optString("ScenicMes"));
									scenic.setListionVoiceCount(itemObj.optString("ListionVoiceCount"));
									scenic.setVoice_Picture(itemObj.optString("voice_Picture"));
									scenic.setLocalVoiceCount(itemObj.optInt("LocalVoiceCount"));
									scenic.setLocalVoiceTypeCount(itemObj.optInt("LocalVoiceTypeCount"));
									scenic.setLon(itemObj.optString("lon"));
									scenic.setLat(itemObj.optString("lat"));
									// Items are appended, not replaced, so pages accumulate.
									// search() starts a new list and resets pageIndex before asking
									// for page 1 again.
									page.add(scenic);
								}
							}
							
							// RecordCount is read only when the page had items; an empty page is
							// returned early above.
							JSONObject itemObj = new JSONObject(obj.optString("PageInfo"));
							RecordCount = itemObj.optInt("RecordCount"); // 获取记录数量 
							// The page is added on the main thread through post() before the
							// success message is sent to the same Handler. The queue runs them in
							// order, so scenicList already holds the page when GET_SCENIC_SUCCESS
							// is handled.
							handler.post(new Runnable() {
								@Override
								public void run() {
									list.addAll(page);
								}
							});
							handler.obtainMessage(GET_SCENIC_SUCCESS, list).sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(GET_SCENIC_FAILURE, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Drops results from a superseded request. For example, if search() replaced
				// scenicList while page 2 of the old search was loading, that reply carries the
				// old list and is ignored here.
				if (msg.obj != scenicList) {
					return;
				}
				switch (msg.what) {
				case GET_SCENIC_FAILURE://未获取到信息
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					adapter.setList(scenicList);
					scenicListView.requestLayout();
					adapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0) {
						noneScenicTextView.setVisibility(View.GONE);
					} else {
						noneScenicTextView.setVisibility(View.VISIBLE);
						noneScenicTextView.setText("没有找到符合条件的语音导游");
					}
					isLoading = false;
					break;
				case GET_SCENIC_SUCCESS:// 成功获取到景点数据!
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					// Puts the resolved keyword back in the box, for example the located city name
					// when the search started empty.
					keyWordEd.setText(keyword);
					adapter.setList(scenicList);
					scenicListView.requestLayout();
					adapter.notifyDataSetChanged();
					if (scenicList != null && scenicList.size() > 0) {
						// pageIndex has not been raised yet, so a value of 1 means the first page
						// has just arrived and the list jumps back to the top.
						if (pageIndex == 1) {
							scenicListView.setSelection(0);
						}
						noneScenicTextView.setVisibility(View.GONE);
					} else {
						noneScenicTextView.setVisibility(View.VISIBLE);
						noneScenicTextView.setText("没有找到符合条件的最美乡音");
					}
					pageIndex += 1;
					isLoading = false;
					break;
				case NET_ERROR:// 网络连接失败
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					MyToast.showToast(LocalismListActivity.this,R.string.neterror);
					isLoading = false;
					break;
				default:
					break;
				}
			}
		};
	}
	/** 返回 */
	public void fanhui(View view) {
		StrUtil.hideKeyboard(this);
		finish();//结束当前act
	}

	/** 删除按钮 */
	public void delete(View view) {
		keyWordEd.setText("");// 文本控件设置空字符串
	}

	/** 搜索关键字 */
	public void search(View view) {
		// Without a network connection the tap does nothing and shows no message.
		netConnection= GetNetworkInfo.getNetwork(LocalismListActivity.this);//判断是否联网
		if(netConnection){//有网
			keyword = keyWordEd.getText().toString().trim();// 获取编辑框内信息
			if (keyword != null && keyword.length() > 0) {
				// 收起软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// A new list object, not a cleared one, so replies to the earlier search fail the
				// identity check in the Handler and are dropped.
				scenicList = new ArrayList<Scenic>(); // 重新清空
				adapter.setList(scenicList);
				adapter.notifyDataSetChanged();
				loadDialog = MyProgressDialog.GetDialog(LocalismListActivity.this);
				pageIndex = 1;// 重置为1
				getData();// 获取搜索数据
			} else {
				MyToast.showToast(LocalismListActivity.this, "请输入关键字");
			}
		}
	}
	//景点的声音点击
		public void record(int postion){
			posLocalism = postion;
			// When the stored login flag is not "success", login is started and record() runs
			// later from onLoginSuccess().
			if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {
				record();
			}else{
				denglu(false);
			}
		}
		/**正式参与**/
		public void onLoginSuccess(){
			record();
		}
		/**正式参与**/
		private void record(){
			Intent intent = new Intent(LocalismListActivity.this, RecordAudioActivity.class);
			// Opens the recorder for the whole scenic spot, so spotId is passed as 0.
			intent.putExtra("scenicId", scenicList.get(posLocalism).getScenicId());
			intent.putExtra("spotId", 0);
			intent.putExtra("spotMsg", scenicList.get(posLocalism).getScenicMes());
			intent.putExtra("spotTitle", scenicList.get(posLocalism).getSName());
			startActivity(intent);
		}
		
	/** 加载更多 */
	private OnScrollListener MyOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			default:
				// Runs on every scroll state change and asks for the next page only when the last
				// item is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// Example: with RecordCount 45 and pageSize 20, the list grows 20 → 40 → 45
					// and then no more requests are made.
					if (scenicList.size()< RecordCount && !(isLoading) && GetNetworkInfo.getNetwork(LocalismListActivity.this)){
						// 已显示到最后一项，且还有未加载的数据
						getData();//加载数据 
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 点击事件的
	 */
	public class MyItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			// 存放 景点ID、名称
			Config.scenicId = scenicList.get(postion).getScenicId();
			Config.scenicName = scenicList.get(postion).getSName();
			Config.scenicImage = scenicList.get(postion).getVoice_Picture();
			Config.isPiao = false;
			Intent intent = new Intent(LocalismListActivity.this, VoiceActivity.class);
			intent.putExtra("content", scenicList.get(postion).getScenicMes());// 景点描述
			intent.putExtra("entrance", "jingqu");
			intent.putExtra("isLocalism", true);
			startActivity(intent);
		}
	}
	
}

/*
 * Lists the user's frequent contacts fetched from the remote service and opens the edit screen to
 * add or change one. initData creates the adapter and the handler, then, if the network is up,
 * starts getData with a fresh list. getData runs the request on a worker thread, parses each
 * returned contact into contactList, sorts the list and posts a message. The handler dismisses the
 * progress dialog, hands the list to the adapter and shows or hides the empty-list text. The add
 * row and a tapped row both start the edit screen, and a result code of 2 coming back triggers a
 * full reload.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.ContactListAdapter;
import cn.welnovel.domain.Contact;
import cn.welnovel.global.Config;
import cn.welnovel.util.ChineseCharComp;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：常用联系人列表
 */
public class ContactListAcativity extends Activity {

	private Button backBtn;
	private LinearLayout addContactLayout;
	private ListView contactListView;
	private ContactListAdapter contactAdapter;
	private TextView noneContactTextView;

	private Handler handler;
	/**
	 * Compared with contactList's size to decide whether reaching the end of the list fetches
	 * more.
	 */
	private int RecordCount;
	private ArrayList<Contact> contactList;
	private ProgressDialog progressDialog;

	/**
	 * Message codes the worker thread posts to handler.
	 */
	private final int GET_CONTACT_FAILURE = 1;
	private final int GET_CONTACT_SUCCESS = 2;
	/**
	 * True while a fetch is in flight; it is set before the worker starts and cleared by the
	 * handler on either outcome.
	 */
	private boolean isLoading = false;
	/**
	 * Reset to 1 before a fresh load and incremented after each successful one.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_list_back:
				finish();
				break;
			case R.id.add_contact_Layout:
				Intent intent = new Intent(ContactListAcativity.this ,ContactEditAcativity.class);
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * listView设置监听事件，点击查看详情
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(ContactListAcativity.this ,ContactEditAcativity.class);
			// The row position indexes contactList directly, the same list the adapter received in
			// the success handler; the contact travels as a Serializable extra, so the edit screen
			// opens in edit mode.
			intent.putExtra("contact", (Serializable)contactList.get(position));
			startActivityForResult(intent, 2);
		}
	};
	
	/**
	 * 滑动ListView时监听滑动的状态
	 */
	private AbsListView.OnScrollListener MyOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fetches more only when the last row is visible, fewer contacts are held than
			// RecordCount, no fetch is running and the network is up.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {// 如果已经到最后一行
				if (contactList.size() < RecordCount) {
					if (isLoading == false) {
						if (GetNetworkInfo.getNetwork(ContactListAcativity.this)) {
							getData();
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.contact_list_back);
		contactListView  = (ListView) findViewById(R.id.contact_ListView);
		addContactLayout = (LinearLayout) findViewById(R.id.add_contact_Layout);
		noneContactTextView = (TextView) findViewById(R.id.none_contact_TextView);
	}

	public void initData() {
		backBtn.setOnClickListener(MyOnClickListener);
		addContactLayout.setOnClickListener(MyOnClickListener);
		contactListView.setOnItemClickListener(MyOnItemClickListener);
		
		contactAdapter = new ContactListAdapter(this);
		contactListView.setAdapter(contactAdapter);
		
		getHandler();

		// Without a network only a toast is shown; contactList stays unset and no request is made.
		if (!GetNetworkInfo.getNetwork(this)) {
			MyToast.showToast(this, R.string.neterror);
		} else {
			progressDialog = MyProgressDialog.GetDialog(this);
			pageIndex = 1;
			contactList = new ArrayList<Contact>();
			getData();
		}
	}

	/**
	 * 网络请求获取常用联系人列表
	 */
	private void getData() {
		// Set on the UI thread before the worker starts, so the scroll check above will not start
		// a second fetch.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj3 = new JSONObject();
					obj3.put("RCode", "RCODE_PLACEHOLDER");
					obj3.put("ClientType", "1");
					obj3.put("Module","system");
					obj3.put("Method","getusercontact");
					// Data here is the bare user id string, not a nested object.
					obj3.put("Data", userId);
					params = obj3.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 连接远程地址返回的数据（字符串）
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Vacation", "reuslt = " + reuslt);
				// An empty response, a zero or missing SuccessNo or Success, an empty Data array
				// and unparseable JSON all lead to the failure message, which shows the empty-list
				// text.
				if("".equals(reuslt)){
					handler.sendEmptyMessage(GET_CONTACT_FAILURE);
				}else{
					try {
						JSONObject obj = new JSONObject(reuslt);
						int successNo = obj.optInt("SuccessNo");
						int success = obj.optInt("Success");
						if(successNo == 0 || success == 0){
							handler.sendEmptyMessage(GET_CONTACT_FAILURE);
						}else{
							// Data arrives as a string holding a JSON array, so it is parsed a
							// second time.
							JSONArray array = new JSONArray(obj.optString("Data"));
							if(array.length() == 0){
								handler.sendEmptyMessage(GET_CONTACT_FAILURE);
							}else{
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = array.optJSONObject(i);
									Contact contact = new Contact();
									contact.setId(itemObj.optInt("Id"));
									contact.setUserId(itemObj.optString("UserId"));
									contact.setUserName(itemObj.optString("UserName"));
									contact.setLinkMan(itemObj.optString("LinkMan"));
									contact.setMobile(itemObj.optString("Mobile"));
									contact.setSex(itemObj.optInt("Sex"));
									contact.setBirthDay(itemObj.optString("BirthDay"));
									contact.setCredentialsType(itemObj.optString("CredentialsType"));
									contact.setCredentialsCode(itemObj.optString("CredentialsCode"));
									contact.setCreateTime(itemObj.optString("CreateTime"));
									contact.setBirthDayStr(itemObj.optString("BirthDayStr"));
									// Contacts are appended to whatever list contactList currently
									// refers to, so a fresh load replaces that list first to avoid
									// duplicates.
									contactList.add(contact);
								}
								// The comparator is declared over Object, which is why it is cast
								// to a Contact comparator before sorting.
								Comparator<Object> cmp = new ChineseCharComp<Object>();
								Collections.sort(contactList, (Comparator<? super Contact>) cmp);
							}
							handler.sendEmptyMessage(GET_CONTACT_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_CONTACT_FAILURE);
					}
				}
			}
		}).start();
	}

	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_CONTACT_FAILURE:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					noneContactTextView.setVisibility(View.VISIBLE);
					isLoading = false;
					break;
				case GET_CONTACT_SUCCESS:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					pageIndex++;
					isLoading = false;
					// The adapter receives the whole list each time and is told to redraw; the
					// empty text is hidden only when at least one contact exists.
					contactAdapter.setList(contactList);
					contactAdapter.notifyDataSetChanged();
					if (null != contactList ) {
						if( contactList.size() > 0){
							noneContactTextView.setVisibility(View.GONE);
						}else{
							noneContactTextView.setVisibility(View.VISIBLE);
						}
					}else{
						noneContactTextView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2, which the edit screen sets after a successful save, triggers a
		// reload; requestCode is not checked.
		if(resultCode == 2){
			if (GetNetworkInfo.getNetwork(ContactListAcativity.this)) {
				pageIndex = 1;
				// A new list is created so the worker appends into an empty one; the adapter keeps
				// the old list until the success handler passes it the new one.
				contactList = new ArrayList<Contact>();
				contactList.clear();
				getData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

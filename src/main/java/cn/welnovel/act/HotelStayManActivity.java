/*
 * Lets the user tick guest names for a hotel order and add new ones. The name list is the static
 * HotelOrderAcitivty.arrlist, shared with the order screen, and the adapter is given that list
 * directly. The caller passes roomNum, an initial keyMap and isNonUser. Ticking is capped at
 * roomNum, OK demands roomNum ticks, and the ticked map goes back with result code
 * Config.HOTEL_CHOOSE_STAY_MAN. A new name is added to the list straight away for non-users. For
 * logged-in users it is first sent in a usercontactadd request on a worker thread, and the handler
 * adds it to the list only when the reply reports success.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelStayAdapter;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyListView;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelStayManActivity extends Activity implements
		View.OnClickListener {
	private Button backBtn, okBtn, addStayBtn;
	private EditText addStayEditText;
	private MyListView stayListView;
	private HotelStayAdapter stayAdapter;
	/**
	 * Both the most names that may be ticked and the number OK requires.
	 */
	private int roomNum = 0;
	private String userId, LinkMan,MsgError;
	/**
	 * Initial ticked state handed to the adapter. The adapter's current ticks are read back in the
	 * same Integer-to-String form.
	 */
	private HashMap<Integer, String> keyMap = null;
	private boolean isNonUser, netConnection;
	private TextView explanTextView;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Handler message codes. MsgError is written by the worker before ADD_MAN_FAILURE is sent.
	 */
	private final int ADD_MAN_FAILURE = 2;
	private final int ADD_MAN_SUCCESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_stay_man);
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.hotel_stay_back);
		okBtn = (Button) findViewById(R.id.hotel_stay_ok);
		addStayBtn = (Button) findViewById(R.id.add_stay_btn);
		addStayEditText = (EditText) findViewById(R.id.add_stay_EditText);
		stayListView = (MyListView) findViewById(R.id.hotel_stay_ListView);
		explanTextView=(TextView)findViewById(R.id.hotel_explan_TextView);
		
	}

	public void initData() {
		userId = Config.PREFERENCESLOGIN.read("userid");
		// Defaults to 0 when the extra is missing. Then every tick is refused, and OK accepts an
		// empty map.
		roomNum = getIntent().getIntExtra("roomNum", 0);
		keyMap = (HashMap<Integer, String>) getIntent()
				.getSerializableExtra("keyMap");
		isNonUser = getIntent().getBooleanExtra("isNonUser", false);
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		addStayBtn.setOnClickListener(this);
		// Created before any add can post to it.
		getHandler();
		
		// With no names, the hint text replaces the list. INVISIBLE keeps the list's space in the
		// layout, whereas GONE removes the hint entirely.
		if(HotelOrderAcitivty.arrlist != null && HotelOrderAcitivty.arrlist.size() >0){
			stayListView.setVisibility(View.VISIBLE);
			explanTextView.setVisibility(View.GONE);
		}else{
			stayListView.setVisibility(View.INVISIBLE);
			explanTextView.setVisibility(View.VISIBLE);
		}
		stayAdapter = new HotelStayAdapter(this,
				HotelOrderAcitivty.arrlist, keyMap, roomNum);
		stayListView.setAdapter(stayAdapter);
		stayListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		stayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				CheckBox ck = (CheckBox) view.findViewById(R.id.checkBox);
				TextView view1 = (TextView) view
						.findViewById(R.id.stay_name_TextView);
				// Unticking is always allowed. Ticking is refused once roomNum names are ticked.
				// Example: roomNum 2 with two ticked, so a third tap only shows the toast.
				if (ck.isChecked()) {
					ck.setChecked(false);
				} else {
					if (stayAdapter.getContactBeanListByChecked().size() >= roomNum) {
						Toast.makeText(HotelStayManActivity.this,
								"只能选择" + roomNum + "个入住人", Toast.LENGTH_LONG)
								.show();
					} else {
						ck.setChecked(true);
					}
				}
				stayAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 添加入住人请求
	 */
	private void addPerson(){
		// Non-users are added locally, with no request: the counter is bumped and the name goes to
		// the top of the shared list.
		if(isNonUser){
			HotelOrderAcitivty.addNum ++;
			HotelOrderAcitivty.arrlist.add(0,LinkMan);
			explanTextView.setVisibility(View.GONE);
			stayListView.setVisibility(View.VISIBLE);
			stayAdapter.setList(HotelOrderAcitivty.arrlist);
			stayAdapter.notifyDataSetChanged();
			addStayEditText.setText("");
		}else{
			// The connection is checked again. If it dropped since the click, nothing happens and
			// no message is shown.
			netConnection = GetNetworkInfo.getNetwork(this);
			if(netConnection){
				progressDialog=MyProgressDialog.GetDialog(HotelStayManActivity.this, "数据添加中...");
				progressDialog.setCancelable(true);
				// Copied into a final local so the request and the later list insert use this name
				// even if LinkMan changes meanwhile.
				final String name = LinkMan;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// If building the JSON fails, params stays empty and is still sent.
						String params = "";
						try {
							String userId = Config.PREFERENCESLOGIN.read("userid");
							String userName = Config.PREFERENCESLOGIN
									.read("username");
							
							JSONObject obj1 = new JSONObject();
							obj1.put("Id", 0);
							obj1.put("UserId", userId);
							obj1.put("UserName", userName);
							obj1.put("LinkMan", name);
							obj1.put("Sex", "1");
							obj1.put("BirthDay", "");
							obj1.put("CredentialsCode", "");
							
							
							// Request envelope: module "system", method "usercontactadd", with the
							// contact object as Data.
							JSONObject obj = new JSONObject();
							obj.put("RCode", "YOUR_RCODE");
							obj.put("ClientType", "1");
							obj.put("Module", "system");
							obj.put("Method", "usercontactadd");
							obj.put("Data", obj1);
							
							params = obj.toString();
						}catch (JSONException e) {
							e.printStackTrace();
						}
						String reuslt = HolidayWebServiceHelper.get(params);
						Log.e("Vacation", "reuslt = " + reuslt);
						
						// An empty reply is a failure with a generic MsgError.
						if ("".equals(reuslt)) {
							MsgError = "添加失败";
							handler.sendEmptyMessage(ADD_MAN_FAILURE);
							
						} else {
							try {
								JSONObject obj = new JSONObject(reuslt);
								// A missing Success field reads as 0 and counts as failure. In
								// that case MsgError takes the server's Message, or an empty
								// string if there is none.
								int success = obj.optInt("Success");
								if(success == 0){
									MsgError=obj.optString("Message");
									handler.sendEmptyMessage(ADD_MAN_FAILURE);
								}else{
									// The name travels in msg.obj, so the handler inserts exactly
									// what was sent.
									handler.obtainMessage(ADD_MAN_SUCCESS, name).sendToTarget();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								MsgError = "添加失败";
								handler.sendEmptyMessage(ADD_MAN_FAILURE);
							}
						}
					}
				}).start();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_stay_back:
			((InputMethodManager) getSystemService(HotelStayManActivity.INPUT_METHOD_SERVICE))
			  .hideSoftInputFromWindow(HotelStayManActivity.this.getCurrentFocus().getWindowToken(),
			  InputMethodManager.HIDE_NOT_ALWAYS);  
			finish();
			break;
		case R.id.hotel_stay_ok:
			HashMap<Integer, String> map = stayAdapter.getContactBeanListByChecked();
			// Because ticking is capped at roomNum, this passes once exactly roomNum names are
			// ticked.
			if(map.size()<roomNum){
				Toast.makeText(this, "请选择"+roomNum+"个入住人", Toast.LENGTH_LONG).show();
			}else{
				Intent intent=new Intent();
				intent.putExtra("keyMap", map);
				// The ticked map is returned under the same "keyMap" extra this screen reads on
				// entry.
				setResult(Config.HOTEL_CHOOSE_STAY_MAN, intent);
				((InputMethodManager) getSystemService(HotelStayManActivity.INPUT_METHOD_SERVICE))
				  .hideSoftInputFromWindow(HotelStayManActivity.this.getCurrentFocus().getWindowToken(),
				  InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
			break;
		case R.id.add_stay_btn://点击添加按钮时
			LinkMan = addStayEditText.getText().toString().trim();
			// The name must pass FormatUtil.isAvailableName and must not be empty, otherwise the
			// toast asks for a valid name.
			if (FormatUtil.isAvailableName(LinkMan) && !"".equals(LinkMan)) {
				((InputMethodManager) getSystemService(HotelStayManActivity.INPUT_METHOD_SERVICE))
				  .hideSoftInputFromWindow(HotelStayManActivity.this.getCurrentFocus().getWindowToken(),
				  InputMethodManager.HIDE_NOT_ALWAYS);
				boolean isNetWork=GetNetworkInfo.getNetwork(HotelStayManActivity.this);
				if(isNetWork){
					addPerson();
				}else{
					MyToast.showToast(HotelStayManActivity.this,R.string.neterror);
				}
				
			} else {
				Toast.makeText(this, "请输入正确的中文姓名", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 获取handler
	 */
	private void getHandler() {
		// Runs on the main thread, so the list, views and adapter are only touched here and not by
		// the worker.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				case ADD_MAN_FAILURE://添加失败
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					Toast.makeText(HotelStayManActivity.this,MsgError, Toast.LENGTH_LONG).show();
					break;
				case ADD_MAN_SUCCESS://添加成功
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					
					// Same steps as the non-user path: bump the counter, insert at the top, show
					// the list, refresh, clear the input.
					HotelOrderAcitivty.addNum ++;
					HotelOrderAcitivty.arrlist.add(0,(String) msg.obj);
					explanTextView.setVisibility(View.GONE);
					stayListView.setVisibility(View.VISIBLE);
					stayAdapter.setList(HotelOrderAcitivty.arrlist);
					stayAdapter.notifyDataSetChanged();
					addStayEditText.setText("");
					break;
				}
			}

		};
	}
}

/*
 * Builds a vacation order form from a price list passed in the launching intent. The distinct
 * dates in that list feed a calendar dialog, the chosen date filters the list into one row per
 * price type, and each row's person count is picked from a 0–9 dialog. After every date or count
 * change, refreshCrowd and refreshAmount run to keep crowdList and amount in step with the screen.
 * The next button either validates count, name and phone and forwards the order to
 * VacationOrderConfirmActivity, or, for a non-user, requests a phone code on a worker thread whose
 * outcome reaches the UI through handler. A broadcast with action cn.welnovel.act.order finishes
 * the screen.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelFilterListAdapter;
import cn.welnovel.adapter.VacationCrowdAdapter;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.VacationPrice;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.view.MyListView;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.squareup.timessquare.CalendarPickerView;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.tabactivity.MainTabActivity;

/**
 * @Description 1、获得从上个页面传过来的数据，根据priceList填写出行日期、各价格的出行人数 <br>
 * 2、用户点击“下一步”按钮，跳转到VacationOrderConfirmActivity。
 */
public class VacationOrderActivity extends Activity implements
		View.OnClickListener,CalendarPickerView.OnDateResponseListener  {

	private RelativeLayout dateLayout;
	private TextView vacationNameTextView, startCityTextView,
			dateTextView, amountTextView,costExplain,orderExplain;
	private MyListView crowdListView;
	private EditText contactEditText, phoneEditText;
	private Button nextBtn,backBtn,homeBtn;

	/**
	 * Shows the rows held in crowdList; rebuilt from it after each date or count change.
	 */
	private VacationCrowdAdapter crowdAdapter;
	
	/**
	 * dialog holds the calendar dialog, which response dismisses; dialogNum holds the person-count
	 * picker, which its own item click dismisses.
	 */
	private AlertDialog dialog, dialogNum;
	private ListView numListView;
	private ArrayList<String> numList;
	/**
	 * Holds the same VacationPrice objects as priceList, not copies, so counts set on them stay in
	 * priceList when the user switches dates and comes back.
	 */
	private ArrayList<VacationPrice> crowdList;
	private HotelFilterListAdapter numListAdapter;
	
	private DateFormat format;
	private CalendarPickerView calendar;
	private ArrayList<VacationPrice> priceList;
	/**
	 * Maps each date string to a price label for the calendar, filled from the first entry seen
	 * for that date.
	 */
	private Map<String,String> priceMap;
	/**
	 * enterTime and enterStr track the selected date; the min and max bounds come from the first
	 * and last entries of priceList, so the calendar range follows the list's order.
	 */
	private Date enterTime;
	private String enterMaxStr,enterMinStr,enterStr;
	private Date enterMaxTime,enterMinTime;
	
	private String lineId,title,subTitle,imgPath,startCity,destCity,costInclude,costNotInclude,securityNoticy,warmTips;
	
	/**
	 * Sum of price times person count over crowdList, recomputed by refreshAmount and forwarded as
	 * an extra.
	 */
	private int amount = 0;
	/**
	 * Chooses what the next button does; onActivityResult clears it after a non-user login
	 * succeeds.
	 */
	private boolean isNonUser;
	/**
	 * Written by the request thread and read by handler only after SEND_PHONE_PWD has been posted.
	 */
	private PhonePswData dataPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_order);
		// init must run first because initData registers listeners on the views it looks up.
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.vacation_order_back);
		nextBtn = (Button) findViewById(R.id.order_next_btn);
		homeBtn = (Button) findViewById(R.id.vacation_order_home);
		vacationNameTextView = (TextView) findViewById(R.id.tv_vacationName);
		startCityTextView = (TextView) findViewById(R.id.tv_vacationStartCity);
		dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
		dateTextView = (TextView) findViewById(R.id.tv_vacationDate);
		crowdListView = (MyListView) findViewById(R.id.crowd_ListView);
		contactEditText = (EditText) findViewById(R.id.contact_EditText);
		phoneEditText = (EditText) findViewById(R.id.phone_EditText);
		costExplain = (TextView) findViewById(R.id.tv_cost_explain);
		orderExplain = (TextView) findViewById(R.id.tv_order_explain);
		amountTextView = (TextView) findViewById(R.id.order_amount_TextView);
	}

	public void initData() {
		// The same pattern parses the list's date strings and formats dates picked in the
		// calendar, so the string comparison in refreshCrowd matches both.
		format = new SimpleDateFormat("yyyy-MM-dd");
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		costExplain.setOnClickListener(this);
		orderExplain.setOnClickListener(this);
		priceMap = new HashMap<String, String>();
		crowdAdapter = new VacationCrowdAdapter(this);
		crowdListView.setAdapter(crowdAdapter);
		crowdListView.setOnItemClickListener(MyOnItemClickListener);
		numListAdapter = new HotelFilterListAdapter<String>(this);
		
		Intent intent = getIntent();
		if(intent != null){
			lineId = intent.getStringExtra("lineId");
			title = intent.getStringExtra("title");
			subTitle = intent.getStringExtra("subTitle");
			imgPath = intent.getStringExtra("imgPath");
			startCity = intent.getStringExtra("startCity");
			destCity = intent.getStringExtra("destCity");
			costInclude = intent.getStringExtra("costInclude");
			costNotInclude = intent.getStringExtra("costNotInclude");
			securityNoticy = intent.getStringExtra("securityNoticy");
			warmTips = intent.getStringExtra("warmTips");
			// May be null or empty; in that case the date layout gets no click listener and no
			// crowd rows are shown.
			priceList = (ArrayList<VacationPrice>) intent.getSerializableExtra("priceList");
			isNonUser = intent.getBooleanExtra("isNonUser", false);
			crowdList = new ArrayList<VacationPrice>();
			vacationNameTextView.setText(title);
			startCityTextView.setText("出发城市："+startCity);
		}
		
		// Nothing below runs without prices, so the date fields and priceMap stay empty.
		if(priceList != null && priceList.size() > 0){
			dateLayout.setOnClickListener(this);
			// The earliest listed date is preselected and is also the calendar's lower bound.
			enterStr = enterMinStr = priceList.get(0).getDateStr();
			enterMaxStr = priceList.get(priceList.size()-1).getDateStr();
			try {
				enterMinTime = enterTime = format.parse(enterStr);
				enterMaxTime = format.parse(enterMaxStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Only the first price per date is labelled: entries dated the same day priced 1999
			// then 999 give the label ￥1999.
			for(VacationPrice price : priceList){
				if(!priceMap.containsKey(price.getDateStr())){
					priceMap.put(price.getDateStr(), "￥"+price.getTcPrice());
				}
			}
			
			dateTextView.setText(enterStr);
			refreshCrowd();
			refreshAmount();
		}
		// The label tells a non-user that tapping sends a verification code instead of moving on.
		if (!isNonUser)
			nextBtn.setText("下一步");
		else
			nextBtn.setText("获取验证码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_layout:
			// showFilterDialog must run before calendar.init because it creates the dialog and
			// looks up calendar.
			showFilterDialog();
			calendar.init(enterTime, enterMinTime, enterMaxTime, priceMap);
			break;
		case R.id.vacation_order_back:
			finish();
			break;
		case R.id.vacation_order_home:
			Intent intentHome = new Intent(this,MainTabActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing main tab instance and removes the
			// activities above it.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			break;
		case R.id.order_next_btn:
			// Non-users skip all order validation here and only request a phone code.
			if (isNonUser) {
				getPhonePsw();
				break;
			}
			String priceStr = "";
			int count = 0;
			String detail = "";

			// Only rows with a count above zero are used: ids 11 with 2 people and 12 with 1 give
			// priceStr "11:2|12:1|", count 3 and two detail lines.
			for (VacationPrice price : crowdList) {
				if (price.getPersonNum() > 0) {
					priceStr += price.getPriceId() + ":"+ price.getPersonNum() + "|";
					count += price.getPersonNum();
					detail += price.getPersonNum() + " " + price.getPriceName()
							+ "(￥" + price.getTcPrice() + "/人)\n";
				}
			}
			if (count <= 0) {
				Toast.makeText(this, "出游人数不能为0", Toast.LENGTH_LONG).show();
				break;
			}

			String contactStr = contactEditText.getText().toString().trim();

			if (!FormatUtil.isAvailableName(contactStr)) {
				Toast.makeText(this, "请输入正确的中文姓名", Toast.LENGTH_LONG).show();
				break;
			}
			
			String phoneStr = phoneEditText.getText().toString().trim();
			// The length check also rejects numbers shorter than 11 digits that
			// isAvailablePhoneNum accepts.
			if(!FormatUtil.isAvailablePhoneNum(phoneStr) || phoneStr.length()<11){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
				break;
			}
			
			// amount is forwarded as last computed by refreshAmount, which runs after every count
			// or date change.
			Intent intent = new Intent(this, VacationOrderConfirmActivity.class);
			intent.putExtra("lineId",lineId);
			intent.putExtra("priceStr", priceStr);
			intent.putExtra("contactStr", contactStr);
			intent.putExtra("phoneStr", phoneStr);
			intent.putExtra("titleStr", title);
			intent.putExtra("subTitle", subTitle);
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("startCity", startCity);
			intent.putExtra("destCity", destCity);
			intent.putExtra("enterStr", enterStr);
			intent.putExtra("count", count);
			intent.putExtra("amount", amount);
			intent.putExtra("detail", detail);
			startActivity(intent);
			break;
		// The two explanation screens receive only the matching text extras from the launching
		// intent.
		case R.id.tv_cost_explain:
			Intent intentCost = new Intent(this,VacationCostActivity.class);
			intentCost.putExtra("includeStr", costInclude);
			intentCost.putExtra("notIncludeStr", costNotInclude);
			startActivity(intentCost);
			break;
		case R.id.tv_order_explain:
			Intent intentExplain = new Intent(this,VacationExplainActivity.class);
			intentExplain.putExtra("safetyStr", securityNoticy);
			intentExplain.putExtra("warmStr", warmTips);
			startActivity(intentExplain);
			break;
		default:
			break;
		}
	}

	/**
	 * The two message codes post the request outcome from the worker thread to handler.
	 */
	private ProgressDialog progressDialog;
	private final int SEND_PHONE_PWD = 2;
	private final int SEND_PHONE_PWD_FAIL = 3;

	/**
	 * Builds a SendUserCode request in the system module with the phone number under Data, and
	 * sends it off the main thread. A nonzero Success fills dataPsw from the nested Data object
	 * and posts SEND_PHONE_PWD, while zero or any parse error posts SEND_PHONE_PWD_FAIL.
	 */
	private void getPhonePsw(final String uid, final String phoneNum) {

		// Shown before the thread starts; handler dismisses it when either outcome message
		// arrives.
		progressDialog = MyProgressDialog.GetDialog(this, "正在发送手机验证码");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String params = "";
				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("phone", phoneNum);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "system");
					obj.put("Method", "SendUserCode");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String result = HolidayWebServiceHelper.get(params);
				// A null or empty response shows the network-error toast from this thread and
				// posts no message.
				if (result != null && !"".equals(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success != 0) {
							// Data arrives as a string that is parsed again as JSON.
							JSONObject dataObj = new JSONObject(obj.optString("Data"));
							dataPsw = new PhonePswData();
							dataPsw.setReturnNo(dataObj.optString("returnNo"));
							dataPsw.setMsg(dataObj.optString("msg"));
							handler.sendEmptyMessage(SEND_PHONE_PWD);
						} else {
							handler.sendEmptyMessage(SEND_PHONE_PWD_FAIL);
						}
					} catch (Throwable e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SEND_PHONE_PWD_FAIL);
					}
				} else
					MyToast.showToast(VacationOrderActivity.this,
							R.string.neterror);
			}

		}).start();

	}
	
	
	
	/**
	 * Reads the phone field untrimmed and stores it in Config.MYNAME before validating it; only a
	 * valid number starts the request with uid "0" and is saved on the app object.
	 */
	private void getPhonePsw() {
		String phoneNum = phoneEditText.getText().toString();
		Config.MYNAME = phoneNum;
		if (FormatUtil.isAvailablePhoneNum(phoneNum)) {
			getPhonePsw("0", phoneNum);
			BMapApiDemoApp.setPhoneNum(phoneNum);
		} else if (!FormatUtil.isAvailablePhoneNum(phoneNum)) {
			MyToast.showToast(this, R.string.common_input_prompt_phoneNum);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and it can dismiss dialogs and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_PHONE_PWD:
				if (progressDialog != null)
					progressDialog.dismiss();
				// returnNo 0 stores msg as the phone password and opens registration for a result;
				// 1 and 2 show different taken-number prompts; -1 and -2 show the invalid-number
				// prompt; any other value does nothing.
				int returnNo = Integer.parseInt(dataPsw.getReturnNo());
				switch (returnNo) {
				case 0:
					BMapApiDemoApp.setPhonePsw(dataPsw.getMsg());
					Intent intentNon = new Intent(VacationOrderActivity.this,
							NonUserRegisterActivity.class);
					startActivityForResult(intentNon,
							Config.NONUSER_LOGIN_SUCCESS);
					break;
				case 1:
					MyToast.showToast(VacationOrderActivity.this,
							R.string.reg_prompt_phone_already_used);
					break;
				case 2:
					MyToast.showToast(VacationOrderActivity.this,
							R.string.reg_prompt_phone_already_reg);
					break;
				case -1:
				case -2:
					MyToast.showToast(VacationOrderActivity.this,
							R.string.common_input_prompt_phoneNum);
					break;
				}
				break;
			case SEND_PHONE_PWD_FAIL:
				if (progressDialog != null)
					progressDialog.dismiss();
				MyToast.showToast(VacationOrderActivity.this,
						R.string.neterror);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Calendar callback: refreshCrowd runs before refreshAmount so the total sums the new date's
	 * rows.
	 */
	@Override
	public void response(Date date) {
		enterTime = date;
		enterStr = format.format(enterTime);
		dateTextView.setText(enterStr);
		refreshCrowd();	
		dialog.dismiss();
		refreshAmount();
	}
	
	/**
	 * Rebuilds crowdList from the entries whose date equals enterStr: with dates A, A, B and B
	 * selected, one row remains. The adapter is updated only when at least one entry matches.
	 */
	private void refreshCrowd(){
		crowdList.clear();
		for(VacationPrice price : priceList){
			if(enterStr.equals(price.getDateStr())){
				crowdList.add(price);
			}
		}
		if(crowdList != null && crowdList.size()>0){
			crowdAdapter.setList(crowdList);
			crowdAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A new dialog is built each time; the content view and size are set after show, filling the
	 * screen width and 60% of its height.
	 */
	private void showFilterDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_calendar_view);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = d.getWidth(); // 宽度设置为屏幕
		window.setAttributes(p);

		// The picker reports the chosen date back through response.
		calendar = (CalendarPickerView) window.findViewById(R.id.calendar_view);
		calendar.setOnDateResponseListener(this);
	}

	AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			showDialogNum(position);
		}
	};

	/**
	 * Option index equals person count: at price 500, index 3 reads "3人  ￥1500". The row's current
	 * count is pre-checked in the list.
	 */
	public void showDialogNum(final int pos) {
		numList = new ArrayList<String>();
		final int price = crowdList.get(pos).getTcPrice();
		for (int i = 0; i < 10; i++)
			numList.add(i + "人  ￥" + (price * i));

		dialogNum = new AlertDialog.Builder(this).create();
		dialogNum.setCanceledOnTouchOutside(true);
		dialogNum.show();

		Window window = dialogNum.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_hotel_room_num);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		p.width = d.getWidth(); // 宽度设置为屏幕
		window.setAttributes(p);

		TextView titleTextView = (TextView) dialogNum
				.findViewById(R.id.title_TextView);
		titleTextView.setText(crowdList.get(pos).getPriceName());
		numListView = (ListView) dialogNum.findViewById(R.id.num_ListView);
		numListView.setAdapter(numListAdapter);
		numListAdapter.setList(numList, 4);
		numListAdapter.notifyDataSetChanged();
		numListView.setItemChecked(crowdList.get(pos).getPersonNum(), true);
		numListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the visible row's text directly, then writes the count into the shared
				// object and refreshes the adapter and total.
				TextView tv = (TextView) crowdListView.getChildAt(pos)
						.findViewById(R.id.crowd_price_TextView);
				tv.setText("￥" + price * position + "(" + position + "人)");
				VacationPrice price = crowdList.get(pos);
				price.setPersonNum(position);
				crowdList.set(pos, price);
				crowdAdapter.setList(crowdList);
				crowdAdapter.notifyDataSetChanged();
				
				dialogNum.dismiss();
				refreshAmount();
			}
		});
	}

	/**
	 * Sums over crowdList only, so counts on other dates are left out: 2×500 plus 1×300 shows
	 * ￥1300.
	 */
	private void refreshAmount() {
		amount = 0;
		for (VacationPrice crowd : crowdList) {
			amount += crowd.getTcPrice() * crowd.getPersonNum();
		}
		amountTextView.setText("￥" + amount);
	}

	/**
	 * Casts the received context to Activity and finishes it.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			((Activity) context).finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 注册关闭本页面的广播
		IntentFilter filter = new IntentFilter();
		// Any sender broadcasting this action closes the order form.
		filter.addAction("cn.welnovel.act.order");
		registerReceiver(broadcastReceiver, filter);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; on a successful non-user login the button switches to
		// the normal next-step flow.
		if (resultCode == Config.NONUSER_LOGIN_SUCCESS) {
			isNonUser = false;
			nextBtn.setText("下一步");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onResume.
		unregisterReceiver(broadcastReceiver);
	};

}

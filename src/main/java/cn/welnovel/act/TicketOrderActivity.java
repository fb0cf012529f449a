/*
 * Lets a user order tickets for the product passed in the launching Intent. The screen shows the
 * product's details and loads per-day prices for the next two months on a worker thread. The user
 * picks a day in a bottom calendar dialog, sets a quantity and submits an order; in non-user mode,
 * submit first asks for an SMS code. Worker threads never touch views: they fill shared fields
 * (priceMap, unitPrice, enterStr, orderId, pswData) and then send a message code to the Handler
 * built in getHandler. That Handler dismisses the progress dialog and updates views on the main
 * thread. getHandler must run before any network call or NET_ERROR message, since each of these
 * uses the handler.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.squareup.timessquare.CalendarPickerView;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets calendar day selections through response(Date), because showDateDialog registers this
 * activity as the CalendarPickerView's date listener.
 */
public class TicketOrderActivity extends Activity implements View.OnClickListener,
		CalendarPickerView.OnDateResponseListener {

	// 开始时间
	private Date enterTime;
	// 开始时间字串
	private String enterStr;
	/**
	 * Starts at 1 and is multiplied by unitPrice for the amount shown; the minus button is
	 * disabled whenever the count is 1, so the buttons keep it at least 1.
	 */
	private int ticketNum = 1;
	/**
	 * Created on the main thread in getHandler; worker threads send message codes to it so that
	 * view updates run on the main thread.
	 */
	private Handler handler;
	/**
	 * Written by submitOrder's worker from the response "Data" field before PUT_ORDER_SUCCESS is
	 * sent, then passed on to the next screen.
	 */
	private String orderId;
	// 单价
	private String unitPrice;

	/**
	 * Maps yyyy-MM-dd day strings to the raw "money" values from the price response; getPriceData
	 * fills it, calendar.init receives it, and response() looks up the chosen day in it.
	 */
	private Map<String, String> priceMap;

	private Activity mContext;
	private AlertDialog dialog;
	private ProgressDialog progressDialog;
	private EditText personEditText;// 姓名
	private EditText phoneEditText;// 手机
	private EditText identityEditText;// 身份证
	private EditText emailEditText;// 邮箱
	private EditText remarkEditText;// 备注
	private String contactName;
	private String contactPhone;
	private String emailStr;
	private String remarkStr;
	private Button backBtn;
	private Button submitBtn;
	private Button homeBtn;
	private TextView ticketNumTextView;// 张数
	private TextView defrayTextView;// 支付方式
	private TextView priceTextView;// 门票价格
	private TextView amountTextView;// 金额
	private TextView dateTextView;// 日期
	private TextView placeTextView;// 地址
	private TextView redeemTextView;// 兑换
	private TextView redeemTimeTextView;// 兑换时间
	private TextView identityTextView;// 身份证
	private TextView emailTextView;// 邮箱
	private TextView remarkTextView;// 备注
	private TextView titleTextView;
	private TextView explainTextView;// 购票须知
	private Button ticketPlusBtn;// 加号
	private Button ticketMinusBtn;// 减号
	private CalendarPickerView calendar;// 日历
	private Intent intent;
	/**
	 * When true, the submit button requests an SMS code instead of placing an order;
	 * onActivityResult clears it after a successful registration.
	 */
	private boolean isNonUser;

	// 最早可预订时间
	private Date enterMinTime;
	// 最早可预订时间字串
	private String enterMinStr;
	// 结束时间
	private Date enterMaxTime;
	// 结束时间字串
	private String enterMaxStr;
	private PhonePswData pswData;
	// 判断是否是证件
	private int isCard = 0;
	
	/**
	 * Read from the "ticket" Serializable extra; if it is missing, initData fills no views and
	 * creates no handler.
	 */
	private Ticket ticket;
	/**
	 * True while an order request is in flight; the submit branch ignores taps meanwhile, and both
	 * PUT_ORDER results reset it.
	 */
	private boolean isPuting;
	private boolean hasNetConnection;

	/**
	 * init must run before initData, because initData attaches listeners to and writes into the
	 * views that init looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_order);
		init();
		initData();
	}

	public void init() {
		mContext = this;
		backBtn = (Button) findViewById(R.id.ticket_order_back);
		homeBtn = (Button) findViewById(R.id.ticket_home_btn);
		titleTextView = (TextView) findViewById(R.id.order_ticket_TextView);
		explainTextView = (TextView) findViewById(R.id.order_explain_TextView);
		submitBtn = (Button) findViewById(R.id.order_submit_btn);
		ticketPlusBtn = (Button) findViewById(R.id.ticket_plus_btn);
		ticketMinusBtn = (Button) findViewById(R.id.ticket_minus_btn);
		ticketNumTextView = (TextView) findViewById(R.id.ticket_num_TextView);
		defrayTextView = (TextView) findViewById(R.id.order_defray_TextView);
		priceTextView = (TextView) findViewById(R.id.ticket_price_TextView);
		dateTextView = (TextView) findViewById(R.id.ticket_date_TextView);
		placeTextView = (TextView) findViewById(R.id.ticket_place_TextView);
		redeemTextView = (TextView) findViewById(R.id.redeem_voucher_TextView);
		redeemTimeTextView = (TextView) findViewById(R.id.redeem_time_TextView);
		personEditText = (EditText) findViewById(R.id.ticket_person_EditText);
		phoneEditText = (EditText) findViewById(R.id.ticket_phone_EditText);
		identityTextView = (TextView) findViewById(R.id.identity_card);
		emailTextView = (TextView) findViewById(R.id.email);
		remarkTextView = (TextView) findViewById(R.id.remark);
		identityEditText = (EditText) findViewById(R.id.identity_card_EditText);
		emailEditText = (EditText) findViewById(R.id.email_EditText);
		remarkEditText = (EditText) findViewById(R.id.remark_EditText);
		amountTextView = (TextView) findViewById(R.id.order_amount_TextView);
	}

	public void initData() {

		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		explainTextView.setOnClickListener(this);
		dateTextView.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		ticketPlusBtn.setOnClickListener(this);
		ticketMinusBtn.setOnClickListener(this);

		priceMap = new HashMap<String, String>();
		// Today's midnight is both the earliest bookable day and the default entry day; the latest
		// day is two months on, e.g. opened on 15 March the range is 15 March to 15 May, sent as
		// yyyy-MM-dd strings.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		enterMinTime = enterTime = cal.getTime();

		cal.add(Calendar.MONTH, 2);
		enterMaxTime = cal.getTime();

		enterMinStr = getDateStr(enterMinTime);
		enterMaxStr = getDateStr(enterMaxTime);

		intent = getIntent();
		ticket = (Ticket) intent.getSerializableExtra("ticket");
		isNonUser = intent.getBooleanExtra("isNonUser", false);
		if (ticket != null) {
			titleTextView.setText(ticket.getName());
			defrayTextView.setText(ticket.getPayMent());
			unitPrice = ticket.getSalePrice();
			priceTextView.setText("￥" + unitPrice);
			placeTextView.setText("取票地点："+ticket.getTakeTicketAddress());
			redeemTextView.setText("兑换凭证："+ticket.getExChangeName());
			redeemTimeTextView.setText("");
			
			// indexOf gives -1 when the exchange name lacks "身份"; any other value shows the ID
			// card field and makes it required on submit.
			isCard = ticket.getExChangeName().indexOf("身份");
			if (isCard>=0) {
				identityTextView.setVisibility(View.VISIBLE);
				identityEditText.setVisibility(View.VISIBLE);
			}
			ticketNumTextView.setText(String.valueOf(ticketNum));
			// The count starts at 1, so decreasing is not allowed yet.
			ticketMinusBtn.setEnabled(false);
			amountTextView.setText("￥" + unitPrice);

			// The handler has to exist before this branch, because both the price request and the
			// offline path send messages to it.
			getHandler();
			hasNetConnection = GetNetworkInfo.getNetwork(this);
			if (hasNetConnection) {
				getPriceData();
			} else {
				handler.sendEmptyMessage(NET_ERROR);
			}
			
			if (isNonUser) {
				submitBtn.setText("获取验证码");
			}else {
				submitBtn.setText("提交订单");
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Every registered view routes here by id; ids that are not listed are ignored.
		switch (v.getId()) {

		case R.id.ticket_order_back:
			mContext.finish();
			break;

		case R.id.ticket_home_btn:
			Intent intentHome = new Intent();
			intentHome.setClass(this, Tab_HomeActivity.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			break;

		case R.id.order_submit_btn:
			if(isNonUser){
				// In non-user mode the contact fields are not checked here; only the phone number
				// is checked, later in getPhonePsw().
				hasNetConnection = GetNetworkInfo.getNetwork(this);
				if (hasNetConnection) {
					getPhonePsw();
				} else {
					handler.sendEmptyMessage(NET_ERROR);
				}
			} else {
			if (!isPuting) {
				contactName = personEditText.getText().toString().trim();
				contactPhone = phoneEditText.getText().toString().trim();
				// Checks run in order and only the first failure is toasted: Chinese name, ID card
				// text if required, then a phone that passes FormatUtil and has at least 11
				// characters.
				if (!FormatUtil.isAvailableName(contactName)) {// 判断输入否为中文
					Toast.makeText(mContext, "请输入正确的中文姓名", Toast.LENGTH_LONG).show();
				} else if (isCard >= 0 && identityEditText.getText().toString().equals("")) {
					Toast.makeText(mContext, "请输入身份证信息", Toast.LENGTH_LONG).show();
				} else if (!FormatUtil.isAvailablePhoneNum(contactPhone) || contactPhone.length() < 11) {// 判断输入手机号
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
				} else {
					hasNetConnection = GetNetworkInfo.getNetwork(this);
					if (hasNetConnection) {
						submitOrder();
					} else {
						handler.sendEmptyMessage(NET_ERROR);
					}
				}
			}
			}
			break;
		case R.id.order_explain_TextView:
			Intent intent = new Intent(this, InstructionsActivity.class);
			intent.putExtra("id", ticket.getProductID());
			startActivity(intent);
			break;
		case R.id.ticket_plus_btn:
			ticketNum ++;
			ticketNumTextView.setText(String.valueOf(ticketNum));
			ticketMinusBtn.setEnabled(true);
			// Amount is unit price times count, e.g. unitPrice "80.5" and 3 tickets give 241.5,
			// formatted by "###0.00" as "241.50".
			Double d = Double.parseDouble(unitPrice) * Double.parseDouble(""+ticketNum);
			DecimalFormat df1 = new DecimalFormat("###0.00");
			amountTextView.setText("￥" + df1.format(d));
			break;
		case R.id.ticket_minus_btn:
			ticketNum--;
			ticketNumTextView.setText(String.valueOf(ticketNum));
			// Disabling at 1 keeps the next tap from taking the count to zero.
			if (ticketNum <= 1) {
				ticketMinusBtn.setEnabled(false);
			} else {
				ticketMinusBtn.setEnabled(true);
			}
			d = Double.parseDouble(unitPrice) * Double.parseDouble(""+ticketNum);
			DecimalFormat df2 = new DecimalFormat("###0.00");
			amountTextView.setText("￥" + df2.format(d));
			
			break;
		case R.id.ticket_date_TextView:
			// The calendar opens only once prices have loaded; calendar.init must follow
			// showDateDialog because that method creates the calendar view.
			if (priceMap != null && priceMap.size() > 0) {
				showDateDialog();
				calendar.init(enterTime, enterMinTime, enterMaxTime, priceMap);
			} else {
				MyToast.showToast(this, "没有可预订的日期");
			}
			break;
		}
	}
	
	private final int NET_ERROR = 2;
	private final int PUT_ORDER_FAILURE = 3;
	private final int PUT_ORDER_SUCCESS = 4;
	private final int GET_PRICE_FAILURE = 5;
	private final int GET_PRICE_SUCCESS = 6;
	private final int SEND_PHONE_PWD = 7;

	/**
	 * 获取单价与日期
	 */
	public void getPriceData() {
		// Sends a "GetNpasalePerday" request for the product over the min–max date range. On
		// success it records each day's price, and the first entry becomes the default day and
		// price. An empty reply, Success 0, an empty Data array or a JSON error each send
		// GET_PRICE_FAILURE, which only dismisses the dialog.
		progressDialog = MyProgressDialog.GetDialog(mContext);
		new Thread(new Runnable() {
			public void run() {
				String params = "";
				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("ProductId", ticket.getProductID());
					obj1.put("DateBegin", enterMinStr);
					obj1.put("DateEnd", enterMaxStr);

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "GetNpasalePerday");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If building the JSON failed, params stays empty and is still sent; an
				// empty-string reply counts as failure.
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("ticket", "reuslt = " + reuslt);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(GET_PRICE_FAILURE);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(GET_PRICE_FAILURE);
						} else {
							JSONArray JsonArray = new JSONArray(obj.optString("Data"));
							if (JsonArray.length() == 0) {
								handler.sendEmptyMessage(GET_PRICE_FAILURE);
							} else {
								int length = JsonArray.length();
								for (int i = 0; i < length; i++) {
									JSONObject itemObj = JsonArray.optJSONObject(i);
									String dataStr = itemObj.optString("date");
									String priceStr = itemObj.optString("money");

									// Filled on the worker thread; the main thread reads the map
									// only after GET_PRICE_SUCCESS or on a later date tap.
									priceMap.put(dataStr, priceStr);

									if (i == 0) {
										enterStr = itemObj.optString("date");
										// Drops the first character of the money value; the
										// remainder is what later goes through Double.parseDouble
										// and is shown after "￥".
										unitPrice = itemObj.optString("money").substring(1);
									}
								}
								handler.sendEmptyMessage(GET_PRICE_SUCCESS);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_PRICE_FAILURE);
					}
				}
			};
		}).start();

	}

	/**
	 * 提交订单数据
	 */
	public void submitOrder() {
		// isPuting is set before the thread starts, so repeat submit taps do nothing until a
		// PUT_ORDER message resets it.
		progressDialog = MyProgressDialog.GetDialog(mContext, "正在提交订单...");
		isPuting = true;
		new Thread(new Runnable() {
			public void run() {
				String params = "";
				try {
					// The user id comes from Config.PREFERENCESLOGIN under the "userid" key.
					String userId = Config.PREFERENCESLOGIN.read("userid");
					JSONObject obj1 = new JSONObject();
					obj1.put("ProductId", ticket.getProductID());
					obj1.put("TicketUserName", contactName);
					obj1.put("TicketUserPhone", contactPhone);
					obj1.put("UserId", userId);
					obj1.put("ProductNumber", ticketNum);
					obj1.put("EnterDateTime", enterStr);
					// The ID card text is read on the worker thread and sent whether or not the
					// field is visible.
					obj1.put("TIDCard", identityEditText.getText().toString());

					JSONObject obj = new JSONObject();
					obj.put("RCode", "YOUR_RCODE");
					obj.put("ClientType", "1");
					obj.put("Module", "scenic");
					obj.put("Method", "OrderInsert");
					obj.put("Data", obj1);

					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("ticket", "reuslt = " + reuslt);
				if ("".equals(reuslt)) {
					handler.sendEmptyMessage(PUT_ORDER_FAILURE);
				} else {
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if (success == 0) {
							handler.sendEmptyMessage(PUT_ORDER_FAILURE);
						} else {
							// orderId is assigned before the message is sent, so the handler sees
							// it when it opens the next screen.
							orderId = obj.optString("Data");
							handler.sendEmptyMessage(PUT_ORDER_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PUT_ORDER_FAILURE);
					}
				}
			};
		}).start();

	}
	
	/**
	 * 获取手机密码
	 * 
	 * @param uid
	 * @param phoneNum
	 *            手机号码
	 */
	private void getPhonePsw(final String uid, final String phoneNum) {
		// Sends a "SendUserCode" request for the phone. On success it parses Data into pswData and
		// sends SEND_PHONE_PWD; Success 0 or any Throwable while parsing goes through
		// postPhonePswFailure.
		progressDialog = MyProgressDialog.GetDialog(this, "正在发送手机验证码");
		new Thread(new Runnable() {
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
				if (result == null || "".equals(result)) {
					MyToast.showToast(TicketOrderActivity.this, R.string.neterror);
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						int Success = obj.optInt("Success");
						if (Success != 0) {
							JSONObject dataObj = new JSONObject(obj.optString("Data"));

							pswData = new PhonePswData();
							pswData.setReturnNo(dataObj.optString("returnNo"));
							pswData.setMsg(dataObj.optString("msg"));

							handler.sendEmptyMessage(SEND_PHONE_PWD);
						} else {
							postPhonePswFailure();
						}
					} catch (Throwable e) {
						e.printStackTrace();
						postPhonePswFailure();
					}
				}
			};
		}).start();
	}

	/**
	 * The raw number is stored in Config.MYNAME before validation; only a number that passes
	 * FormatUtil starts the request and is saved in BMapApiDemoApp.
	 */
	private void getPhonePsw() {
		String phoneNum = phoneEditText.getText().toString();
		Config.MYNAME=phoneNum;
		if (FormatUtil.isAvailablePhoneNum(phoneNum)) {
			// 获取手机密码
			getPhonePsw("0", phoneNum);
			BMapApiDemoApp.setPhoneNum(phoneNum);
		} else if (!FormatUtil.isAvailablePhoneNum(phoneNum)) {
			MyToast.showToast(this, R.string.common_input_prompt_phoneNum);
		}
	}
	

	/**
	 * Runs on the main thread through handler.post, so the dialog and toast are not touched from
	 * the worker thread.
	 */
	private void postPhonePswFailure() {
		handler.post(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				MyToast.showToast(TicketOrderActivity.this, R.string.neterror);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the calling thread; initData calls this on
	 * the main thread, so handleMessage runs there.
	 */
	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case NET_ERROR:
					Toast.makeText(TicketOrderActivity.this, "提示\n亲，您的网络有问题，请重试！", Toast.LENGTH_LONG).show();
					break;
				case PUT_ORDER_FAILURE:
					isPuting = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(TicketOrderActivity.this, "订单提交失败", Toast.LENGTH_LONG).show();
					break;
				case PUT_ORDER_SUCCESS:
					isPuting = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(TicketOrderActivity.this, "提交成功", Toast.LENGTH_LONG).show();

					// A payment text containing "景区" leads to the order info screen. Any other
					// payment text opens PaymentActivity, whose total is the amount text without
					// its first character, e.g. "￥241.50" becomes "241.50".
					if (ticket.getPayMent().indexOf("景区")>=0) {
						Intent intent = new Intent(mContext, TicketOrderInfoAcitivty.class);
						intent.putExtra("orderId", orderId);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(TicketOrderActivity.this, PaymentActivity.class);
						intent.putExtra("ddltype", 0);
						intent.putExtra("orderId", orderId);
						intent.putExtra("Total", amountTextView.getText().toString().substring(1));
						startActivity(intent);
					}
					
					// Finishes after either navigation, so going back from the next screen does
					// not return to this form.
					mContext.finish();
					break;
				case GET_PRICE_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				case GET_PRICE_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					priceTextView.setText("￥" + unitPrice);
					amountTextView.setText("￥" + unitPrice);
					dateTextView.setText(enterStr);

					// enterTime is parsed from the first returned day so the calendar opens on it;
					// strToDate yields null if that string is empty or unparsable.
					enterTime = strToDate(enterStr, "yyyy-MM-dd");
					break;
				case SEND_PHONE_PWD:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// 0 saves the code and opens registration for a result; 1 and 2 show "already
					// used" prompts; -1 and -2 show the phone format prompt; any other value does
					// nothing.
					int returnNo = Integer.parseInt(pswData.getReturnNo());

					switch (returnNo) {
					// 该手机用户未注册
					case 0:
						// 存储手机密码
						BMapApiDemoApp.setPhonePsw(pswData.getMsg());
						Intent intentNon = new Intent(TicketOrderActivity.this, NonUserRegisterActivity.class);
						startActivityForResult(intentNon, Config.NONUSER_LOGIN_SUCCESS);
						break;
					// 该手机号码已被其他方式注册
					case 1:
						MyToast.showToast(TicketOrderActivity.this, R.string.reg_prompt_phone_already_used);
						break;
					// 已注册
					case 2:
						MyToast.showToast(TicketOrderActivity.this, R.string.reg_prompt_phone_already_reg);
						break;
					// 无效的手机格式
					case -1:
					case -2:
						MyToast.showToast(TicketOrderActivity.this, R.string.common_input_prompt_phoneNum);
						break;

					}
					break;
				}
			}
		};
	}

	/**
	 * 显示时间框
	 */
	private void showDateDialog() {
		// The dialog is shown first, and then its window gets the calendar layout, bottom gravity
		// and size, all applied after show().
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		window.setContentView(R.layout.activity_calendar_view);
		window.setGravity(Gravity.BOTTOM);

		// 设置window属性
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// Height is 60% of the display, e.g. 1920 pixels give 1152; width is the full display
		// width.
		p.height = (int) (d.getHeight() * 0.6);
		p.width = d.getWidth();
		window.setAttributes(p);

		// The calendar is looked up in the dialog's window, not the activity layout, and reports
		// taps back to response().
		calendar = (CalendarPickerView) window.findViewById(R.id.calendar_view);
		calendar.setOnDateResponseListener(this);
	}

	/**
	 * Closes the dialog and makes the tapped day current, then takes its price from priceMap and
	 * recomputes the amount with the current count. For example, a 3-ticket order moved to a day
	 * whose trimmed price is "90" gives "￥270.00".
	 */
	public void response(Date date) {
		if (dialog != null) {
			dialog.dismiss();
		}
		enterStr = getDateStr(date);
		enterTime = date;
		// The lookup key uses the same yyyy-MM-dd format that the price response used as map keys.
		unitPrice = priceMap.get(enterStr).substring(1);
		priceTextView.setText("￥" + unitPrice);
		dateTextView.setText(enterStr);
		
		double d = Double.parseDouble(unitPrice) * Double.parseDouble(""+ticketNum);
		DecimalFormat df2 = new DecimalFormat("###0.00");
		amountTextView.setText("￥" + df2.format(d));
	}

	/**
	 * A new SimpleDateFormat is made on each call, in the default locale and time zone.
	 */
	private String getDateStr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		return format.format(date);
	}

	/**
	 * 将字符串转位日期类型
	 * 
	 * @param sdate
	 * @return
	 */
	public Date strToDate(String sdate, String dateFormat) {
		// Returns null for a null, empty or unparsable input; a ParseException is only printed.
		if (sdate != null && !"".equals(sdate)) {
			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
			try {
				return df.parse(sdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/** 此方法是activity跳转后返回的结果 ***/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; the NONUSER_LOGIN_SUCCESS result switches the screen into
		// normal order mode.
		if (resultCode == Config.NONUSER_LOGIN_SUCCESS) {
			isNonUser = false;
			submitBtn.setText("提交订单");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

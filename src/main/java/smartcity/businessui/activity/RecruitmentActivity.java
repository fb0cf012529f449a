/*
 * Runs a merchant sign-up form: it takes the city from Config or a location lookup, checks the
 * phone, requests a verification code and then submits the company, contact name and phone. Both
 * web calls build a JSON request, call HolidayWebServiceHelper.get on a new thread and report to
 * the shared handler by message code: 0 for the code reply, RECRUITMENT_SUCCESS for the submit
 * reply, 1 for an empty reply, 3 for countdown ticks, 10 for a location. A submit passes only
 * after a successful code send, since it checks the phone against tel and the send time against a
 * ten-minute window.
 */
package smartcity.businessui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.BaseActivity;
import smartcity.util.LocationAddress;
import smartcity.util.StringUtils;

public class RecruitmentActivity extends BaseActivity implements View.OnClickListener {
	
	private final static String LOG_TAG =  RecruitmentActivity.class.getSimpleName();
	
			/**
			 * Created only in onCreate when Config.CITY_NAME is empty; its result comes back as
			 * handler case 10.
			 */
			private LocationAddress location;
			private ImageView backbtn;
			private TextView recruitment_tel;
			private TextView get_recruitment_vertify_code;
			private TextView commite_recruitment_btn;
			private EditText recruitment_company;
			private EditText recruitment_name;
			private EditText recruitment_phone;
			private EditText recruitment_vertify_code;
			
			/**
			 * City sent as Position in the sign-up; it starts from Config.CITY_NAME and is
			 * overwritten by a located city.
			 */
			private String position;
			
			/**
			 * Message code for a non-empty submit reply; it has to stay distinct from 0, 1, 3 and
			 * 10, which the other handler cases use.
			 */
			private final static int RECRUITMENT_SUCCESS = 0x21;
			
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_recruitment);
				
				initView();
				
				position = Config.CITY_NAME;
				// With no configured city the lookup starts at once, so position can be filled
				// while the user is typing.
				if(TextUtils.isEmpty(position)){
					location = new LocationAddress(this, handler);
					location.getlocation();
				}
			}
			
			private void initView() {
				backbtn = (ImageView) findViewById(R.id.backbtn);
				recruitment_tel = (TextView) findViewById(R.id.recruitment_tel);
				get_recruitment_vertify_code = (TextView) findViewById(R.id.get_recruitment_vertify_code);
				commite_recruitment_btn = (TextView) findViewById(R.id.commite_recruitment_btn);
				recruitment_company = (EditText) findViewById(R.id.recruitment_company);
				
				// Caps the company name at 30 characters; the contact name below is capped at 6.
				InputFilter[] filters={new InputFilter.LengthFilter(30)};
				recruitment_company.setFilters(filters);
				
				recruitment_name = (EditText) findViewById(R.id.recruitment_name);
				InputFilter[] filters2={new InputFilter.LengthFilter(6)};
				recruitment_name.setFilters(filters2);
				
				recruitment_phone = (EditText) findViewById(R.id.recruitment_phone);
				recruitment_vertify_code = (EditText) findViewById(R.id.recruitment_vertify_code);
				
				recruitment_tel.setText("加盟热线：" + Config.scenicTel);

				backbtn.setOnClickListener(this);
				recruitment_tel.setOnClickListener(this);
				get_recruitment_vertify_code.setOnClickListener(this);
				commite_recruitment_btn.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.backbtn:
					finish();
					break;
				case R.id.recruitment_tel:
					MyToast.showToast(this, Config.scenicTel);
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only with the CALL_PHONE permission.
					Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Config.scenicTel));
					startActivity(telIntent);
					break;
				case R.id.get_recruitment_vertify_code:
					
					// The number is kept in tel because getCode reads it on its own thread and the
					// submit check compares against it later.
					if(recruitment_phone.getText() != null){
						tel = recruitment_phone.getText().toString().trim();
					}
					
					if("".equals(tel) || tel.length() < 1){
					 MyToast.showToast(this, "请输入电话号码");
					 return;
					}
					
					if(tel.length() != 11){
					 MyToast.showToast(this, "电话号码不是11位，请检查");
					 return;
					}

					if (!StringUtils.isMobileNo(tel)) {
						MyToast.showToast(this, "电话号码不正确，请检查");
						return;
					}

					
					 // i is the countdown in seconds, decremented by handler case 3; the button
					 // stays disabled until the code reply or the countdown re-enables it.
					 i = 60;
					 getCode();
					 get_recruitment_vertify_code.setEnabled(false);
					 get_recruitment_vertify_code.getBackground().setAlpha(100);
					
					
					break;
				case R.id.commite_recruitment_btn:
					String company = recruitment_company.getText().toString().trim();
					String name = recruitment_name.getText().toString().trim();
					tel2 = recruitment_phone.getText().toString().trim();
					String vertify = recruitment_vertify_code.getText().toString().trim();
					
					if(TextUtils.isEmpty(company)){
						MyToast.showToast(this, "请输入商家全称！");
						return;
					}
					if(TextUtils.isEmpty(name)){
						MyToast.showToast(this, "请输入联系人姓名！");
						return;
					}
					if(TextUtils.isEmpty(tel2)){
						MyToast.showToast(this, "请输入联系人手机号！");
						return;
					}
					if(TextUtils.isEmpty(vertify)){
						MyToast.showToast(this, "请输入验证码！");
						return;
					}
					if(tel2.length() != 11){
						 MyToast.showToast(this, "电话号码不是11位，请检查");
						 return;
						}
					if (!StringUtils.isMobileNo(tel2)) {
						MyToast.showToast(this, "电话号码不正确，请检查");
						return;
					}
					
					// Rejects a submit if the phone was edited after the code was requested, for
					// example a code sent to one number while the form now shows another.
					if(!tel2.equals(tel)){
						MyToast.showToast(this, "与接收验证码的电话不一致，请检查");
						return;
					}
					
					currenttime = System.currentTimeMillis();
					
					// validtime is set only when a code send succeeds, and 1000*60*10 = 600000 ms;
					// while validtime is still 0 the difference is the whole clock value, so a
					// submit with no successful send is rejected here.
					if((currenttime - validtime) > (1000 * 60 * 10)){
						MyToast.showToast(this, "您输入的验证码已经失效，有效时间10分钟，请重新获取");
						return;
					}
					
					
					recruitment(company,name,tel2);
					
					
					break;

				default:
					break;
				}
			}
			
			
			/**
			 * Shows a progress dialog and posts an addRecruitment request on a new thread; the
			 * reply comes back to the handler as RECRUITMENT_SUCCESS or 1.
			 */
			private void recruitment(final String company, final String name,final String phone) {
				progressDialog = MyProgressDialog.GetDialog(this, "正在获取,请稍候...");
				
				// Retries the lookup when no city is known yet; the thread below reads position
				// when it runs, so a city found later is not in this request.
				if(TextUtils.isEmpty(position)){
					location.getlocation();
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject data = new JSONObject();
						JSONObject json = new JSONObject();
						String params = "";
						try {
							data.put("Position", position);
							data.put("BusinessName", company);
							data.put("BusinessType", "0");
							data.put("Linkman", name);
							data.put("Address", "");
							data.put("Mobile", phone);
							data.put("EMail", "");
							data.put("Telphone", "");
							data.put("isRegion", "1");
							
							
							
							json.put("RCode", "YOUR_RCODE");
							json.put("ClientType", 0);
							json.put("Module", "system");
							json.put("Method", "addRecruitment");
							json.put("Data", data);

							params = json.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Blocking web call, hence the background thread; an empty reply becomes
						// code 1, which dismisses the progress dialog and shows a network error.
						String result = HolidayWebServiceHelper.get(params);
						Log.i(LOG_TAG, "result = " + result);
						if (StringUtils.isNull(result)) {
							handler.sendEmptyMessage(1);
							return;
						}
						Message message = Message.obtain();
						message.what = RECRUITMENT_SUCCESS;
						message.obj = result;
						handler.sendMessage(message);
					}
				}).start();
			}
			
		/**
		 * tel is the number the last code was requested for; tel2 is the number read at submit
		 * time.
		 */
		private String tel ;
		private String tel2 ;
		/**
		 * flag and countdown are read by Mythread and written on the main thread, hence volatile;
		 * clearing flag stops the ticking.
		 */
		private volatile boolean flag = true;
		private volatile Mythread countdown;
		private long currenttime ;
		/**
		 * Time of the last successful code send; 0 until one succeeds.
		 */
		private long validtime = 0;
		private int i = 0;

			
			/**
			 * Same request pattern as recruitment, but with Method SendUserCode and the phone from
			 * tel; replies arrive as message 0 or 1.
			 */
			private void getCode() {
				progressDialog = MyProgressDialog.GetDialog(this, "正在获取,请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject data = new JSONObject();
						JSONObject json = new JSONObject();
						String params = "";
						try {
							data.put("phone", tel);
							data.put("uid", "");
							data.put("isRegion", "1");
							
							json.put("RCode", "YOUR_RCODE");
							json.put("ClientType", 0);
							json.put("Module", "system");
							json.put("Method", "SendUserCode");
							json.put("Data", data);

							params = json.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = HolidayWebServiceHelper.get(params);
						Log.i(LOG_TAG, "result = " + result);
						// The button is re-enabled through handler.post because views may be
						// touched only on the main thread; message 1 handles the dialog and toast.
						if (StringUtils.isNull(result)) {
							handler.sendEmptyMessage(1);
							handler.post(new Runnable() {
								@Override
								public void run() {
									get_recruitment_vertify_code.setEnabled(true);
									get_recruitment_vertify_code.getBackground().setAlpha(255);
								}
							});
							return;
						}
						Message message = Message.obtain();
						message.what = 0;
						message.obj = result;
						handler.sendMessage(message);
					}
				}).start();
			}
			
			
			
			/**
			 * Created with the activity on the main thread, so every case runs there and can
			 * update views.
			 */
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 10:
						BDLocation bLocation = (BDLocation) msg.obj;
						// A null location retries the lookup rather than clearing position.
						if(bLocation == null){
							location.getlocation();
							return;
						}
						position = bLocation.getCity();
						break;
					case RECRUITMENT_SUCCESS:
						dismissDialog(progressDialog);
						String result_text = "";
						String jsonStr = (String)  msg.obj;
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(jsonStr);
							// Success equal to 1 means the sign-up was accepted; the dialog's OK
							// button dismisses it and finishes the activity.
							if(1 == jsonobj.getInt("Success")){
								result_text = "亲，感谢申请加盟示例平台，客服将在24小时内与您联系。";
								String title = "入驻成功";
								CustomDialog.Builder builder = new CustomDialog.Builder(RecruitmentActivity.this);
								builder.setTitle(title).setMessage(result_text);
								builder.setOkbtn("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
								builder.create().setCancelable(false);
								builder.create().show();
								
							}else{
								result_text = "XXXXXXXXXXX";
								  String title = "入驻失败";
									CustomDialog.Builder builder = new CustomDialog.Builder(RecruitmentActivity.this);
									builder.setTitle(title).setMessage(result_text);
									builder.setOkbtn("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Stops the countdown thread and re-enables the code
											// button so a new code can be requested.
											flag = false;
											get_recruitment_vertify_code.setEnabled(true);
										}
									});
									builder.create().show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(RecruitmentActivity.this, "入驻失败");
						}
						
						break;
					case 1:
						dismissDialog(progressDialog);
						MyToast.showToast(RecruitmentActivity.this, "网络连接错误");
						break;
					case 0:
						dismissDialog(progressDialog);
						String json = (String)  msg.obj;
						try {
							JSONObject jo = new JSONObject(json);
							// The countdown starts only if Data is also present: getJSONObject
							// throws when Data is missing, and the catch below treats that as a
							// failed send.
							if(1 == jo.getInt("Success")){
								jo.getJSONObject("Data");
								
								flag = true;
								// Replacing countdown makes any earlier Mythread stop at its next
								// identity check, so only one thread sends ticks.
								countdown = new Mythread();
								countdown.start();
								validtime = System.currentTimeMillis();
								MyToast.showToast(RecruitmentActivity.this, "已发送验证码");
							}else{
								get_recruitment_vertify_code.setEnabled(true);
								get_recruitment_vertify_code.getBackground().setAlpha(255);
								MyToast.showToast(RecruitmentActivity.this, "验证码获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							get_recruitment_vertify_code.setEnabled(true);
							get_recruitment_vertify_code.getBackground().setAlpha(255);
							MyToast.showToast(RecruitmentActivity.this, "验证码获取失败");
						}
						break;
						
					case 3:
						// With i starting at 60, the first tick shows 59 and the sixtieth tick
						// reaches 0, so the button re-enables after about 60 seconds.
						i--;
						if(i > 0){
							get_recruitment_vertify_code.setText("重新获取("+i+")");
						}else{
							get_recruitment_vertify_code.getBackground().setAlpha(255);
							get_recruitment_vertify_code.setEnabled(true);
							// Clearing flag ends Mythread's loop after this last tick.
							flag = false;
							get_recruitment_vertify_code.setText("重新获取");
						}
						break;
					default:
						break;
					}
				}
			};
			
			
			
			// Ticks the resend countdown once per second while flag is set
			class Mythread extends Thread{

				@Override
				public void run() {
					
					// The loop ends once flag is cleared or once countdown points at a newer
					// thread.
					while(flag && countdown == this){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					// Checked again after sleeping so that no tick is sent if flag was cleared or
					// this thread was replaced during the wait.
					if(flag && countdown == this){
						handler.sendEmptyMessage(3);
					}
					
					}
				}
				
			}
}

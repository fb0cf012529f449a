/*
 * Shows a form for adding a new frequent contact, or for editing one passed in the launching
 * intent under the "contact" extra, and submits it to the remote service. onCreate binds the views
 * in init. initData then wires the listeners, seeds the birthday from today's date, creates the
 * UI-thread handler and fills the fields from the contact if there is one. Tapping save validates
 * the input, and savaContact builds and sends the JSON request on a worker thread, reporting back
 * through handler messages. The isLoading flag is set before the thread starts and cleared in the
 * handler, which blocks a second save while one is pending; on success the screen returns result
 * code 2 and closes.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Contact;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：常用联系人编辑,添加
 */
public class ContactEditAcativity extends Activity {

	private TextView titleTextView;
	private Button backBtn ,saveBtn,manBtn,womanBtn;
	private EditText nameEditText,numberEditText,mobileEditText;
	private LinearLayout papersTypeLayout,birthdayLayout;
	private TextView typeTextView,birthdayTextView;
	
	/**
	 * Snapshot of the form values taken when save is tapped; the worker thread reads these fields
	 * rather than the views.
	 */
	private String birthday,contactName,mobileNum,papersNum;
	private Handler handler;
	/**
	 * sex is 1 for the man button and 0 for the woman button, defaulting to 1; Id stays 0 for a
	 * new contact and takes the passed contact's id when editing, and both go into the request
	 * unchanged.
	 */
	private int sex = 1,Id;
	/**
	 * Server error text, set only when a response reports Success 0; the failure branch of the
	 * handler shows it as a toast.
	 */
	private String Message;
	private ProgressDialog progressDialog;
	private Contact contact;
	private boolean isLoading = false;

	/**
	 * Message codes the worker thread posts to handler, which switches on them to close the dialog
	 * and either toast or finish.
	 */
	private final int SAVE_CONTACT_FAILURE = 1;
	private final int SAVE_CONTACT_SUCCESS = 2;
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.contact_edit_back:
				finish();
				break;
			case R.id.contact_save_btn:
				// The values are read here on the UI thread before the worker starts, so the
				// background thread never touches the views.
				contactName = nameEditText.getText().toString().trim();
				birthday = birthdayTextView.getText().toString().trim();
				papersNum = numberEditText.getText().toString().trim();
				mobileNum = mobileEditText.getText().toString().trim();
				// The checks run in order, name first and then connectivity; the save starts only
				// if both pass and no save is already in progress.
				if (!FormatUtil.isAvailableName(contactName)) {
					MyToast.showToast(ContactEditAcativity.this, "请输入正确的中文姓名");
				} else if (!GetNetworkInfo.getNetwork(ContactEditAcativity.this)) {
					MyToast.showToast(ContactEditAcativity.this, R.string.neterror);
				} else {
					if (!isLoading) {
						// The dialog is kept in progressDialog so the handler can dismiss it on
						// either outcome.
						progressDialog = MyProgressDialog.GetDialog(ContactEditAcativity.this, "正在保存数据...");
						savaContact();
					}
				}
				break;
			case R.id.sex_woman_btn:
				sex = 0;
				// The two buttons act as a radio pair: the tapped one gets the checked drawable
				// and the other gets the normal one, matching the value just stored in sex.
				womanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_checked), null, null, null);
				manBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_normal), null, null, null);
				break;
			case R.id.sex_man_btn:
				sex = 1;
				womanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_normal), null, null, null);
				manBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_checked), null, null, null);
				break;
			case R.id.birthday_Layout:
				// Opens the date picker through the managed-dialog callbacks onCreateDialog and
				// onPrepareDialog below.
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_edit);
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.contact_edit_back);
		titleTextView = (TextView) findViewById(R.id.contact_title);
		saveBtn = (Button) findViewById(R.id.contact_save_btn);
		nameEditText = (EditText) findViewById(R.id.contact_name_EditText);
		mobileEditText = (EditText) findViewById(R.id.mobile_number_EditText);
		papersTypeLayout = (LinearLayout) findViewById(R.id.papers_type_Layout);
		typeTextView = (TextView) findViewById(R.id.papers_type_TextView);
		numberEditText = (EditText) findViewById(R.id.papers_number_EditText);
		manBtn = (Button) findViewById(R.id.sex_man_btn);
		womanBtn = (Button) findViewById(R.id.sex_woman_btn);
		birthdayLayout = (LinearLayout) findViewById(R.id.birthday_Layout);
		birthdayTextView = (TextView) findViewById(R.id.birthday_TextView);
	}

	public void initData() {
		backBtn.setOnClickListener(MyOnClickListener);
		saveBtn.setOnClickListener(MyOnClickListener);
		papersTypeLayout.setOnClickListener(MyOnClickListener);
		birthdayLayout.setOnClickListener(MyOnClickListener);
		manBtn.setOnClickListener(MyOnClickListener);
		womanBtn.setOnClickListener(MyOnClickListener);

		// Today's date is loaded so the picker and the text have a default. For an existing
		// contact the birthday text is overwritten below with its stored string, while mYear,
		// mMonth and mDay keep today's values.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();

		// The handler has to exist before any save can post to it, so it is created here, before
		// the user can tap save.
		getHandler();
		
		Intent intent = getIntent();
		// With no contact extra the screen is in add mode, and sex keeps its default of 1, so the
		// man button is drawn as checked.
		if(null != intent){
			contact = (Contact) intent.getSerializableExtra("contact");
			if(null != contact){
				Id = contact.getId();
				sex = contact.getSex();
				titleTextView.setText("编辑常用联系人");
				nameEditText.setText(contact.getLinkMan());
				numberEditText.setText(contact.getCredentialsCode());
				birthdayTextView.setText(contact.getBirthDayStr());
				mobileEditText.setText(contact.getMobile());
			}else{
				titleTextView.setText("新增常用联系人");
			}
			// The sex buttons are drawn from the current sex value, whether it came from the
			// contact or from the default.
			if(sex == 0){
				womanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_checked), null, null, null);
				manBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_normal), null, null, null);
			}else{
				womanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_normal), null, null, null);
				manBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.contact_sex_checked), null, null, null);
			}
		}else{
			titleTextView.setText("新增常用联系人");
		}
	}

	private final static int DATE_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * 设置时间
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	/**
	 * 更新时间
	 */
	private void updateDisplay() {
		// Builds a year-month-day string, adding 1 to the zero-based Calendar month and
		// zero-padding a month or day below 10; for example, mMonth 2 and mDay 7 give "-03-07"
		// after the year.
		birthdayTextView.setText(new StringBuilder()
				.append(mYear + "-")
				.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Created once with the current fields; onPrepareDialog refreshes it on every later
			// showing, so it opens at the last chosen date.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * 时间选择监听器
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Stores the picked date, with the month still zero-based, and rewrites the text that
			// the save click later reads as the birthday.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
	/**
	 * 添加或编辑常用联系人
	 */
	private void savaContact(){
		// Set on the UI thread before the thread starts, so a quick second tap on save sees it and
		// is ignored.
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String params = "";
				try {
					String userId = Config.PREFERENCESLOGIN.read("userid");
					String userName = Config.PREFERENCESLOGIN.read("username");
					// The inner Data object carries the contact fields; the same usercontactadd
					// method is sent for adding and for editing, and only Id differs.
					JSONObject obj1 = new JSONObject();
					obj1.put("Id",Id);
					obj1.put("UserId",userId);
					obj1.put("UserName",userName);
					obj1.put("Mobile",mobileNum);
					obj1.put("LinkMan",contactName);
					obj1.put("Sex",sex);
					obj1.put("BirthDay",birthday);
					obj1.put("CredentialsCode",papersNum);
					
					// The outer envelope names the module and the method for the service and wraps
					// the contact under Data.
					JSONObject obj = new JSONObject();
					obj.put("RCode", "RCODE_PLACEHOLDER");
					obj.put("ClientType", "1");
					obj.put("Module","system");
					obj.put("Method","usercontactadd");
					obj.put("Data", obj1);
					params = obj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 连接远程地址返回的数据（字符串）
				String reuslt = HolidayWebServiceHelper.get(params);
				Log.e("Vacation", "reuslt = " + reuslt);
				// An empty response counts as failure. Otherwise Success 0 means rejection, with
				// the reason in Message; a missing Success field also reads as 0 through optInt
				// and is treated the same way.
				if("".equals(reuslt)){
					handler.sendEmptyMessage(SAVE_CONTACT_FAILURE);
				}else{
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						if(success == 0){
							Message = obj.optString("Message");
							handler.sendEmptyMessage(SAVE_CONTACT_FAILURE);
						}else{
							handler.sendEmptyMessage(SAVE_CONTACT_SUCCESS);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SAVE_CONTACT_FAILURE);
					}
				}
			}
		}).start();
	}
	
	private void getHandler() {
		// The handler is created in initData on the UI thread, so handleMessage runs there and can
		// safely update views and dialogs for messages posted from the worker thread.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SAVE_CONTACT_FAILURE:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					// Clearing isLoading re-enables save after a failure, so the user can retry.
					isLoading = false;
					MyToast.showToast(ContactEditAcativity.this, Message);
					break;
				case SAVE_CONTACT_SUCCESS:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					isLoading = false;
					// Result code 2 is the value the list screen checks in onActivityResult before
					// reloading its contacts.
					setResult(2);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

}

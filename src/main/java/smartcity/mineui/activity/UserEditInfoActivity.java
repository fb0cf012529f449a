/*
 * Edits one profile field, chosen by the Intent's "type": 1 for nickname, 2 for real name, 3 for
 * ID card number. Any other value leaves the key empty and sets no title. The type picks the
 * title, the prefill from the stored value and the length cap. Saving validates the text and sends
 * an "UpdateUser" request with the field and the memberid. Only a success response writes the
 * value back to the stored key for that type and closes the screen.
 */
package smartcity.mineui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.view.MyProgressDialog;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.mineui.bean.UserConfig;
import smartcity.mineui.tools.IDCard;
import smartcity.util.StringUtils;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.StringCallback;
import smartcity.util.saop.SystemBuilder;

/**
 * 用户基础信息修改，包括昵称、真实姓名、身份证号
 */
public class UserEditInfoActivity extends Activity implements View.OnClickListener {

	private EditText mEtContent;
	private TextView mTvTitle;
	private int editType;
	private String editContent;
	/**
	 * The parameter name sent to the server, which differs from the local storage key used in
	 * savedChangeToLocal (for example petname versus usernick).
	 */
	private String editKey = "";
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_info);
		initInfo();
		findChildren();
	}

	private void initInfo() {
		Intent intent = getIntent();
		editType = intent.getIntExtra("type", 0);
	}

	private void findChildren() {
		findViewById(R.id.backbtn).setOnClickListener(this);
		findViewById(R.id.rightbtn).setOnClickListener(this);
		mEtContent = (EditText) findViewById(R.id.et_user_content);
		mTvTitle = (TextView) findViewById(R.id.nav_title_tv);
		String info = "";
		switch (editType) {
		// 编辑昵称
		case 1:
			editKey = "petname";
			mTvTitle.setText("修改昵称");
			findViewById(R.id.tv_user_hint).setVisibility(View.VISIBLE);
			info = UserConfig.getStringToShare(this, "usernick");
			if (!"".equals(info)) {
				mEtContent.setText(info);
				// Send cursor to the end of string
				mEtContent.setSelection(info.length());
			}
			break;
		// 编辑真实姓名
		case 2:
			editKey = "realname";
			mTvTitle.setText("修改真实姓名");
			info = UserConfig.getStringToShare(this, "trueName");
			// A stored real name that passes the mobile-number check is not shown, so the field
			// starts empty in that case.
			if (!"".equals(info) && !StringUtils.isMobileNo(info)) {
				mEtContent.setText(info);
				// Send cursor to the end of string
				mEtContent.setSelection(info.length());
			}
			break;
		// 编辑身份证号
		case 3:
			editKey = "IDNumber";
			mTvTitle.setText("修改身份证号码");
			info = UserConfig.getStringToShare(this, "IDNumber");
			// The text is entered in capitals, so a letter at the end of an ID number is typed as
			// upper case.
			mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			if (!"".equals(info)) {
				mEtContent.setText(info);
				// Send cursor to the end of string
				mEtContent.setSelection(info.length());
			}
			break;

		default:
			break;
		}

		// 昵称、姓名最长10字，身份证号最长18位
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Types 1 and 2 are capped at 10 characters. Type 3 only reaches its own 18
					// check once the text is over 10. Example: pasting 12 characters as a nickname
					// keeps the first 10 with the cursor at the end. The setText call runs this
					// watcher again, but the text is then at the limit and left alone.
					if (s.length() > 10) {
						switch (editType) {
						case 1:
						case 2:
							mEtContent.setText(s.subSequence(0, 10));
							mEtContent.setSelection(10);
							break;
						case 3:
							if (s.length() > 18) {
								mEtContent.setText(s.subSequence(0, 18));
								mEtContent.setSelection(18);
							}
							break;

						default:
							break;
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.backbtn:
			this.finish();
			break;
		// 保存修改
		case R.id.rightbtn:
			saveEdit();
			break;

		default:
			break;
		}

	}

	/**
	 * 保存修改
	 */
	private void saveEdit() {
		editContent = mEtContent.getText().toString().trim();
		// Blank text is refused before any request. Each type has its own message, and an unknown
		// type returns with none.
		if (StringUtils.isNull(editContent)) {
			if (editType == 1) {
				Toast.makeText(this, "请输入昵称!", Toast.LENGTH_LONG).show();
			} else if (editType == 2) {
				Toast.makeText(this, "请输入姓名!", Toast.LENGTH_LONG).show();
			} else if (editType == 3) {
				Toast.makeText(this, "请输入身份证号码!", Toast.LENGTH_LONG).show();
			}
			return;
		}

		// 判断身份证
		if (editType == 3) {
			IDCard idCard = new IDCard();
			// Only ID numbers are checked for format; names and nicknames are sent as typed.
			if (!idCard.verify(editContent)) {
				Toast.makeText(this, "请输入正确的身份证号码!", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// 提交修改
		new SystemBuilder()
				.needPageInfo(false)
				.netWorkChecker(new NetWorkCheckerImpl(false, this))
				.moduleMethod("UpdateUser")
				.addParameter(editKey, editContent)
				.addParameter("memberid",
						UserConfig.getStringToShare(this, "memberid")).build()
				.execute(new StringCallback() {

					@Override
					public void onBefore(RequestBuilder request) {
						showLoadingDialog();
					}

					@Override
					public void onException(Exception e) {
						hideLoadingDialog();
						Toast.makeText(UserEditInfoActivity.this,
								"修改失败,请稍后再试!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void networkInvalid(int flag) {
						hideLoadingDialog();
						Toast.makeText(UserEditInfoActivity.this,
								R.string.network_disable_hint,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {
						hideLoadingDialog();
					}

					@Override
					public void onResponse(BaseResultBean baseResultBean,
							String response, PageInfo pageInfo) {

						// A success of 0 shows the server's message and keeps the screen open so
						// the user can fix the text. Any other value counts as success.
						if (baseResultBean.getSuccess() == 0) {
							Toast.makeText(UserEditInfoActivity.this,
									baseResultBean.getMessage(),
									Toast.LENGTH_LONG).show();
						} else {
							savedChangeToLocal();
							UserEditInfoActivity.this.finish();
						}
					}
				});
	}

	/**
	 * 保存更改到本地
	 */
	private void savedChangeToLocal() {
		// Uses the same editType as the request, so only the field just sent to the server is
		// written locally.
		switch (editType) {
		// 昵称
		case 1:
			UserConfig.saveToShare(this, "usernick", String.valueOf(editContent));
			break;
		// 真实姓名
		case 2:
			UserConfig.saveToShare(this, "trueName", String.valueOf(editContent));
			break;
		// 身份证号码
		case 3:
			UserConfig.saveToShare(this, "IDNumber", String.valueOf(editContent));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示加载中
	 */
	private void showLoadingDialog() {
		// The dialog is created once and reused, so the show and hide calls from the callbacks all
		// act on the same instance.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.GetDialog(this, "正在更新数据..");
		}
		progressDialog.show();
	}

	/**
	 * 隐藏加载中
	 */
	private void hideLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}

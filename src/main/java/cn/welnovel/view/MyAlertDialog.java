/*
 * Static factories that build the app's dialogs from layouts, attach the click listeners supplied
 * by the caller to the layout's buttons, and return the dialog. Most of them show the dialog first
 * and then replace its content, so buttons are looked up only after setContentView. The login
 * dialog is sized to the screen before it is shown, fills in the saved username, and opens
 * password recovery with the typed name. The text-edit dialog chooses between two fields and
 * limits the signature field to 30 characters with a live counter.
 */
package cn.welnovel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.my.ForgotPasswordActivity;
import cn.welnovel.global.Config;

public class MyAlertDialog {

	/**
	 * The dialog is shown only when the activity is not finishing, but it is returned and fully
	 * wired either way. The non-user button is visible and wired only when isReserve is true.
	 */
	public static Dialog getLoginDialog(final Activity context, final View.OnClickListener backBtnClicked, View.OnClickListener LonginBtnClicked, View.OnClickListener RegistBtnClicked,
                                        View.OnClickListener nonUserClicked, View.OnClickListener PwdBtnClicked, View.OnClickListener AuthClicked, boolean isReserve) {
		final Dialog dlg = new Dialog(context, R.style.MyDialog);
        dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.setContentView(R.layout.login_dialog);
        // Sizing is applied before show so that the first display uses the full-screen attributes.
        setParams(context, dlg);
        if (!context.isFinishing()) {
        	dlg.show();
        }

		Button login_back = (Button) dlg.findViewById(R.id.nav_back);
		Button login_button = (Button) dlg.findViewById(R.id.login_button);
		Button pwdBtn       = (Button) dlg.findViewById(R.id.pwd_btn);
		Button authBtn;
        authBtn = (Button) dlg.findViewById(R.id.auth_btn);

		Button quick_register_button = (Button) dlg.findViewById(R.id.quick_reg_button);
        Button non_user_button   = (Button) dlg.findViewById(R.id.non_user_button);
        
		login_back.setOnClickListener(backBtnClicked);
		login_button.setOnClickListener(LonginBtnClicked);
		pwdBtn.setOnClickListener(PwdBtnClicked);
		authBtn.setOnClickListener(AuthClicked);
		quick_register_button.setOnClickListener(RegistBtnClicked);

        if (isReserve) {
            non_user_button.setVisibility(View.VISIBLE);
            non_user_button.setOnClickListener(nonUserClicked);
        }else {
            non_user_button.setVisibility(View.GONE);
        }


		Button findPswBtn = (Button) dlg.findViewById(R.id.findPsw_button);

		findPswBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read when the button is clicked, so whatever the user has typed by
				// then is passed on.
				EditText login_phone_num = (EditText)dlg.findViewById(R.id.loginName_EditText);
				String username = login_phone_num.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("username", username);
				intent.setClass(context, ForgotPasswordActivity.class);
				context.startActivity(intent);

			}
		});
        EditText login_phone_num = (EditText)dlg.findViewById(R.id.loginName_EditText);
        // Fills in the stored login name; when none is stored the field is left as the layout
        // defines it.
        String userName = Config.PREFERENCESLOGIN.read("loginUsername");
		if(userName != null){
			login_phone_num.setText(userName);
		}
		return dlg;
	}

	private static void setParams(Context context, final Dialog dlg) {
		// Sets the window to the full screen width and to the screen height minus the visible
		// frame's top. For example, 1920 − 72 = 1848 pixels. The cast requires the context to be
		// an Activity.
		WindowManager.LayoutParams lay = dlg.getWindow().getAttributes();
		// 获取屏幕的实际尺寸
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取状况条高度
		Rect rect = new Rect();
		final View view = ((Activity) context).getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);

		lay.height = dm.heightPixels - rect.top;
		lay.width = dm.widthPixels;
	}

	/**
	 * 修改文本(如个性签名)对话框
	 */
	public static Dialog getUpdateTextDialog(boolean isPersonalSign, final Context context, final String oldText, View.OnClickListener backBtnClicked,
                                             View.OnClickListener okClicked) {
		// Shown before the content is set; the field lookups below depend on the content already
		// being in place.
		final Dialog dlg = new Dialog(context, R.style.MyDialog);
		dlg.show();
		dlg.setContentView(R.layout.update_text_dialog);

		Button back = (Button) dlg.findViewById(R.id.nav_leftBtn);
		Button ok_button = (Button) dlg.findViewById(R.id.update_ok_btn);
		back.setOnClickListener(backBtnClicked);
		ok_button.setOnClickListener(okClicked);

		TextView title = (TextView) dlg.findViewById(R.id.nav_title);
		title.setText(R.string.modifyTitle);
		Button proBtn = (Button) dlg.findViewById(R.id.nav_rightBtn);
		proBtn.setVisibility(View.GONE);

		final EditText textEt = (EditText) dlg.findViewById(R.id.update_text);
		final EditText textEtSign = (EditText) dlg.findViewById(R.id.personalizedSignature);
		final TextView countTv = (TextView) dlg.findViewById(R.id.countTv);
		countTv.setText("30"+context.getResources().getString(R.string.font));
		// oldText must not be null, because its length positions the cursor. The OK button is
		// placed below whichever field is made visible.
		if (isPersonalSign) {
			textEtSign.setVisibility(View.VISIBLE);
			textEtSign.setText(oldText);
			textEtSign.setSelection(oldText.length());
			textEt.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        p.addRule(RelativeLayout.BELOW, R.id.personalizedSignature);
	        ok_button.setLayoutParams(p);
	        countTv.setVisibility(View.VISIBLE);
	        
	        textEtSign.addTextChangedListener(new TextWatcher(){
	            // The latest full text, captured in onTextChanged and checked in afterTextChanged
	            // against the limit.
	            private CharSequence temp;//变化后的文本
	            private int selectionStart ;  
	            private int selectionEnd ;  
	            private int fontNum = 30;  

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The counter shows the remaining characters before any trimming. Typing a
					// 31st character briefly shows −1; setText below re-enters the watcher, which
					// then shows 0.
					int number = fontNum - s.length();
					countTv.setText(number+context.getResources().getString(R.string.font));
					selectionStart = textEtSign.getSelectionStart();
			        selectionEnd = textEtSign.getSelectionEnd();
			        if (temp.length() > fontNum) {
			        	// Removes the span from just before the cursor to the selection end.
			        	// Typing at the end of 31 characters deletes [30, 31), leaving 30. The
			        	// cursor is clamped to the new length.
			        	s.delete(selectionStart - 1, selectionEnd);
			        	int tempSelection = Math.min(selectionStart - 1, s.length());
			        	textEtSign.setText(s);
			        	textEtSign.setSelection(tempSelection);
			        }
				}
	            
	        });
		} else {
			textEtSign.setVisibility(View.GONE);
			textEt.setVisibility(View.VISIBLE);
			textEt.setText(oldText);
			textEt.setSelection(oldText.length());
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        p.addRule(RelativeLayout.BELOW, R.id.update_text);
	        ok_button.setLayoutParams(p);
	        countTv.setVisibility(View.GONE);
		}

		return dlg;
	}

	public static Dialog getOkAndCancelDialog(Context context, CharSequence showMsg, View.OnClickListener cancelBtnClicked, View.OnClickListener okClicked) {
		// Shown first, after which setContentView replaces the builder's default content with the
		// custom layout; the buttons are looked up afterwards.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setContentView(R.layout.ok_cancel_dialog);
		
		Button cancal_button = (Button) dlg.findViewById(R.id.dialog_cancel);
		Button ok_button = (Button) dlg.findViewById(R.id.dialog_ok);
		cancal_button.setOnClickListener(cancelBtnClicked);
		ok_button.setOnClickListener(okClicked);
		TextView msg = (TextView) dlg.findViewById(R.id.dialog_msg);
		msg.setText(showMsg);
		return dlg;
	}
	
	public static Dialog getOkAndCancelDialog2(Context context, CharSequence showMsg, View.OnClickListener cancelBtnClicked, View.OnClickListener okClicked, String okStr, String cancelStr) {
		// Same as getOkAndCancelDialog, except that the caller supplies the button labels.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setContentView(R.layout.ok_cancel_dialog);
		
		Button cancal_button = (Button) dlg.findViewById(R.id.dialog_cancel);
		cancal_button.setText(cancelStr);
		Button ok_button = (Button) dlg.findViewById(R.id.dialog_ok);
		ok_button.setText(okStr);
		cancal_button.setOnClickListener(cancelBtnClicked);
		ok_button.setOnClickListener(okClicked);
		TextView msg = (TextView) dlg.findViewById(R.id.dialog_msg);
		msg.setText(showMsg);
		return dlg;
	}
	
	public static Dialog getOkAndCancelDialog3(Context context, CharSequence showTitle, CharSequence showMsg, View.OnClickListener cancelBtnClicked, View.OnClickListener okClicked, String okStr, String cancelStr) {
		// Uses a layout with a title, and the message goes into an EditText rather than a
		// TextView.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setContentView(R.layout.ok_cancel_update_dialog);
		
		Button cancal_button = (Button) dlg.findViewById(R.id.dialog_cancel);
		cancal_button.setText(cancelStr);
		Button ok_button = (Button) dlg.findViewById(R.id.dialog_ok);
		ok_button.setText(okStr);
		cancal_button.setOnClickListener(cancelBtnClicked);
		ok_button.setOnClickListener(okClicked);
		TextView title = (TextView) dlg.findViewById(R.id.dialog_title);
		title.setText(showTitle);
		EditText msg = (EditText) dlg.findViewById(R.id.dialog_msg);
		msg.setText(showMsg);
		return dlg;
	}

	public static Dialog getOkDialog(Context context, CharSequence showMsg, View.OnClickListener okClicked) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Not cancelable, so the back key does not close it; okClicked receives only the view, so
        // the caller has to dismiss the returned dialog itself.
        dlg.setCancelable(false);
		dlg.show();
		dlg.setContentView(R.layout.ok_dialog);
		
		Button ok_button = (Button) dlg.findViewById(R.id.dialog_ok);
		ok_button.setOnClickListener(okClicked);
		TextView msg = (TextView) dlg.findViewById(R.id.dialog_msg);
		msg.setText(showMsg);
		return dlg;
	}
	/***
	 * 版本更新下载进度
	 */
	public static Dialog getDownloadDialog(Context mContext, View.OnClickListener cancelClicked){
		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// A touch outside does not close it, but the back key still can, since the dialog remains
		// cancelable. Only the cancel button is wired.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		dlg.setContentView(R.layout.version_progress);
		
		Button ok_button =  (Button) dlg.findViewById(R.id.dialog_cancel);
		ok_button.setOnClickListener(cancelClicked);

		return dlg;
	}
}

package smartcity.mineui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;

/**
 * Base of the account, live and web screens. After setContentView it picks up the shared title bar
 * of the layout: the title TextView nav_title_tv (tvTitle), the back button backbtn (handled in
 * {@link #onClick(View)}) and the no-network layout setNetWorkLayout (noLayout). Any of them may be
 * absent, so the fields can be null.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected TextView tvTitle;
	protected View noLayout;
	protected ProgressDialog progressDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		tvTitle = (TextView) findViewById(R.id.nav_title_tv);
		noLayout = findViewById(R.id.setNetWorkLayout);
		View backBtn = findViewById(R.id.backbtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}
	}

	public void setTextName(String name) {
		tvTitle.setText(name);
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void back() {
		closeInput();
		finish();
	}

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	/** Hides the soft keyboard if a view has the focus. */
	public void closeInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Shows the soft keyboard for the view that has the focus. */
	public void showInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focus, 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbtn) {
			back();
		}
	}
}

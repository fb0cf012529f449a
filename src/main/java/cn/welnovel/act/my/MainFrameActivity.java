/*
 * Base activity for screens that host a stack of RenrenixView pages under one shared navigation
 * bar. onCreate sets the frame layout and creates the stack. It then lets the subclass push its
 * first page through loadViewLayout and fills the bar. The bar's right button, title and
 * left-button text come from currentView, so currentView must be set before initNavBar runs, and
 * the left button always calls back(). back() pops the stack and re-binds the page below,
 * finishing when none is left. On the bind-success page it instead clears the stack and opens
 * PersonalSettingActivity.
 */
package cn.welnovel.act.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.my.fengjingview.RenrenixView;
import cn.welnovel.act.my.fengjingview.bindphone.BindPhoneSuccessView;
import cn.welnovel.interfaces.ChangeViewListener;
import cn.welnovel.interfaces.UIRefreshListener;

import java.util.Stack;

public abstract class MainFrameActivity extends Activity implements
		ChangeViewListener, UIRefreshListener {

	public static final int CHANGE_MODLE_ADD_TOP = 1;
	public static final int CHANGE_MODLE_CHANGE_TOP = 2;

	protected RenrenixView currentView;
	protected Stack<RenrenixView> viewStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showFrameView();

		// The stack is created only when absent and must exist before loadViewLayout, because
		// subclasses push onto it there.
		if (viewStack == null) {
			viewStack = new Stack<RenrenixView>();
		}

		loadViewLayout();
		// BindPhoneNumActivity's changeToView already calls initNavBar, so this call repeats it
		// for the same page.
		initNavBar();
	}

	protected abstract void loadViewLayout();

	protected void initNavBar() {

		Button leftBtn = (Button) findViewById(R.id.nav_leftBtn);
		Button rightBtn = (Button) findViewById(R.id.nav_rightBtn);
		TextView titleTv = (TextView) findViewById(R.id.nav_title);

		if (getLeftBtnVisible()) {
			leftBtn.setVisibility(View.VISIBLE);
			int leftId = getLeftBtnTextResId();
			// A resource id of 0 means no text override, so the button keeps the text from its
			// layout.
			if (leftId != 0) {
				leftBtn.setText(leftId);
			}
			leftBtn.setOnClickListener(getLeftBtnClickListener());
		} else {
			leftBtn.setVisibility(View.GONE);
		}

		if (getRightBtnVisible()) {
			rightBtn.setVisibility(View.VISIBLE);
			int id = getRightBtnTextResId();
			if (id != 0) {
				rightBtn.setText(id);
			}
			rightBtn.setOnClickListener(getRightBtnClickListener());
		} else {
			rightBtn.setVisibility(View.GONE);
		}

		if (getTitleTvVisible()) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(getTitleTextStr());
		} else {
			titleTv.setVisibility(View.GONE);
		}

	}

	private void showFrameView() {
		setContentView(R.layout.mainframe_view);
	}

	public void changeView(View view) {
		RelativeLayout main_relLay = (RelativeLayout) findViewById(R.id.main_content);
		// Only one page is shown at a time; the new view fills the width and is placed below the
		// navbar.
		main_relLay.removeAllViews();
		View centerView = view;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.BELOW, R.id.navbar);
		main_relLay.addView(centerView, p);

	}

	protected boolean getLeftBtnVisible() {
		return true;
	}

	protected boolean getRightBtnVisible() {
		return currentView.getRightBtnVisible();
	}

	protected int getLeftBtnTextResId() {
		return currentView.getLeftBtnTextResId();
	}

	protected int getRightBtnTextResId() {
		return currentView.getRightBtnTextResId();
	}

	protected View.OnClickListener getLeftBtnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		};
	}

	protected View.OnClickListener getRightBtnClickListener() {
		return currentView.getRightBtnClickListener();
	}

	protected boolean getTitleTvVisible() {
		return currentView.getTitleTvVisible();
	}

	protected String getTitleTextStr() {
		return currentView.getTitleTextStr();
	}

	protected void back() {
		// Leaving from the success page clears the stack and finishes, so going back never returns
		// into the binding flow.
		if (currentView instanceof BindPhoneSuccessView) {
			viewStack.clear();
			finish();
			Intent intent = new Intent(MainFrameActivity.this,
					PersonalSettingActivity.class);
			startActivity(intent);
		} else {
			if (viewStack != null && viewStack.size() > 0) {
				// The current page is popped first; the new top is re-wired and re-bound in the
				// same order changeToView uses, and the activity finishes when the pop empties the
				// stack.
				viewStack.pop();
				if (viewStack != null && viewStack.size() > 0) {
					currentView = viewStack.peek();
					currentView.setChangeViewListener(this);
					currentView.setuIRefresh(this);
					changeView(currentView.getContentView());
					currentView.findViewById();
					currentView.setListener();
					initNavBar();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

}

/*
 * A compound title row for a home module. It inflates home_module_title into itself and exposes
 * the title text, the "more" text and the icon. The setters ignore null or empty strings, which
 * keeps the previous text. The getters hand out the child views for direct changes, such as click
 * listeners.
 */
package smartcity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;

public class HomeModuleTitleView extends LinearLayout {
	private View mRootView;

	private Context mContext;

	private TextView mTitle;
	private TextView mMore;
	private ImageView mIcon;

	public HomeModuleTitleView(Context context) {
		this(context, null);
	}

	public HomeModuleTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		// With this as the root, the layout is attached here and mRootView is this view, so
		// findViewById searches the inflated children.
		mRootView = View.inflate(mContext, R.layout.home_module_title, this);
		mTitle = (TextView) mRootView.findViewById(R.id.tv_home_module_title);
		mMore = (TextView) mRootView.findViewById(R.id.tv_home_module_more);
		mIcon = (ImageView) mRootView.findViewById(R.id.iv_home_module_icon);

	}

	public void setTitle(String title) {
		// Null or empty input leaves the current title.
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	public TextView getMore() {
		return mMore;
	}

	public void setMore(String more) {
		if (!TextUtils.isEmpty(more)) {
			mMore.setText(more);
		}
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public TextView getTitle() {
		return mTitle;
	}

}

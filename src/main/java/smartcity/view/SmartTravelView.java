/*
 * A compound card with an icon, a name and a description, inflated from layout_smarttravelview
 * into itself. Each setter skips input it treats as absent, leaving the previous content: a
 * non-positive icon id, an empty string or a non-positive colour value. Name and description go to
 * their TextViews only when the strings are non-empty.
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
import cn.welnovel.util.Utils;

public class SmartTravelView extends LinearLayout {
	private View mRootView;

	private Context mContext;

	private ImageView mSmartTravelViewIcon;
	private TextView mSmartTravelViewName;
	private TextView mSmartTravelViewDescribe;

	public SmartTravelView(Context context) {
		this(context, null);
	}

	public SmartTravelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		mRootView = View.inflate(mContext, R.layout.layout_smarttravelview,
				this);
		mSmartTravelViewIcon = (ImageView) mRootView
				.findViewById(R.id.iv_smarttravelview_icon);
		mSmartTravelViewName = (TextView) mRootView
				.findViewById(R.id.tv_smarttravelview_name);
		mSmartTravelViewDescribe = (TextView) mRootView
				.findViewById(R.id.tv_smarttravelview_describe);
	}

	/**
	 * @Description: 设置图标
	 * @param icon
	 */
	public void setSmartTravelViewIcon(int icon) {
		// 0 is never a valid resource id, so a value of 0 or below keeps the current image.
		if(icon > 0 && mSmartTravelViewIcon != null) {
			mSmartTravelViewIcon.setImageResource(icon);
		}
		
	}

	/**
	 * @Description: 设置名称
	 * @param name
	 */
	public void setSmartTravelViewName(String name) {
		// Null or empty names leave the current text.
		if(!TextUtils.isEmpty(name) && mSmartTravelViewName != null) {
			mSmartTravelViewName.setText(name);
		}
	}

	/**
	 * @Description: 设置说明文字
	 * @param describe
	 */
	public void setSmartTravelViewDescribe(String describe) {
		if(!TextUtils.isEmpty(describe) && mSmartTravelViewDescribe != null) {
			mSmartTravelViewDescribe.setText(describe);
		}
	}

	public void setSmartTravelViewDescribeColor(int color) {
		if(color > 0 && mSmartTravelViewDescribe != null) {
			// The int is passed to Utils.getColor, and its result becomes the text colour; values
			// of 0 or below are skipped.
			mSmartTravelViewDescribe.setTextColor(Utils.getColor(color));
		}
	}

}

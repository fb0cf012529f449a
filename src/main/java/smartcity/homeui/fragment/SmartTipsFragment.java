/*
 * Shows any data value as the text of one suggestion TextView. refreshHolderView uses "" + data,
 * so a null value displays as "null" and any other object shows its toString output.
 */
package smartcity.homeui.fragment;

import android.widget.TextView;

import cn.welnovel.R;

public class SmartTipsFragment<T> extends BaseFragment<T> {

	private TextView								mSuggestion;

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_smarttips;
	}

	@Override
	protected void initView() {
		mSuggestion = (TextView) mRootView.findViewById(R.id.tv_smarttips_suggestion);
	}

	@Override
	protected void refreshHolderView(T data) {
		mSuggestion.setText(""+data);
	}

	@Override
	protected void initListener() {
		
	}
	
}

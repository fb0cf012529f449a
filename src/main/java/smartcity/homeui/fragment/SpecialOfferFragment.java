/*
 * Shows a list of PlayInCityData items and sizes the ListView to fit all of them. initView creates
 * an empty backing list and hands it to the adapter. refreshHolderView later refills that same
 * list, notifies the adapter and measures every row, publishing the resulting height in
 * Config.specialoffer_height for the parent pager. A row tap opens that item's detail URL in a web
 * view.
 */
package smartcity.homeui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import smartcity.homeui.adapter.StrategyPlayInCityAdapter;
import smartcity.homeui.bean.PlayInCityData;

public class SpecialOfferFragment extends BaseFragment<List<PlayInCityData>> {

	/**
	 * This is the same list instance given to the adapter and read by the click listener, and it
	 * is refilled in place, never reassigned after initView.
	 */
	private List<PlayInCityData> mData;
	private ListView lv_specialoffer;
	private StrategyPlayInCityAdapter mAdapter;
	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_strategy_specialoffer;
	}

	@Override
	protected void initView() {
		lv_specialoffer = (ListView) mRootView.findViewById(R.id.specialoffer_list);
		mData = new ArrayList<PlayInCityData>();
		mAdapter=new StrategyPlayInCityAdapter(mContext, mData);
		lv_specialoffer.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		lv_specialoffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(mContext, XWebViewActivity.class);
				// The tapped position is used directly as an index into mData.
				intent.putExtra("url", mData.get(position).getDetailUrl());
				mContext.startActivity(intent);
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void refreshHolderView(List<PlayInCityData> data) {
		if (mData.size() > 0)
			mData.clear();
		// A null data list makes addAll throw a NullPointerException.
		mData.addAll(data);
		mAdapter.notifyDataSetChanged();
		computeListViewHeight();
	}
	/**
	 * Computes a fixed height that shows every row at once by summing each row's measured height
	 * plus the dividers between rows.
	 */
	private void computeListViewHeight() {
		ListAdapter listAdapter = lv_specialoffer.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0; // 总高度
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, lv_specialoffer); // 获取listView的每一个item
				// measure(0, 0) passes an UNSPECIFIED spec on both axes, so each row reports its
				// natural height.
				listItem.measure(0, 0); // 计算子项的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = lv_specialoffer.getLayoutParams();
			// For example, three rows of 120px with a 2px divider give 360 + 2 * 2 = 364. With no
			// rows the result is minus one divider height.
			params.height = totalHeight + lv_specialoffer.getDividerHeight()
					* (listAdapter.getCount() - 1);
			lv_specialoffer.setLayoutParams(params);
			// StrategyFragment reads this value when it sizes its pager for page 0.
			Config.specialoffer_height = params.height;
		}
	}
}

/*
 * Shows a home-screen block of recommended local specialties, built like the scenic block but with
 * its own layout, title and list. initView finds the title bar and list. refreshHolderView creates
 * the adapter once and afterwards replaces its data. initListener sends a row click to
 * XWebViewActivity with the item's detail URL, and sends the "more" link to HotelActivity. Both
 * listeners read fields set by the other two hooks.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;

import smartcity.businessui.activity.HotelActivity;
import smartcity.homeui.adapter.RecommendSpecialtyAdapter;
import smartcity.homeui.bean.HomeRecommendDataBean.HomeRecommendData.RecommendData;
import smartcity.view.HomeModuleTitleView;
import smartcity.view.MyListView;

public class RecommendSpecialtyFragment extends BaseFragment<ArrayList<RecommendData>> {

	private HomeModuleTitleView						mHomeModuleTitleView;
	private MyListView								mRecommendSpecialtyListView;
	private RecommendSpecialtyAdapter				mRecommendSpecialtyAdapter;
	/**
	 * Unlike the scenic block this starts null. It is first set by refreshHolderView, and before
	 * that the list has no rows, so no item click can reach it.
	 */
	private ArrayList<RecommendData>				mRecommendSpecialtyData;

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_recommendspecialty;
	}

	@Override
	protected void initView() {
		mHomeModuleTitleView = (HomeModuleTitleView) mRootView.findViewById(R.id.home_recommendspecialty_moduletitle);
		mHomeModuleTitleView.setTitle("特产");
		mHomeModuleTitleView.setMore("更多特产");
		mRecommendSpecialtyListView = (MyListView) mRootView.findViewById(R.id.lv_recommendspecialty);
	}

	@Override
	protected void refreshHolderView(ArrayList<RecommendData> data) {
		mRecommendSpecialtyData = data;
		// Only the first refresh creates and attaches the adapter. Each later call swaps in the
		// new list and calls notifyDataSetChanged so the rows redraw.
		if (null==mRecommendSpecialtyAdapter) {
			mRecommendSpecialtyAdapter = new RecommendSpecialtyAdapter(mContext, data);
			mRecommendSpecialtyListView.setAdapter(mRecommendSpecialtyAdapter);
		} else {
			mRecommendSpecialtyAdapter.setData(data);
			mRecommendSpecialtyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		mRecommendSpecialtyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendData data = mRecommendSpecialtyData.get(position);
				Intent intent = new Intent(mContext, XWebViewActivity.class);
				intent.putExtra("url", data.getDetailUrl());
				String thirdDataId = data.getThirdDataId();
				// The flag depends only on whether the third-party id is null or "". Any non-empty
				// id, whatever its content, gives true.
				if (TextUtils.isEmpty(thirdDataId)) {
					intent.putExtra("isThirdData", false);
				} else {
					intent.putExtra("isThirdData", true);
				}
				startActivity(intent);
			}
		});
		//更多特产
		mHomeModuleTitleView.getMore().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreSpecialty();
			}
		});
	}
	
	/**
	 * 更多特产
	 */
	public void moreSpecialty(){
		// Opens the same HotelActivity as the scenic block, but with businessType "4", together
		// with the city held in Config.SELECT_CITY at click time.
		Intent intent = new Intent(mContext, HotelActivity.class);
		intent.putExtra("businessType", "4");
		intent.putExtra("selectCity", Config.SELECT_CITY);
		startActivity(intent);
	}
}

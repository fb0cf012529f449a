/*
 * Shows a home-screen block of recommended scenic spots: a title bar with a "more" link above a
 * list of RecommendData rows. The work is split over the BaseFragment hooks. initView looks up the
 * title and list views, refreshHolderView fills the list with each new data set, and initListener
 * wires the clicks. initView has to run before the other two, because both use the views it finds.
 * A row click opens the item's detail URL in XWebViewActivity, and the "more" link opens
 * HotelActivity for the selected city.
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
import smartcity.homeui.adapter.RecommendScenicAdapter;
import smartcity.homeui.bean.HomeRecommendDataBean.HomeRecommendData.RecommendData;
import smartcity.view.HomeModuleTitleView;
import smartcity.view.MyListView;

public class RecommendScenicFragment extends BaseFragment<ArrayList<RecommendData>> {

	private HomeModuleTitleView						mHomeModuleTitleView;
	private MyListView								mRecommendScenicListView;
	private RecommendScenicAdapter					mRecommendScenicAdapter;
	/**
	 * Holds the list most recently passed to refreshHolderView, so a click position indexes the
	 * same rows the adapter was given. It starts empty rather than null.
	 */
	private ArrayList<RecommendData>				mRecommendScenicData	= new ArrayList<RecommendData>();

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_recommendscenic;
	}

	@Override
	protected void initView() {
		mHomeModuleTitleView = (HomeModuleTitleView) mRootView.findViewById(R.id.home_recommendscenic_moduletitle);
		mHomeModuleTitleView.setTitle("景点");
		mHomeModuleTitleView.setMore("更多景点");
		mRecommendScenicListView = (MyListView) mRootView.findViewById(R.id.lv_recommendscenic);
	}

	@Override
	protected void refreshHolderView(ArrayList<RecommendData> data) {
		mRecommendScenicData = data;
		// The adapter is built on the first refresh only. Later refreshes hand it the new list and
		// notify it, so the list view keeps one adapter instance.
		if(null==mRecommendScenicAdapter){
			mRecommendScenicAdapter = new RecommendScenicAdapter(mContext, data);
			mRecommendScenicListView.setAdapter(mRecommendScenicAdapter);
		} else {
			mRecommendScenicAdapter.setData(data);
			mRecommendScenicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		mRecommendScenicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendData data = mRecommendScenicData.get(position);
				Intent intent = new Intent(mContext, XWebViewActivity.class);
				intent.putExtra("url", data.getDetailUrl());
				String thirdDataId = data.getThirdDataId();
				// TextUtils.isEmpty treats null and "" alike. A row with no third-party id sends
				// isThirdData false, and one with an id such as "abc" sends true.
				if (TextUtils.isEmpty(thirdDataId)) {
					intent.putExtra("isThirdData", false);
				} else {
					intent.putExtra("isThirdData", true);
				}
				startActivity(intent);
			}
		});
		mHomeModuleTitleView.getMore().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     moreScenic();
			}
		});
	}
    /**
     * 更多景点
     */
	public void moreScenic(){
		// Uses businessType "1" and reads Config.SELECT_CITY at click time, so the city sent is
		// whatever is selected when the link is pressed.
		Intent intent = new Intent(mContext, HotelActivity.class);
		intent.putExtra("businessType", "1");
		intent.putExtra("selectCity", Config.SELECT_CITY);
		startActivity(intent);
	}
}

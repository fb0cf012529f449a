/*
 * Home-page card of recommended hotels. refreshHolderView stores the given list, creating the
 * adapter on the first call and feeding it new data after that. A row click opens XWebViewActivity
 * with the row's detail URL and an isThirdData flag. The title view's "more" control opens
 * HotelActivity with businessType "2" and the globally selected city.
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
import smartcity.homeui.adapter.RecommendHotelAdapter;
import smartcity.homeui.bean.HomeRecommendDataBean;
import smartcity.view.HomeModuleTitleView;
import smartcity.view.MyListView;

/**
 * 首页-酒店推荐
 */
public class RecommendHotelFragment extends BaseFragment<ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData>> {
	
	private RecommendHotelAdapter mRecommendHotelAdapter;
	private MyListView mRecommendHotelListView;
	private HomeModuleTitleView mHomeModuleTitleView;
	/**
	 * Last list passed to refreshHolderView; item clicks index into it, so it must match what the
	 * adapter shows.
	 */
	private ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mRecommendHotelData;
	
	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_recommendhotel;
	}
	
	@Override
	protected void initView() {
		mHomeModuleTitleView = (HomeModuleTitleView) mRootView.findViewById(R.id.home_recommendhotel_moduletitle);
		mHomeModuleTitleView.setTitle("酒店");
		mHomeModuleTitleView.setMore("更多酒店");
		mRecommendHotelListView = (MyListView) mRootView.findViewById(R.id.lv_recommendhotel);
		
	}

	@Override
	protected void refreshHolderView(ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> data) {
		
		mRecommendHotelData = data;
		
		// The first call creates and sets the adapter; later calls reuse it through setData and
		// notifyDataSetChanged.
		if (mRecommendHotelAdapter == null) {
			mRecommendHotelAdapter = new RecommendHotelAdapter(mContext, data);
			mRecommendHotelListView.setAdapter(mRecommendHotelAdapter);
		}else{
			mRecommendHotelAdapter.setData(data);
			mRecommendHotelAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void initListener() {
		
		mRecommendHotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				
				
				// The clicked position is used directly as the index into the stored list.
				HomeRecommendDataBean.HomeRecommendData.RecommendData recommendData = mRecommendHotelData.get(i);
				
				Intent intent = new Intent(mContext, XWebViewActivity.class);
				intent.putExtra("url", recommendData.getDetailUrl());
				
				String thirdDataId = recommendData.getThirdDataId();
				
				// isThirdData is true only when ThirdDataId is non-empty; a null or "" id gives
				// false.
				if (TextUtils.isEmpty(thirdDataId)) {
					intent.putExtra("isThirdData", false);
				}else{
					intent.putExtra("isThirdData", true);
				}
				
				startActivity(intent);
			}
		});
		
		mHomeModuleTitleView.getMore().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moreHotel();
			}
		});
		
	}
	
	public void moreHotel() {
		Intent intent = new Intent(mContext, HotelActivity.class);
		//businessType，美食为3，酒店为2
		intent.putExtra("businessType","2");

		// The city comes from the global Config, not from this fragment.
		intent.putExtra("selectCity",Config.SELECT_CITY);
		startActivity(intent);
	}
	
}

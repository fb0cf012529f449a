/*
 * Shows a home-screen block of recommended voice guides as a list of Scenic rows under a title
 * bar. refreshHolderView keeps the latest list and feeds it to a single VoiceListAdapter. A row
 * click opens ScenicVoiceDetailActivity for that row's scenic id. The "more" link opens
 * ScenicSearchActivity, searching with the selected city as keyword.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;

import java.util.ArrayList;

import smartcity.homeui.activity.ScenicSearchActivity;
import smartcity.homeui.adapter.VoiceListAdapter;
import smartcity.view.HomeModuleTitleView;
import smartcity.view.MyListView;

public class RecommendVoiceFragment extends BaseFragment<ArrayList<Scenic>> {

	private HomeModuleTitleView						mHomeModuleTitleView;
	private MyListView								mRecommendVoiceListView;
	private VoiceListAdapter						mVoiceListAdapter;
	/**
	 * Replaced wholesale by each refreshHolderView call. The item click listener reads rows from
	 * it by position.
	 */
	private ArrayList<Scenic>						mRecommendVoiceData		= new ArrayList<Scenic>();

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_recommendvoice;
	}

	@Override
	protected void initView() {
		mHomeModuleTitleView = (HomeModuleTitleView) mRootView.findViewById(R.id.home_recommendvoice_moduletitle);
		mHomeModuleTitleView.setTitle("推荐语音");
		mHomeModuleTitleView.setMore("更多语音");
		mRecommendVoiceListView = (MyListView) mRootView.findViewById(R.id.lv_recommendvoice);
	}

	@Override
	protected void refreshHolderView(ArrayList<Scenic> data) {
		mRecommendVoiceData = data;
		if (null==mVoiceListAdapter) {
			// The adapter is given getActivity() rather than mContext, plus a true flag. It is
			// created once, and later refreshes only replace its data.
			mVoiceListAdapter = new VoiceListAdapter(getActivity(), true, mRecommendVoiceData);
			mRecommendVoiceListView.setAdapter(mVoiceListAdapter);
		} else {

			mVoiceListAdapter.setData(data);
			mVoiceListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		mHomeModuleTitleView.getMore().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更多语音
				moreVoice();

			}
		});

		// 语音点击事件
		mRecommendVoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent smartMap = new Intent(mContext, ScenicVoiceDetailActivity.class);
				// The scenic id arrives as a string and is sent as an int. For example, "12"
				// becomes 12, while a non-numeric id makes parseInt throw NumberFormatException
				// before the activity starts.
				smartMap.putExtra("scenicId", Integer.parseInt(mRecommendVoiceData.get(position).getScenicId()));
				smartMap.putExtra("source", "1");
				startActivity(smartMap);
			}
		});

	}
    /***
     * 更多语音
     */
	public void moreVoice(){
		// Sends isPiao false and uses the currently selected city from Config.SELECT_CITY as the
		// search keyword.
		Intent intent = new Intent(mContext, ScenicSearchActivity.class);
		intent.putExtra("isPiao", false);
		intent.putExtra("keyWord", Config.SELECT_CITY);
		startActivity(intent);
	}
}

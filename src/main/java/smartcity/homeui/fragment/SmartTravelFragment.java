/*
 * Builds a home-screen grid of six feature tiles and routes taps on them to other screens.
 * initView looks up each SmartTravelView in the inflated root view and gives it an icon, a name, a
 * description and a description color. initListener then registers this fragment as the click
 * listener for all six, so it must run after initView has filled the fields. onClick switches on
 * the tapped view's id and starts the matching activity, adding the extras that some targets read.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicLiveListActivity;
import cn.welnovel.act.activity.ScenicMapActivity;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;

import smartcity.homeui.activity.ScenicSearchActivity;
import smartcity.homeui.activity.TradeActivity;
import smartcity.homeui.bean.SmartTourItemBean;
import smartcity.view.SmartTravelView;

public class SmartTravelFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Each tile is bound in initView to a layout id that onClick later switches on, so a tile is
	 * only routed when both places use the same id.
	 */
	private SmartTravelView mSmartMap, mTalentLive, mVoiceExplain, mScenicLive,
			mLingYou, mTripIndex;
	private ArrayList<SmartTourItemBean> smartTourItemBeen;

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_smarttravel;
	}

	@Override
	protected void initView() {
		// The cast assumes the layout declares a SmartTravelView under this id; any other view
		// type there fails with a ClassCastException when the view is built.
		mSmartMap = (SmartTravelView) mRootView
				.findViewById(R.id.ll_smarttravel_smartmap);
		mSmartMap.setSmartTravelViewIcon(R.drawable.homeactivity_smartmap);
		mSmartMap.setSmartTravelViewName("景区地图");
		mSmartMap.setSmartTravelViewDescribe("景区位置查询");
		mSmartMap
				.setSmartTravelViewDescribeColor(R.color.homeactivity_scenicmap);
		mTalentLive = (SmartTravelView) mRootView
				.findViewById(R.id.rl_smarttravel_talentlive);
		mTalentLive.setSmartTravelViewIcon(R.drawable.homeactivity_talentlive);
		mTalentLive.setSmartTravelViewName("导游直播");
		mTalentLive.setSmartTravelViewDescribe("观看导游带团");
		mTalentLive
				.setSmartTravelViewDescribeColor(R.color.homeactivity_talentlive);
		mVoiceExplain = (SmartTravelView) mRootView
				.findViewById(R.id.rl_smarttravel_voiceexplain);
		mVoiceExplain
				.setSmartTravelViewIcon(R.drawable.homeactivity_voiceexplain);
		mVoiceExplain.setSmartTravelViewName("语音导游");
		mVoiceExplain.setSmartTravelViewDescribe("景区语音讲解");
		mVoiceExplain
				.setSmartTravelViewDescribeColor(R.color.homeactivity_voiceexplain);

		mScenicLive = (SmartTravelView) mRootView
				.findViewById(R.id.rl_smarttravel_sceniclive);
		mScenicLive.setSmartTravelViewIcon(R.drawable.homeactivity_sceniclive);
		mScenicLive.setSmartTravelViewName("景区直播");
		mScenicLive.setSmartTravelViewDescribe("实时观看景区");
		mScenicLive.setSmartTravelViewDescribeColor(R.color.homeactivity_sceniclive);

		mLingYou = (SmartTravelView) mRootView.findViewById(R.id.rl_smarttravel_lingyou);
		mLingYou.setSmartTravelViewIcon(R.drawable.homeactivity_lingyou);
		mLingYou.setSmartTravelViewName("行程助手");
		mLingYou.setSmartTravelViewDescribe("私人订制出行");
		mLingYou.setSmartTravelViewDescribeColor(R.color.homeactivity_lingyou);

		mTripIndex = (SmartTravelView) mRootView
				.findViewById(R.id.rl_smarttravel_tripindex);
		mTripIndex.setSmartTravelViewIcon(R.drawable.homeactivity_tripindex);
		mTripIndex.setSmartTravelViewName("旅游指数");
		mTripIndex.setSmartTravelViewDescribe("了解出行情况");
		mTripIndex.setSmartTravelViewDescribeColor(R.color.homeactivity_tripindex);
	}

	@Override
	protected void initListener() {
		mSmartMap.setOnClickListener(this);
		mTalentLive.setOnClickListener(this);
		mVoiceExplain.setOnClickListener(this);
		mScenicLive.setOnClickListener(this);
		mLingYou.setOnClickListener(this);
		mTripIndex.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	protected void refreshHolderView(Object data) {
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ll_smarttravel_smartmap://景区地图
			// The map screen gets its source extra as the string "0", not as a number.
			Intent smartMap = new Intent(mContext,ScenicMapActivity.class);
			smartMap.putExtra("source", "0");
			mContext.startActivity(smartMap);
			break;
		case R.id.rl_smarttravel_talentlive://导游直播
			Intent talentlive = new Intent(mContext,XWebViewActivity.class);
			// The live page host depends on which server base address the app is configured with.
			String url = "";
			// Config.URL is matched by exact string equality against two base addresses, and each
			// match loads the live page from that same host. Anything else falls through to the
			// default host, including a base address that differs only by a missing trailing
			// slash.
			if("http://192.168.13.70:9000/".equals(Config.URL)){
				url = "http://192.168.13.70:9502/webapp/onlive.html#/onlive";
			} else if ("http://192.168.2.178:8083/".equals(Config.URL)) {
				url = "http://192.168.2.178:8083/webapp/onlive.html#/onlive";
			} else {
				url = "http://live.travel.example/webapp/onlive.html#/onlive";
			}
			talentlive.putExtra("url",url);
			talentlive.putExtra("isThirdData", false);
			startActivity(talentlive);
			break;
		case R.id.rl_smarttravel_lingyou://行程助手
			Intent guide = new Intent(mContext,XWebViewActivity.class);
			guide.putExtra("url", "http://www.trip-helper.example/wap/partner/index.html");
			guide.putExtra("isThirdData", "false");
			startActivity(guide);
			break;
		case R.id.rl_smarttravel_sceniclive://景区直播
			// The scenic live list opens with no extras.
			Intent secnicLive = new Intent(mContext,ScenicLiveListActivity.class);
			mContext.startActivity(secnicLive);
			break;
		case R.id.rl_smarttravel_tripindex://旅游指数
			Intent tripindex = new Intent(mContext,TradeActivity.class);
			startActivity(tripindex);
			break;
		case R.id.rl_smarttravel_voiceexplain://语音导游
			// Config.SELECT_CITY is read at tap time, so the search opens pre-filled with whatever
			// city is selected then, and isPiao is passed as false.
			Intent intent=new Intent(mContext, ScenicSearchActivity.class);
			intent.putExtra("isPiao", false);
			intent.putExtra("keyWord", Config.SELECT_CITY);
			startActivity(intent);
			break;
		// Taps from any other view id do nothing.
		default:
			break;
		}
	}

}

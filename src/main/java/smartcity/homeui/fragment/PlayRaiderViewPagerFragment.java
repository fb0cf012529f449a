/*
 * Hosts the travel-guide tab pager for one city. newInstance stores the city in the fragment
 * arguments, and onCreate reads it back. onSetupTabAdapter then adds four tabs in the order play,
 * eat, shop, wen. Each tab gets a Bundle with its byte type and the city, and its title comes by
 * position from R.array.play_raider.
 */
package smartcity.homeui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.welnovel.R;

import smartcity.homeui.adapter.ViewPageFragmentAdapter;
import smartcity.homeui.fragment.base.BaseViewPagerFragment;

/**
 * 首页-玩乐攻略
 */
public class PlayRaiderViewPagerFragment extends BaseViewPagerFragment
{
	/**
	 * Key under which each tab's Bundle carries one of the TYPE_ bytes below.
	 */
	public static final String TAB_TYPE = "tab_type";
	/** 美食tab的类型 */
	public static final byte TYPE_EAT = 0;
	/** 购物tab的类型 */
	public static final byte TYPE_SHOP = 1;
	/** 玩tab的类型 */
	public static final byte TYPE_PLAY = 2;
	/** 问tab的类型 */
	public static final byte TYPE_WEN = 3;
	private String mCurrentCity;//当前城市
	/**
	 * The city goes into the arguments Bundle, which the framework keeps when the fragment is
	 * recreated.
	 */
	public static PlayRaiderViewPagerFragment newInstance(String currentCity) {
		PlayRaiderViewPagerFragment newFragment = new PlayRaiderViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("currentCity", currentCity);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurrentCity = getArguments().getString("currentCity");
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Titles are read at indexes 0 to 3, so the array needs at least four entries, or an
		// ArrayIndexOutOfBoundsException is thrown.
		String[] title = getResources().getStringArray(R.array.play_raider);
		Log.e("Tab个数是:", ""+title.length);
		//玩
		Bundle play = new Bundle();
		play.putByte(TAB_TYPE, TYPE_PLAY);
		play.putString("currentCity", mCurrentCity);
		// Tab order differs from the TYPE_ values: the first tab carries TYPE_PLAY, which is 2.
		adapter.addTab(title[0], "play", PlayFragment.class, play);
		//吃
		Bundle eat = new Bundle();
		eat.putByte(TAB_TYPE, TYPE_EAT);
		eat.putString("currentCity", mCurrentCity);
		adapter.addTab(title[1], "eat", EatFragment.class, eat);
		//购
		Bundle shop = new Bundle();
		shop.putByte(TAB_TYPE, TYPE_SHOP);
		shop.putString("currentCity", mCurrentCity);
		adapter.addTab(title[2], "shop", ShopFragment.class, shop);
		//问
		Bundle wen = new Bundle();
		wen.putByte(TAB_TYPE, TYPE_WEN);
		wen.putString("currentCity", mCurrentCity);
		adapter.addTab(title[3], "wen", WenFragment.class, wen);
	}
}

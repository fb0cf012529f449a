/*
 * Hosts a two-page ViewPager with tab titles above it: the first page is a SpecialOfferFragment
 * and the second a VacationFragment. refreshHolderView accepts a list of either kind, picks the
 * child page from the type of the first element, hands the data over and then resizes the pager.
 * The pager height is set explicitly from Config.specialoffer_height or Config.vacation_height on
 * each data refresh and on each page change. Page changes from swipes, title taps or
 * setPageSelected all update the selected title, toggle the bottom "more" row and are reported to
 * a StrategyChangeListener, which must be set first.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.ArrayList;
import java.util.List;

import smartcity.businessui.activity.HotelActivity;
import smartcity.homeui.adapter.StrategyAdapter;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.VacationData;

/**
 * 首页攻略模块
 * 
 */
public class StrategyFragment<T> extends BaseFragment<List<T>> implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Both child fragments are created once in initView and kept so refreshHolderView can route
	 * data to them; they are the pager's pages 0 and 1.
	 */
	private SpecialOfferFragment mSpecialOfferFragment;
	private VacationFragment mVacationFragment;
	private TextView tv_specialoffers, tv_vacation,tv_more_specialoffers;
	/**
	 * The bottom "more" row is hidden when page 1 is selected and shown again for any other page.
	 */
	private View mTvMoreBottom;
	private ViewPager vp_strategy;
	/**
	 * This must be set through setStrategyChangeListener before any page change, because
	 * onPageSelected calls it without a null check.
	 */
	private StrategyChangeListener strategyChangeListener;

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_homeactivity_strategy;
	}

	@Override
	protected void initView() {
		tv_specialoffers = (TextView) mRootView
				.findViewById(R.id.tv_homeactivity_strategy_specialoffers);
		tv_vacation = (TextView) mRootView
				.findViewById(R.id.tv_homeactivity_strategy_vacation);
		tv_more_specialoffers = (TextView) mRootView
				.findViewById(R.id.tv_more_specialoffers);
		mTvMoreBottom = mRootView.findViewById(R.id.rl_more_bottom);
		vp_strategy = (ViewPager) mRootView
				.findViewById(R.id.vp_homeactivity_strategy);// strategy
		// Page 0 is the initial page, so its title starts selected to match, and changeTitleState
		// keeps the titles in step afterward.
		tv_specialoffers.setSelected(true);
		List<Fragment> fragments = new ArrayList<Fragment>();
		mSpecialOfferFragment = new SpecialOfferFragment();
		mVacationFragment = new VacationFragment();
		fragments.add(mSpecialOfferFragment);
		fragments.add(mVacationFragment);
		// The list order fixes the page positions: index 0 is special offers and index 1 is
		// vacation, which every position check in this class assumes. The child fragment manager
		// is used because the pages are nested inside this fragment.
		StrategyAdapter mStrategyAdapter = new StrategyAdapter(
				getChildFragmentManager(), fragments);
		vp_strategy.setAdapter(mStrategyAdapter);
	}

	@Override
	protected void initListener() {
		vp_strategy.addOnPageChangeListener(this);
		tv_specialoffers.setOnClickListener(this);
		tv_vacation.setOnClickListener(this);
		tv_more_specialoffers.setOnClickListener(this);
	}

	@Override
	protected void refreshHolderView(List<T> data) {
		// Only the first element decides the type. An empty list throws IndexOutOfBoundsException,
		// and a list of any other type reaches no child but still triggers the resize below.
		if (data.get(0) instanceof PlayInCityData) {
			List<PlayInCityData> mData = (List<PlayInCityData>) data;
			mSpecialOfferFragment.setDataAndRefreshView(mData);
		} else if (data.get(0) instanceof VacationData) {
			List<VacationData> mData = (List<VacationData>) data;
			mVacationFragment.setDataAndRefreshView(mData);
		}
		// This resizes for the page currently shown, not for the one just filled. For example,
		// filling page 1 while page 0 is visible reapplies the special-offer height.
		setViewPagerHeightBasedOnChild(vp_strategy.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		changeTitleState(position);
		setViewPagerHeightBasedOnChild(position);
		mTvMoreBottom.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
		strategyChangeListener.onPageSelectChanged(position);
	}

	/**
	 * 改变ViewPager上方title状态
	 * 
	 * @param position
	 */
	private void changeTitleState(int position) {
		// Positions other than 0 or 1 leave both titles unchanged.
		if (position == 0) {
			tv_specialoffers.setSelected(true);
			tv_vacation.setSelected(false);
		} else if (position == 1) {
			tv_specialoffers.setSelected(false);
			tv_vacation.setSelected(true);
		}
	}

	/**
	 * viewPager高度适配
	 * 
	 * @param position
	 */
	private void setViewPagerHeightBasedOnChild(int position) {
		PagerAdapter mPageAdapter = vp_strategy.getAdapter();
		if (mPageAdapter != null) {
			ViewGroup.LayoutParams params = vp_strategy.getLayoutParams();
			// Only position 0 uses the special-offer height, and every other position uses the
			// vacation height. Both values are whatever was last stored in Config when this runs.
			params.height = position == 0 ? Config.specialoffer_height : Config.vacation_height;
			vp_strategy.setLayoutParams(params);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_homeactivity_strategy_specialoffers:
			vp_strategy.setCurrentItem(0);
			break;
		case R.id.tv_homeactivity_strategy_vacation:
			vp_strategy.setCurrentItem(1);
			break;
		case R.id.tv_more_specialoffers:
			// Opens the hotel listing with an empty businessType and the currently selected city.
			Intent intent = new Intent(mContext, HotelActivity.class);
			intent.putExtra("businessType", "");
			intent.putExtra("selectCity", Config.SELECT_CITY);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Changing the item this way goes through onPageSelected just like a swipe, so the titles, the
	 * height and the listener all update. Selecting the page already shown triggers nothing.
	 */
	public void setPageSelected(int page){
		vp_strategy.setCurrentItem(page);
	}
	
	public int getCurrentPage(){
		return vp_strategy.getCurrentItem();
	}

	public void setStrategyChangeListener(StrategyChangeListener strategyChangeListener) {
		this.strategyChangeListener = strategyChangeListener;
	}
	/**
	 * The listener is told the position of each newly selected page.
	 */
	public interface StrategyChangeListener{
		public void onPageSelectChanged(int position);
	}
}

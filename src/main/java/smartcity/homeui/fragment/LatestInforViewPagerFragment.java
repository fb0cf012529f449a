/*
 * Hosts the latest-information tabs: it keeps the city given to newInstance and adds two tab
 * fragments, news and dynamics. Each tab gets a bundle with its type byte and the same city.
 */
package smartcity.homeui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.welnovel.R;

import smartcity.homeui.adapter.ViewPageFragmentAdapter;
import smartcity.homeui.fragment.base.BaseViewPagerFragment;

/**
 * 功能 ： 相关最新信息界面
 */
public class LatestInforViewPagerFragment extends BaseViewPagerFragment {

    /**
     * Bundle key under which each tab's type byte is stored.
     */
    public static final String TAB_TYPE = "tab_type";
    public static final byte TYPE_TRAVEL_NEWS = 0; //旅游新闻
    public static final byte TYPE_TRAVEL_DYNAMIC = 1; //旅游动态
    /**
     * Only the first two type constants are put into tab bundles here.
     */
    public static final byte TYPE_COUNT_REPORT = 2;  // 统计报表
    public static final byte TYPE_TRAIN_CHECK = 3;   // 全域旅游  培训考核

    private String mCurrentCity;

    /**
     * The city travels in the fragment arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static LatestInforViewPagerFragment newInstance(String currentCity) {

        LatestInforViewPagerFragment newFragment = new LatestInforViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentCity", currentCity);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was created through newInstance, so this line
        // needs that path.
        mCurrentCity = getArguments().getString("currentCity");
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The string array must hold at least two titles; only indices 0 and 1 are used, even when
        // it has more.
        String[] title = getResources().getStringArray(R.array.latest_news);
        Log.e("Tab个数是:", title.length + "");
        // 旅游新闻
        Bundle travle_news = new Bundle();
        travle_news.putByte(TAB_TYPE, TYPE_TRAVEL_NEWS);
        travle_news.putString("currentCity", mCurrentCity);
        adapter.addTab(title[0], "travel_news", TravelNewsFragment.class, travle_news);
        // 旅游动态
        Bundle travel_dynamic = new Bundle();
        travel_dynamic.putByte(TAB_TYPE, TYPE_TRAVEL_DYNAMIC);
        travel_dynamic.putString("currentCity", mCurrentCity);
        adapter.addTab(title[1], "travel_dynamic", TravelDynamicFragment.class, travel_dynamic);
    }
}

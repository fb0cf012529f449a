/*
 * Shows featured guide items in a horizontal list under a "特色攻略" module title. Tapping an item
 * opens the web view activity with that item's detail URL, title and profile, and the "更多攻略" link
 * opens PlayRaiderActivity for the selected city. initListener creates the backing list and
 * adapter, so refreshHolderView and onItemClick need it to have run first.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;

import smartcity.homeui.activity.PlayRaiderActivity;
import smartcity.homeui.adapter.HomeFeatureAdapter;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.view.HomeModuleTitleView;
import smartcity.view.HorizontalListView;

/**
 * 描述: 特色攻略
 */
public class FeatureLineFragment extends BaseFragment<ArrayList<LatestInformationBean.LatestInformation>> implements AdapterView.OnItemClickListener {
    private HorizontalListView mHlvContent;
    private HomeFeatureAdapter homeFeatureAdapter;
    private ArrayList<LatestInformationBean.LatestInformation> mData;
    private TextView mTvMore;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_featureline;
    }

    @Override
    protected void initView() {
        mHlvContent = (HorizontalListView) mRootView.findViewById(R.id.hlv_feature_content);
        HomeModuleTitleView mHomeModuleTitleView = (HomeModuleTitleView) mRootView.findViewById(R.id.home_featurestrategy_moduletitle);
        mHomeModuleTitleView.setTitle("特色攻略");
        mTvMore = mHomeModuleTitleView.getMore();
        mTvMore.setText("更多攻略");
    }

    @Override
    protected void initListener() {
        mHlvContent.setOnItemClickListener(this);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlayRaiderActivity.class);
                // The selected city is read from Config when the link is tapped, so the value
                // current at that moment is passed as "currentCity".
                intent.putExtra("currentCity", Config.SELECT_CITY);
                startActivity(intent);
            }
        });
        // The list and adapter are created once; later calls attach the same adapter again, so
        // loaded items survive.
        if (homeFeatureAdapter == null) {
            mData = new ArrayList<>();
            homeFeatureAdapter = new HomeFeatureAdapter(mContext, mData);
        }
        mHlvContent.setAdapter(homeFeatureAdapter);
    }

    @Override
    protected void refreshHolderView(ArrayList<LatestInformationBean.LatestInformation> data) {
        // Fills the same list object the adapter holds, which lets notifyDataSetChanged show the
        // new items without building a new adapter.
        mData.clear();
        mData.addAll(data);
        homeFeatureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mData != null) {
            Intent intent = new Intent(mContext, XWebViewActivity.class);   //xWebView
            // position indexes mData directly, matching the order the adapter was given.
            intent.putExtra("url", mData.get(position).getDetailUrl());
            intent.putExtra("title", mData.get(position).getTitle());
            intent.putExtra("abstract", mData.get(position).getStrategyProfile());
            mContext.startActivity(intent);
        }
    }
}

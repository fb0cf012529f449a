/*
 * Renders the home news block: up to two headline links and a warning line. refreshHolderView
 * decides what it received by the type of the first element: a String is taken as warning text, a
 * LatestInformation list as headlines. Headline fields are kept in member fields, and clicks later
 * use them to open the web view activity. The warning text also persists in a field, so once one
 * has arrived the warning panel stays visible through later news refreshes.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.List;

import smartcity.homeui.bean.LatestInformationBean;

/**
 * 描述: 最新资讯
 */
public class NewsFragment<T> extends BaseFragment<List<T>> implements View.OnClickListener {
    private TextView tv_first;
    private TextView tv_sceond;
    private TextView tv_suggestion;
    private LinearLayout ll_warning;
    private TextView news_divide;
    private List<LatestInformationBean.LatestInformation> mNewsData;
    private String mWarnData;
    private String firstDetailUrl, sceondDetailUrl;
    private String mFirstTitle;
    private String mFirstContent;
    private String mSceondTitle;
    private String mSceondContent;
    private RelativeLayout rl_container;
    private static final String LatestInformation = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_news;
    }

    @Override
    protected void initView() {
        rl_container = (RelativeLayout) mRootView.findViewById(R.id.rl_news_container);
        ll_warning = (LinearLayout) mRootView.findViewById(R.id.ll_news_warning);
        tv_first = (TextView) mRootView.findViewById(R.id.tv_news_first);
        tv_sceond = (TextView) mRootView.findViewById(R.id.tv_news_sceond);
        tv_suggestion = (TextView) mRootView.findViewById(R.id.tv_news_suggestion);
        news_divide = (TextView) mRootView.findViewById(R.id.news_divide);
        //非智慧城市不显示资讯和分隔线
        rl_container.setVisibility(Config.IS_SMART_CITY ? View.VISIBLE : View.GONE);
        news_divide.setVisibility(!Config.IS_SMART_CITY ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        tv_first.setOnClickListener(this);
        tv_sceond.setOnClickListener(this);
    }


    @Override
    protected void refreshHolderView(List<T> data) {
        // An empty list clears both headline texts but keeps the stored URLs and warning, so the
        // earlier state still drives clicks and the warning panel.
        if (data.size() == 0) {
            tv_first.setText("");
            tv_sceond.setText("");
        } else if (data.get(0) instanceof String) {
            // Only the first string is used as the warning text; any further elements are ignored.
            mWarnData = (String) data.get(0);
            ll_warning.setVisibility(View.VISIBLE);
            tv_suggestion.setText(mWarnData);
        } else if (data.get(0) instanceof LatestInformationBean.LatestInformation) {
            mNewsData = (List<LatestInformationBean.LatestInformation>) data;
            LatestInformationBean.LatestInformation firstNewsInfo = ((List<LatestInformationBean.LatestInformation>) data).get(0);
            tv_first.setText(firstNewsInfo.getTitle());
            firstDetailUrl = firstNewsInfo.getDetailUrl();
            mFirstTitle = firstNewsInfo.getTitle();
            mFirstContent = firstNewsInfo.getStrategyProfile();
            // With a single item the second line becomes INVISIBLE, keeping its space, and an
            // invisible view receives no clicks.
            if (data.size() > 1) {
                LatestInformationBean.LatestInformation sceondNewsInfo = ((List<LatestInformationBean.LatestInformation>) data).get(1);
                tv_sceond.setVisibility(View.VISIBLE);
                tv_sceond.setText(sceondNewsInfo.getTitle());
                sceondDetailUrl = sceondNewsInfo.getDetailUrl();
                mSceondTitle = sceondNewsInfo.getTitle();
                mSceondContent = sceondNewsInfo.getStrategyProfile();
            } else {
                tv_sceond.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after every branch: the warning panel follows whether any warning has ever been
        // stored. The divider gets the same IS_SMART_CITY rule in both arms.
        if (mWarnData != null) {
            ll_warning.setVisibility(View.VISIBLE);
            if (Config.IS_SMART_CITY) {
                news_divide.setVisibility(View.VISIBLE);
            } else {
                news_divide.setVisibility(View.GONE);
            }
        } else {
            if (Config.IS_SMART_CITY) {
                news_divide.setVisibility(View.VISIBLE);
            } else {
                news_divide.setVisibility(View.GONE);
            }
            ll_warning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_news_first:
                // A null URL means no headline has been loaded yet, so the tap is ignored.
                if (firstDetailUrl != null) {
                    Intent intent = new Intent(mContext, XWebViewActivity.class); //xWebView
                    intent.putExtra("url", firstDetailUrl);
                    intent.putExtra("title", mFirstTitle);
                    intent.putExtra("abstract", mFirstContent);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_news_sceond:
                if (sceondDetailUrl != null) {
                    Intent intent = new Intent(mContext, XWebViewActivity.class);//xWebView
                    intent.putExtra("url", sceondDetailUrl);
                    intent.putExtra("title", mSceondTitle);
                    intent.putExtra("abstract", mSceondContent);
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}

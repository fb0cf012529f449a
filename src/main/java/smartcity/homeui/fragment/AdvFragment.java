/*
 * Shows a rotating ad banner and a weather line on the home screen, both fed through
 * setDataAndRefreshView from BaseFragment. After BaseFragment inflates the layout, initView binds
 * the pager and the weather label. refreshHolderView then branches on the payload's runtime type:
 * a WeatherBean.DataBean fills the label with a temperature range and a condition icon, and an
 * ArrayList becomes the pager's ad list. The pager's autoplay is stopped in onPause and restarted
 * in onResume.
 */
package smartcity.homeui.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.ArrayList;

import smartcity.homeui.bean.AdvBean;
import smartcity.homeui.bean.WeatherBean;
import smartcity.homeui.tools.WeatherHelper;
import smartcity.view.adv.AdvAdapter;
import smartcity.view.adv.RollPagerView;

/**
 * T is left open because one instance receives two unrelated payload types, weather data and the
 * ad list, and tells them apart at run time.
 */
public class AdvFragment<T> extends BaseFragment<T> implements View.OnClickListener {
    private RollPagerView mRollViewPager;
    private View mTvReload;
    private TextView mTvWeather;
    /**
     * Ad list handed to the pager adapter; initListener only ensures it is non-null until a list
     * payload replaces it.
     */
    private ArrayList<AdvBean.AdvData> mAdvListData;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_adv;
    }

    @Override
    protected void initView() {
        mRollViewPager = (RollPagerView) mRootView.findViewById(R.id.roll_view_pager);
        mRollViewPager.setOnClickListener(this);
        mTvReload = mRootView.findViewById(R.id.tv_adv_reload);
        mTvWeather = (TextView) mRootView.findViewById(R.id.tv_adv_weather);
        // The reload view starts hidden, and this is the only place the class touches it.
        mTvReload.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        if (mAdvListData == null) {
            mAdvListData = new ArrayList<>();
        }
    }

    @Override
    protected void refreshHolderView(T data) {
        if (data instanceof WeatherBean.DataBean) {
            WeatherBean.DataBean mWeatherData = (WeatherBean.DataBean) data;
            String min = mWeatherData.getMin();
            String max = mWeatherData.getMax();
            mTvWeather.setVisibility(View.VISIBLE);
            // For example, a min of "12" and a max of "20" give the text "12°-20°".
            mTvWeather.setText(min + "°-" + max + "°");
            String condTxt = mWeatherData.getCondTxt();
            if (!TextUtils.isEmpty(condTxt)) {
                int weatherDrawRes = WeatherHelper.getWeatherDrawRes(mContext, condTxt);
                // A non-positive result adds no icon, so an icon set by an earlier weather update
                // stays in place.
                if (weatherDrawRes > 0) {
                    setDrawableLeft(getResources().getDrawable(weatherDrawRes));
                }
            }
        } else if (data instanceof ArrayList) {
            // Any ArrayList payload is taken as the ad list, and a new adapter replaces the
            // pager's previous one.
            mAdvListData = (ArrayList<AdvBean.AdvData>) data;
            mRollViewPager.setAdapter(new AdvAdapter(mContext, mAdvListData));
            mRollViewPager.startPlay();
        }
    }

    private void setDrawableLeft(Drawable drawable) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvWeather.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roll_view_pager:
                if (!TextUtils.isEmpty(Config.SELECT_CITY)) {
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRollViewPager != null) {
            // Stops the auto-scroll timer while the fragment is not visible; onResume starts it
            // again.
            mRollViewPager.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRollViewPager != null) {
            mRollViewPager.startPlay();
        }
    }
}

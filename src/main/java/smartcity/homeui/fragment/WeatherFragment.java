/*
 * Shows a weather card made of a title, a temperature range and a condition icon, filled from the
 * WeatherBean.DataBean passed to refreshHolderView. initView looks up the views, and initListener
 * sets a hint text whose first two characters are tinted. Tapping the card opens TradeActivity,
 * and tapping the hint shows a toast. Fields that are empty in the data leave the matching view
 * unchanged.
 */
package smartcity.homeui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;

import smartcity.homeui.activity.TradeActivity;
import smartcity.homeui.bean.WeatherBean;
import smartcity.homeui.tools.WeatherHelper;

/**
 * 包 名: smartcity.homeui.fragment
 * 类 名：WeatherFragment
 */
public class WeatherFragment extends BaseFragment<WeatherBean.DataBean>
        implements View.OnClickListener {
    private LinearLayout mWeatherContainer;//天气容器
    private TextView mTvWeather;//天气语言
    private TextView mTvTemperature;//天气温度
    private TextView mTvTitle;//天气标题
    private ImageView mIvWeather;//天气图片


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_homeactivity_weather;
    }

    @Override
    protected void initView() {
        mWeatherContainer = (LinearLayout) mRootView.findViewById(R.id.ll_weather);
        mTvWeather = (TextView) mRootView.findViewById(R.id.tv_weather_language);
        mTvWeather.setOnClickListener(this);
        mTvTemperature = (TextView) mRootView.findViewById(R.id.tv_weather_temperature);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_weather_title);
        mIvWeather = (ImageView) mRootView.findViewById(R.id.iv_weather);
    }

    @Override
    protected void initListener() {
        setWeatherHint();
        mWeatherContainer.setOnClickListener(this);

    }

    //设置天气提示语言
    private void setWeatherHint() {
        String languageHint = getResources().getString(R.string.home_language);
        SpannableString span = new SpannableString(languageHint);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.home_text_hint));
        // Tints characters 0 and 1, so the hint string must be at least two characters long or
        // setSpan throws. INCLUSIVE_EXCLUSIVE means text inserted at the start is also tinted.
        span.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWeather.setText(span);
    }

    @Override
    protected void refreshHolderView(WeatherBean.DataBean data) {
        handleData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weather:
                Intent intent = new Intent(mContext, TradeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_weather_language:
                // Tapping the hint text only shows a toast and starts no activity.
                Toast.makeText(mContext, "该城市暂只支持中文", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 处理数据
     *
     * @param data
     */
    private void handleData(WeatherBean.DataBean data) {
        //Title
        String title = data.getTitle();
        // An empty title keeps whatever the title view already shows.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        //Temperature
        String min = data.getMin();
        String max = data.getMax();
        // The range is shown only when max is present; a missing min becomes "-". For example, min
        // "18" and max "25" give "18~25℃", and an empty min with max "25" gives "-~25℃".
        if (!TextUtils.isEmpty(max)) {
            if (TextUtils.isEmpty(min)) {
                min = "-";
            }
            String temperature = min + "~" + max + "℃";
            mTvTemperature.setText(temperature);
        }
        //Weather
        String condTxt = data.getCondTxt();
        if (!TextUtils.isEmpty(condTxt)) {
            // The condition text is mapped to a drawable id, and only positive ids are decoded.
            int weatherDrawRes = WeatherHelper.getWeatherDrawRes(mContext, condTxt);
            if (weatherDrawRes > 0) {
                Bitmap res = BitmapFactory.decodeResource(getResources(),weatherDrawRes);
                // decodeResource returns null when the resource cannot be decoded as a bitmap, and
                // in that case the previous image is kept.
                if(res!=null) {
                    mIvWeather.setImageBitmap(res);
                }
            }
        }
    }
}

/*
 * Shows a city travel-index screen: a round index gauge, a horizontal strip of weather tips, and
 * two wrapping groups of journey and life tips for one city. onCreate takes the city from
 * Config.SELECT_CITY, builds the Handler and views, then calls initData. initData checks the
 * network, shows a progress dialog and sends a JSON request through ToolSOAP. A successful reply
 * is parsed into TradeBean and passed to handleData, which fills every section, while the Handler
 * reveals the content and closes the dialog. Typing in the search box swaps the search icons with
 * a short animation, and an accepted city name reloads the page.
 */
package smartcity.homeui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.ThirdWebActivity;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.TradeItemAdapter;
import smartcity.homeui.bean.TradeBean;
import smartcity.homeui.bean.TradeWeatherTipsBean;
import smartcity.homeui.tools.WeatherHelper;
import smartcity.util.Common;
import smartcity.util.saop.ToolSOAP;
import smartcity.view.EquallyLayout;
import smartcity.view.HorizontalListView;
import smartcity.view.StatusView;
import smartcity.view.TradeIndexRoundProgressBar;

/**
 * Activity that also handles the clicks of both back buttons, the right search button and the five
 * transport entries, dispatching them by view id in onClick.
 */
public class TradeActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * Created in onCreate for this instance, so posted messages reach this activity.
     */
    private Handler mHandler;
    /**
     * Handler message codes: LOAD_DATA_FINISH reveals the content container and closes the dialog,
     * while LOADING_DISMISS only closes the dialog.
     */
    private static final int LOAD_DATA_FINISH = 1;
    private static final int LOADING_DISMISS = -2;
    private View backbtn;
    private TextView titleTv;
    private TradeIndexRoundProgressBar mRpbIndex;
    private HorizontalListView mHlvContent;
    private TradeItemAdapter tradeItemAdapter;
    private List<TradeWeatherTipsBean> weatherTipsList;
    /**
     * City name sent as the request Data and shown as the gauge's third text; it starts from
     * Config.SELECT_CITY and is replaced by each accepted search.
     */
    private String city;
    private EquallyLayout mElLiveTips;
    private EquallyLayout mElTrevalTips;
    private View mLlLiftHint;
    private View mLlTravelHint;
    private View mIvSearchLeft;
    private View mIvSearchRight;
    private EditText mEtSearch;
    /**
     * Pixel height and width of the left search icon, captured on the first frame of
     * doAnimateLeftHide while height is still 0; both animations scale the icons from these
     * values.
     */
    private int height;
    private int width;
    /**
     * True while the search box is empty, so the hide-left animation runs once per change from
     * empty to non-empty rather than on every keystroke.
     */
    private boolean needAnimator = true;
    private View mViewContainer;
    private StatusView mViewStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade);
        city = Config.SELECT_CITY;
        // Order matters: the Handler and views must exist before initData, because initData uses
        // mViewStatus and mViewContainer and its callbacks post to mHandler.
        initHandle();
        initViews();
        initData();
    }

    private void initHandle() {
        // Created on the main thread in onCreate, so handleMessage runs on that thread's looper,
        // where touching views is allowed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD_DATA_FINISH:
                        // The container is only GONE after a network-error pass through initData,
                        // so the swap back from the status view happens just once per recovery.
                        if (mViewContainer.getVisibility() == View.GONE) {
                            mViewContainer.setVisibility(View.VISIBLE);
                            mViewStatus.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                        break;
                    case LOADING_DISMISS:
                        dismissLoadingDialog();
                        break;
                }

                super.handleMessage(msg);
            }
        };

    }

    /**
     * The null check lets a message close the dialog even if showLoadingDialog never assigned one.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the dialog in progressDialog so the Handler can close it once the request ends.
     */
    private void showLoadingDialog() {
        progressDialog = MyProgressDialog.GetDialog(this);
    }

    private void initViews() {
        // 顶部导航栏
        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.nav_title_tv);
        titleTv.setText("城市旅游指数");
        mRpbIndex = (TradeIndexRoundProgressBar) findViewById(R.id.rpb_trade_index);
        mHlvContent = (HorizontalListView) findViewById(R.id.hlv_trade_content);
        // The adapter holds this same list object; suggestionDataToWeatherList clears and refills
        // it in place and then notifies, so the field must not be reassigned.
        weatherTipsList = new ArrayList<>();
        tradeItemAdapter = new TradeItemAdapter(this, weatherTipsList);
        mHlvContent.setAdapter(tradeItemAdapter);
        mElLiveTips = (EquallyLayout) findViewById(R.id.el_trad_live_tips);
        // Both spacing arguments are 10dp converted to pixels; the travel group below uses the
        // same values.
        mElLiveTips.setSpace(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        mElTrevalTips = (EquallyLayout) findViewById(R.id.el_trad_treval_tips);
        mElTrevalTips.setSpace(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        mLlTravelHint = findViewById(R.id.ll_trade_travel_hint);
        mLlLiftHint = findViewById(R.id.ll_trade_lift_hint);
        mIvSearchLeft = findViewById(R.id.iv_trade_search_left);
        mIvSearchRight = findViewById(R.id.iv_trade_search_right);
        mIvSearchRight.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_trade_search);
        // A search starts only on the Done action with trimmed text longer than one character. For
        // example, " a " trims to "a" of length 1, so the not-found toast shows and false is
        // returned. The method returns true only when a reload began; otherwise the editor's
        // default handling applies.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                String cityNew = mEtSearch.getText().toString().trim();
                if (!"".equals(cityNew)) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!TextUtils.isEmpty(cityNew)) {
                            if (cityNew.length() <= 1) {
                                Toast.makeText(TradeActivity.this, "没有找到搜索结果，请重新输入", Toast.LENGTH_LONG).show();
                            } else {
                                /*隐藏软键盘*/
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                // city is set before initData so the new request and the gauge
                                // label both use the searched name.
                                city = cityNew;
                                initData();
                                flag = true;
                            }
                        }
                    }
                }
                return flag;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text becomes non-empty for the first time, the left icon shrinks and
                // the right button grows. Clearing the text resets the flag and reverses the
                // animation.
                if (!TextUtils.isEmpty(s)) {
                    if (needAnimator) {
                        needAnimator = false;
                        doAnimateLeftHide();
                    }
                } else {
                    needAnimator = true;
                    doAnimateRightHide();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mViewContainer = findViewById(R.id.ll_trade_container);
        mViewStatus = (StatusView) findViewById(R.id.status_view);
        mViewStatus.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
            @Override
            public void refreshClick() {
                initData();
            }
        });

        findViewById(R.id.iv_trade_back).setOnClickListener(this);
        findViewById(R.id.tv_trade_air).setOnClickListener(this);
        findViewById(R.id.tv_trade_train).setOnClickListener(this);
        findViewById(R.id.tv_trade_coach).setOnClickListener(this);
        findViewById(R.id.tv_trade_taxi).setOnClickListener(this);
        findViewById(R.id.tv_trade_rocket).setOnClickListener(this);
    }

    /**
     * Animates cVal from 0 to 1 over 200 ms. The left icon is scaled to cVal times the captured
     * size, and the right button to 1 - cVal, with its width widened by an extra 8dp. For example,
     * with a 40x40 icon and 8dp = 16px, at cVal 0.5 the left icon is 20x20 and the right button is
     * 20 high and 28 wide.
     */
    private void doAnimateRightHide() {
        // 执行动画：左侧搜索图标放大显示，右侧搜索按钮缩小隐藏
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();

                ViewGroup.LayoutParams ivPoiTypeLayoutParams = mIvSearchLeft.getLayoutParams();
                ivPoiTypeLayoutParams.height = (int) (height * cVal);
                ivPoiTypeLayoutParams.width = (int) (width * cVal);
                mIvSearchLeft.setLayoutParams(ivPoiTypeLayoutParams);

                ViewGroup.LayoutParams ivCancelParams = mIvSearchRight.getLayoutParams();
                ivCancelParams.height = (int) (height * (1 - cVal));
                ivCancelParams.width = (int) (((width + DensityUtil.dip2px(TradeActivity.this, 8)) * (1 - cVal)));
                mIvSearchRight.setLayoutParams(ivCancelParams);
            }
        });
    }

    /**
     * Mirror of doAnimateRightHide, running cVal from 1 down to 0. The left icon shrinks to
     * nothing while the right button grows to full height and to the width plus 8dp.
     */
    private void doAnimateLeftHide() {
        // 执行动画：左侧搜索图标缩小隐藏，右侧搜索按钮放大显示
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim.setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();

                // 首次执行时记录左侧图标的原始尺寸
                if (height == 0) {
                    height = (mIvSearchLeft.getBottom() - mIvSearchLeft.getTop());
                    width = mIvSearchLeft.getRight() - mIvSearchLeft.getLeft();
                }
                ViewGroup.LayoutParams ivPoiTypeLayoutParams = mIvSearchLeft.getLayoutParams();
                ivPoiTypeLayoutParams.height = (int) (height * cVal);
                ivPoiTypeLayoutParams.width = (int) (width * cVal);
                mIvSearchLeft.setLayoutParams(ivPoiTypeLayoutParams);

                ViewGroup.LayoutParams ivCancelParams = mIvSearchRight.getLayoutParams();
                ivCancelParams.height = (int) (height * (1 - cVal));
                ivCancelParams.width = (int) (((width + DensityUtil.dip2px(TradeActivity.this, 8)) * (1 - cVal)));
                mIvSearchRight.setLayoutParams(ivCancelParams);
            }
        });
    }

    /**
     * Without a network, the status view shows its error state and the content is hidden; the
     * status view's refresh click calls initData again. With a network, the dialog is shown before
     * the request is sent.
     */
    private void initData() {
        netConnection = GetNetworkInfo.getNetwork(this);
        if (!netConnection) {
            mViewStatus.showNetWorkErrorNoLogo();
            mViewContainer.setVisibility(View.GONE);
        } else {
            showLoadingDialog();
            // If building the JSON throws, params stays "" and the service is still called with
            // it.
            String params = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("RCode", "YOUR_RCODE");
                obj.put("ClientType", 0);
                obj.put("Module", "SmartTour");
                obj.put("Method", "SearchJourneyIndex");
                obj.put("Data", city);
                params = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // onSucced posts LOAD_DATA_FINISH 200 ms later before parsing. The dialog therefore
            // closes and the container appears whether or not the reply holds usable data.
            ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new ToolSOAP.WebServiceCallBack() {
                @Override
                public void onSucced(String result) {
                    mHandler.sendEmptyMessageDelayed(LOAD_DATA_FINISH,200);
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Both HasData and Success must be 1. optInt yields 0 for an absent key,
                        // so a reply missing either one goes to the else branch and toasts the
                        // server's Message.
                        if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
                            // The same text is parsed a second time with fastjson into TradeBean;
                            // a null bean or a null data body each produce the failure toast.
                            TradeBean tradeBean = JSON.parseObject(result, TradeBean.class);
                            if (tradeBean != null) {
                                handleData(tradeBean.getData());
                            } else {
                                Toast.makeText(TradeActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String message = obj.optString("Message");
                            Toast.makeText(TradeActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(TradeActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(String result) {
                    // Failure only closes the dialog and leaves the container's visibility as it
                    // was.
                    mHandler.sendEmptyMessage(LOADING_DISMISS);
                    Toast.makeText(TradeActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sets the gauge label to the current city and its progress to the returned index, then starts
     * its animation before filling the weather strip, journey tips and life tips.
     */
    private void handleData(TradeBean.DataBean result) {
        if(result==null){
            Toast.makeText(TradeActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
        }else{
            mRpbIndex.setThirdText(city);
            mRpbIndex.setProgress(result.getIndex());
            mRpbIndex.setAnimateStart();
            final TradeBean.DataBean.SuggestionListBean suggestionList = result.getSuggestionList();
            suggestionDataToWeatherList(suggestionList);
            final List<String> journeyTips = result.getJourneyTips();
            createJourneyTips(journeyTips);
            final List<String> lifeTips = result.getLifeTips();
            createLiftTipes(lifeTips);
        }
    }

    /**
     * A null or empty list hides both the header and the group. Otherwise it removes earlier
     * chips, so repeated searches don't pile up, and adds one 29dp-high TextView per tip with 5dp
     * horizontal and 4dp vertical padding.
     */
    private void createLiftTipes(List<String> lifeTips) {
        if (lifeTips == null || lifeTips.size() == 0) {
            mLlLiftHint.setVisibility(View.GONE);
            mElLiveTips.setVisibility(View.GONE);
        } else {
            mLlLiftHint.setVisibility(View.VISIBLE);
            mElLiveTips.setVisibility(View.VISIBLE);
            mElLiveTips.removeAllViews();
            for (int i = 0; i < lifeTips.size(); i++) {
                TextView textView = new TextView(TradeActivity.this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(TradeActivity.this, 29)));
                textView.setText(lifeTips.get(i));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tips_pick));
                textView.setTextColor(getResources().getColor(R.color.home_height_light));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setPadding(DensityUtil.dip2px(TradeActivity.this, 5), DensityUtil.dip2px(TradeActivity.this, 4), DensityUtil.dip2px(TradeActivity.this, 5), DensityUtil.dip2px(TradeActivity.this, 4));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                mElLiveTips.addView(textView);
            }
        }
    }

    /**
     * Works the same as createLiftTipes for journey tips, but each chip gets 10dp horizontal
     * padding and no vertical padding.
     */
    private void createJourneyTips(List<String> journeyTips) {
        if (journeyTips == null || journeyTips.size() == 0) {
            mLlTravelHint.setVisibility(View.GONE);
            mElTrevalTips.setVisibility(View.GONE);
        } else {
            mLlTravelHint.setVisibility(View.VISIBLE);
            mElTrevalTips.setVisibility(View.VISIBLE);
            mElTrevalTips.removeAllViews();
            for (int i = 0; i < journeyTips.size(); i++) {
                TextView textView = new TextView(TradeActivity.this);
                textView.setText(journeyTips.get(i));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(TradeActivity.this, 29)));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tips_pick));
                textView.setTextColor(getResources().getColor(R.color.home_height_light));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setPadding(DensityUtil.dip2px(TradeActivity.this, 10), 0, DensityUtil.dip2px(TradeActivity.this, 10), 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                mElTrevalTips.addView(textView);
            }
        }
    }

    /**
     * Rebuilds the strip in a fixed order: weather, air quality if present, then dress, car wash,
     * travel and sport. The strip therefore has 5 or 6 entries, and a null suggestion list just
     * hides it.
     */
    private void suggestionDataToWeatherList(TradeBean.DataBean.SuggestionListBean suggestionList) {
        if(suggestionList==null){
            mHlvContent.setVisibility(View.GONE);
        }else{
            mHlvContent.setVisibility(View.VISIBLE);
            // Clearing first makes the strip show only the latest city's entries.
            if (weatherTipsList.size() > 0) {
                weatherTipsList.clear();
            }
            final TradeBean.DataBean.SuggestionListBean.WeatherBean weather = suggestionList.getWeather();
            TradeWeatherTipsBean tradeBean = new TradeWeatherTipsBean();
            // The weather description joins the minimum and maximum temperatures; for example, min
            // 12 and max 20 give "12℃~20℃".
            tradeBean.setDes(weather.getMin() + "℃~" + weather.getMax() + "℃");
            final String condTxt = weather.getCondTxt();
            if (!TextUtils.isEmpty(condTxt)) {
                // The icon comes from WeatherHelper when it returns a positive resource id and
                // falls back to the sunny drawable otherwise. With empty condition text, a fixed
                // subtitle and the sunny drawable are used.
                int weatherDrawRes = WeatherHelper.getWeatherDrawRes(this, condTxt);
                if (weatherDrawRes > 0) {
                    tradeBean.setDrawRes(weatherDrawRes);
                } else {
                    tradeBean.setDrawRes(R.drawable.weather_sunny);
                }
                tradeBean.setSubTitle(condTxt);
            } else {
                tradeBean.setSubTitle("晴");
                tradeBean.setDrawRes(R.drawable.weather_sunny);
            }
            weatherTipsList.add(tradeBean);

            final TradeBean.DataBean.SuggestionListBean.AqiBean aqi = suggestionList.getAqi();
            // The air-quality entry is added only when aqi exists and its quality text is
            // non-empty.
            if (aqi != null && !TextUtils.isEmpty(aqi.getQlty())) {
                TradeWeatherTipsBean apiBean = new TradeWeatherTipsBean();
                apiBean.setDes(aqi.getQlty());
                apiBean.setSubTitle("空气质量");
                apiBean.setDrawRes(R.drawable.icon_weather_pm);
                weatherTipsList.add(apiBean);
            }
            // Each of the next four entries pairs a fixed icon and subtitle with the brief text
            // (getBrf) of one suggestion category.
            final TradeBean.DataBean.SuggestionListBean.SuggestionBean suggestion = suggestionList.getSuggestion();

            final TradeBean.DataBean.SuggestionListBean.SuggestionBean.DrsgBean drsg = suggestion.getDrsg();
            final TradeWeatherTipsBean tradeWeatherTipsBean = new TradeWeatherTipsBean();
            tradeWeatherTipsBean.setDrawRes(R.drawable.icon_weather_dress);
            tradeWeatherTipsBean.setSubTitle("穿衣");
            tradeWeatherTipsBean.setDes(drsg.getBrf());
            weatherTipsList.add(tradeWeatherTipsBean);

            final TradeBean.DataBean.SuggestionListBean.SuggestionBean.CwBean cw = suggestion.getCw();
            final TradeWeatherTipsBean twtb1 = new TradeWeatherTipsBean();
            twtb1.setDrawRes(R.drawable.icon_weather_carwash);
            twtb1.setSubTitle("洗车");
            twtb1.setDes(cw.getBrf());
            weatherTipsList.add(twtb1);

            final TradeBean.DataBean.SuggestionListBean.SuggestionBean.TravBean trav = suggestion.getTrav();
            final TradeWeatherTipsBean twtb2 = new TradeWeatherTipsBean();
            twtb2.setDrawRes(R.drawable.icon_weather_travel);
            twtb2.setSubTitle("旅行");
            twtb2.setDes(trav.getBrf());
            weatherTipsList.add(twtb2);

            final TradeBean.DataBean.SuggestionListBean.SuggestionBean.SportBean sport = suggestion.getSport();
            final TradeWeatherTipsBean twtb3 = new TradeWeatherTipsBean();
            twtb3.setDrawRes(R.drawable.icon_weather_sport);
            twtb3.setSubTitle("运动");
            twtb3.setDes(sport.getBrf());
            weatherTipsList.add(twtb3);

            // One notification after all additions lets the list redraw once with the complete
            // set.
            tradeItemAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The back key finishes the activity and reports the event as consumed; every other key goes
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }


    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                back();
                break;
            case R.id.iv_trade_search_right:
                // Uses the same rule as the Done action on the search box: trimmed text of two or
                // more characters hides the keyboard, sets city and reloads; a single character
                // shows the not-found toast.
                String cityNew = mEtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(cityNew)) {
                    if (cityNew.length() <= 1) {
                        Toast.makeText(TradeActivity.this, "没有找到搜索结果，请重新输入", Toast.LENGTH_LONG).show();
                    } else {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        city = cityNew;
                        initData();
                    }
                }
                break;
            case R.id.iv_trade_back:
                back();
                break;
            // Each transport entry opens a fixed mobile web page inside the app through goToXWeb.
            case R.id.tv_trade_air:
                goToXWeb("http://m.ctrip.com/html5/flight/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&sourceid=2189&popup=close&autoawaken=close&ouid=v1c4a5s6_0");
                break;
            case R.id.tv_trade_train:
                goToXWeb("http://m.ctrip.com/webapp/train/");
                break;
            case R.id.tv_trade_coach:
                goToXWeb("http://m.ctrip.com/webapp/bus/");
                break;
            case R.id.tv_trade_taxi:
                goToXWeb("http://m.ctrip.com/webapp/car/");
                break;
            case R.id.tv_trade_rocket:
                goToXWeb("http://m.ctrip.com/webapp/yueche?utmSource=busindex");
                break;
            default:
                break;
        }
    }


    /**
     * Starts ThirdWebActivity with the page address in the "url" extra; this activity stays on the
     * back stack beneath it.
     */
    private void goToXWeb(String uri) {
        Intent intent = new Intent(this, ThirdWebActivity.class);
        intent.putExtra("url", uri);
        startActivity(intent);
    }
}

/*
 * Shows a scenic spot's detail page: a header with an auto-scrolling picture carousel, indicator
 * dots, listener count, opening hours, price and a foldable introduction, then a list of voice
 * guide items played through the shared player in Config.player. onCreate releases any player left
 * by an earlier screen, binds views, attaches listeners and sends one SOAP request. A reply with
 * Success equal to 1 is parsed, fills the list and header, and starts the first item. The flags
 * isPlay, isPause and isPrepared, plus mCheckPosition, are shared by the player callbacks, the
 * seek bar, the list rows and the lifecycle methods, so each of them reads and updates the same
 * playback state. Two self-reposting Runnables move the seek bar every 500 ms and the carousel
 * every 2000 ms.
 */
package cn.welnovel.act.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.recordvideo.BaseActivity;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.MediaPlayerUtil;
import cn.welnovel.util.Utils;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.adpter.SmartmapDetailImagesAdapter;
import smartcity.bean.ScenicVoiceListBean;
import smartcity.bean.ScenicVoiceListData;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.LogUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.view.StatusView;

/**
 * Handles clicks for the play container, the map icon and the fold icon through onClick; the back
 * arrow has its own listener that stops playback before finishing.
 */
public class ScenicVoiceDetailActivity extends BaseActivity implements View.OnClickListener{
    ImageLoader loader;
    /**
     * 判断当前播放状态
     */
    private boolean isPlay,isPause,isPrepared;
    /**
     * 页面加载状态
     */
    private int mStatus = STATUS_FIRST_INT;
    private StatusView mStatusView;
    private RelativeLayout mScenicDetailView;
    private View mScenicDetailHeadView;
    private ListView mScenicDetailListView;
    private ImageView mScenicDetailTitleBack,mScenicDetailPlayCurr,mScenicDetailLocation,mScenicDetailFoldOpenIntroduce;
    private ViewPager mScenicDetailImages;
    private TextView mScenicDetailTitle,mScenicDetailListenerNum,mScenicDetailTime,mScenicDetailPrice,mScenicDetailIntroduce,mScenicDetailPlayMaxTime;
    private RelativeLayout mScenicDetailPlayCurrContainer,mScenicDetailProcessView;
    private LinearLayout mScenicDetailPoints,mScenicDetailTimeContainer,mScenicDetailPriceContainer,mScenicDetailPriceAndTimeContainer;
    private SmartmapDetailImagesAdapter mSmartmapDetailImagesAdapter;
    private ScenicDetailListViewAdapter mScenicDetailListViewAdapter;
    /**
     * Set only by processScenicVoiceData after a successful load; it stays null until then, which
     * is why onClick checks it before playing.
     */
    private ScenicVoiceListData mScenicVoiceListData;
    private Handler handler;
    /**
     * Created lazily in the first onPrepared, so it is null until some item has been prepared and
     * every caller checks it for null.
     */
    private AutoUpdateSeekbarProcess mAutoUpdateSeekbarProcess;
    private AutoScrollTask mAutoScrollTask;
    /**
     * One instance is reused: it unregisters itself after each layout pass, so it is added again
     * whenever the introduction text is replaced and must be measured anew.
     */
    private MyOnGlobalLayoutListener mMyOnGlobalLayoutListener;

    /**
     * mStatus starts at STATUS_FIRST_INT and any server reply moves it to STATUS_LOADING_REFRESH;
     * onStart and onDestroy compare against the first value to drive the loading animation.
     */
    public static final int STATUS_FIRST_INT = 0x65;
    public static final int STATUS_LOADING_MORE = 0x66;
    public static final int STATUS_LOADING_REFRESH = 0x67;
    public static final int STATUS_RELOADING = 0x68;

    /**
     * mCheckPosition is the index in the spot list of the item selected for playback;
     * mCurrProgress and mMaxProgress are player positions in milliseconds.
     */
    private int mScenicId,mCurrProgress,mMaxProgress,mCheckPosition = 0;


    private String mSource, mTitle;
    /**
     * Measured line count of the introduction text, filled in by MyOnGlobalLayoutListener and used
     * as the expanded height.
     */
    private int mDetailIntroduceLineCount;
    private boolean isCanOpenDetailIntroduce, isOpenDetailIntroduce;

    private SeekBar mScenicDetailSeekBar;
    /**
     * Holds the last position dragged by the user, or -1 when there has been no drag since the
     * last release, so a plain tap without movement does not seek.
     */
    private int mSeekBarChangedProgress = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initListener uses views found in initView and initHeadView, and
        // initData comes last because it sends the request whose callbacks use all of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_voice_detail);
        init();
        initView();
        initListener();
        initData();
    }

    /**
     * Reads the launch extras and releases whatever the shared player still holds, so audio from
     * an earlier screen stops before this one loads; scenicId falls back to 0 when the extra is
     * missing.
     */
    private void init() {
        loader = BMapApiDemoApp.getImageLoader();
        if (Config.player != null) {
            Config.player.release();
        }
        // Nulling the field makes the next playVoice build a fresh player and attach this
        // activity's listeners to it.
        Config.player = null;
        Intent intent = getIntent();
        mScenicId = intent.getIntExtra("scenicId",0);
        mSource = intent.getStringExtra("source");
        mTitle = intent.getStringExtra("title");
    }

    private void initView(){
        mStatusView = (StatusView)findViewById(R.id.status_view);
        // 整个详情页布局
        mScenicDetailView = (RelativeLayout) findViewById(R.id.smartmap_detail_view_new);
        // 语音列表ListView
        mScenicDetailListView = (ListView) findViewById(R.id.lv_scenicmap_detail_list);
        // 播放暂停控件
        mScenicDetailPlayCurr = (ImageView) findViewById(R.id.iv_scenicmap_detail_play_curr);
        // 播放暂停控件
        mScenicDetailPlayCurrContainer = (RelativeLayout) findViewById(R.id.rl_scenicmap_detail_play_curr);
        // 当前语音的总时长
        mScenicDetailPlayMaxTime = (TextView) findViewById(R.id.tv_scenicmap_detail_play_max_time);
        // 拖动条
        mScenicDetailSeekBar = (SeekBar) findViewById(R.id.sb_scenicmap_detail_seekbar);
        // The playback bar area; processScenicVoiceData hides it when the voice list is empty.
        mScenicDetailProcessView = (RelativeLayout) findViewById(R.id.rl_scenicdetail_process);
        // 标题返回按钮
        mScenicDetailTitleBack = (ImageView) findViewById(R.id.backbtn);
        // 景点名称显示
        mScenicDetailTitle = (TextView) findViewById(R.id.nav_title_tv);
        // The header must be inflated after the list view is found, because it is added to that
        // list as a header view.
        initHeadView();
    }

    private void initData() {
        // The title passed in is shown at once; setDetailHeadViewData replaces it with the name
        // from the server.
        if (!TextUtils.isEmpty(mTitle)){
            mScenicDetailTitle.setText(mTitle);
        }
        getScenicVoiceData();
    }

    private void initListener() {
        mScenicDetailLocation.setOnClickListener(this);
        mScenicDetailFoldOpenIntroduce.setOnClickListener(this);
        mScenicDetailPlayCurrContainer.setOnClickListener(this);
        mScenicDetailTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                finish();
            }
        });
        // Maps the carousel's virtual page to a dot: with 4 pictures, page 1073741821 gives
        // 1073741821 % 4 = 1, so the second dot lights up.
        mScenicDetailImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int size = position % mScenicVoiceListData.getScenicPictiures().size();
                setDetailPointSelect(size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pressing the carousel stops auto-scroll, and release or cancel restarts it; returning
        // false lets the ViewPager still handle the swipe itself.
        mScenicDetailImages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mAutoScrollTask != null) {
                            mAutoScrollTask.stop();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (mAutoScrollTask == null) {
                            mAutoScrollTask = new AutoScrollTask();
                        }
                        mAutoScrollTask.start();
                        break;
                }
                return false;
            }
        });
        mScenicDetailSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are recorded; the polling task's own setProgress calls arrive
                // with fromUser false and are ignored.
                if(fromUser){
                    mSeekBarChangedProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops while the thumb is held so the timer does not pull it away from
                // the finger.
                if (mAutoUpdateSeekbarProcess != null){
                    mAutoUpdateSeekbarProcess.stop();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag released while paused resumes playback first, so the seek below lands in
                // a playing stream; progress values are milliseconds because the bar's max is the
                // duration.
                if (isPrepared && isPause && Config.player != null && mSeekBarChangedProgress != -1) {
                    Config.player.start();
                    isPlay = true;
                    isPause = false;
                    setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
                    if (mScenicDetailListViewAdapter != null){
                        mScenicDetailListViewAdapter.notifyDataSetChanged();
                    }
                }
                if (isPrepared && Config.player != null && mSeekBarChangedProgress != -1) {
                    Config.player.seekTo(mSeekBarChangedProgress);
                }
                // Cleared after every release so the next release without a drag does nothing.
                mSeekBarChangedProgress = -1;
                if (mAutoUpdateSeekbarProcess != null){
                    mAutoUpdateSeekbarProcess.start();
                }
            }
        });
    }

    private void initHeadView() {
        // 塞头部数据
        mScenicDetailHeadView = View.inflate(this, R.layout.smartmap_scenic_detail_head_view, null);
        // Added before any adapter is set; the adapter is only attached later, in
        // processScenicVoiceData.
        mScenicDetailListView.addHeaderView(mScenicDetailHeadView);
        // 头部ViewPager
        mScenicDetailImages = (ViewPager)mScenicDetailHeadView.findViewById(R.id.vp_smartmap_detail_images);
        // 头部轮播图指示点
        mScenicDetailPoints = (LinearLayout) mScenicDetailHeadView.findViewById(R.id.ll_smartmap_detail_points);
        // 听过的次数
        mScenicDetailListenerNum = (TextView) mScenicDetailHeadView.findViewById(R.id.tv_scenicmap_detail_listener_num);
        // 查看地图
        mScenicDetailLocation = (ImageView) mScenicDetailHeadView.findViewById(R.id.iv_scenicmap_detail_location);
        // 营业时间
        mScenicDetailTime = (TextView) mScenicDetailHeadView.findViewById(R.id.tv_scenicmap_detail_time);
        mScenicDetailTimeContainer = (LinearLayout) mScenicDetailHeadView.findViewById(R.id.ll_scenicmap_detail_operation_time_container);
        // 价格
        mScenicDetailPriceContainer = (LinearLayout) mScenicDetailHeadView.findViewById(R.id.ll_scenicmap_detail_price_container);
        mScenicDetailPriceAndTimeContainer = (LinearLayout) mScenicDetailHeadView.findViewById(R.id.ll_scenicmap_detail_time_price_container);
        mScenicDetailPrice = (TextView) mScenicDetailHeadView.findViewById(R.id.tv_scenicmap_detail_price);
        // 景点介绍
        mScenicDetailIntroduce = (TextView) mScenicDetailHeadView.findViewById(R.id.tv_scenicmap_detail_introduce);
        mScenicDetailFoldOpenIntroduce = (ImageView) mScenicDetailHeadView.findViewById(R.id.iv_scenicmap_detail_fold_open_introduce);

        // Registered here so the introduction's line count is read after layout, when getLineCount
        // has a real value.
        mMyOnGlobalLayoutListener = new MyOnGlobalLayoutListener();
        mScenicDetailIntroduce.getViewTreeObserver().addOnGlobalLayoutListener(mMyOnGlobalLayoutListener);
    }

    private void getScenicVoiceData() {
        boolean netConnection = GetNetworkInfo.getNetwork(this);
        // With no network the request is not sent and the network error state shows, while the
        // empty state is used for a failed or empty load.
        if (netConnection == false) {
            mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
            Toast.makeText(this,"网络异常，请检查网络设置。", Toast.LENGTH_LONG).show();
        } else {
            // Shows the loading state while the request is in flight; both callbacks then replace
            // it.
            mStatusView.reLoading();
            String params = getScenicVoiceParams();
            ToolSOAP.callService(Common.URL,Common.NAMESPACE,Common.METHOD_NAME, params.toString(), new ToolSOAP.WebServiceCallBack() {
                @Override
                public void onSucced(String result) {
                    LogUtils.e("result", result);
                    mStatusView.hideLoading();
                    // Any reply ends the first-load phase, so onStart no longer restarts the
                    // loading animation.
                    mStatus = STATUS_LOADING_REFRESH;
                    // An empty reply only hides the loading view and shows neither data nor an
                    // error.
                    if (!TextUtils.isEmpty(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            int success = 0;
                            // optInt yields 0 when Success is missing or not a number, so such
                            // replies take the failure branch.
                            if((success = obj.optInt("Success"))==1){
                                ScenicVoiceListData data=parseScenicVoiceData(result);
                                processScenicVoiceData(data);
                            }else{
                                mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
                                Toast.makeText(ScenicVoiceDetailActivity.this, "获取详情页数据失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
                            Toast.makeText(ScenicVoiceDetailActivity.this, "获取详情页数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(String result) {
                    mStatus = STATUS_LOADING_REFRESH;
                    mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
                    Toast.makeText(ScenicVoiceDetailActivity.this, "获取详情页数据失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the request body: an envelope whose Module and Method pick the server operation, with
     * a nested Data object carrying the spot id, user id, source and a fixed vtype. If building
     * throws, an empty string is returned and sent as is.
     */
    private String getScenicVoiceParams() {
        String params = "";
        try {
            JSONObject Data = new JSONObject();
            Data.put("scenicId", mScenicId);
            Data.put("userId", Config.USERID);
            Data.put("source", mSource);
            Data.put("vtype", "-1");

            JSONObject obj = new JSONObject();
            obj.put("RCode", "RCODE_PLACEHOLDER");
            obj.put("ClientType", "1");
            obj.put("Module", "scenic");
            obj.put("Method", "getscenicofvoice");
            obj.put("Data", Data);
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Accepts parsed data, rejecting null data or a null spot list with the empty state. The
     * adapter is created once and afterwards only given the new list. An empty list still fills
     * the header, hides the playback bar and plays nothing, because startPlayScenicVoice ignores
     * an out-of-range index.
     */
    private void processScenicVoiceData(ScenicVoiceListData scenicVoiceListData) {
        if (scenicVoiceListData == null || scenicVoiceListData.getSpotlist() == null) {
            Toast.makeText(this,"语音正在更新中，敬请期待",Toast.LENGTH_SHORT).show();
            mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
            return;
        }

        mScenicVoiceListData = scenicVoiceListData;
        if (mScenicDetailListViewAdapter == null) {
            mScenicDetailListViewAdapter = new ScenicDetailListViewAdapter(this,mScenicVoiceListData.getSpotlist());
            mScenicDetailListView.setAdapter(mScenicDetailListViewAdapter);
        } else {
            mScenicDetailListViewAdapter.setScenicVoiceListData(scenicVoiceListData.getSpotlist());
            mScenicDetailListViewAdapter.notifyDataSetChanged();
        }

        if (scenicVoiceListData.getSpotlist().size() <= 0){
            Toast.makeText(this,"语音正在更新中，敬请期待",Toast.LENGTH_SHORT).show();
            mScenicDetailProcessView.setVisibility(View.GONE);
        }else{
            mScenicDetailProcessView.setVisibility(View.VISIBLE);
        }

        setDetailHeadViewData();
        // Plays the first item as soon as data arrives; mCheckPosition is not reset here and is 0
        // on the first load.
        startPlayScenicVoice(0);
    }

    private void setDetailHeadViewData() {
        if (mScenicVoiceListData == null){
            return;
        }
        // The server name replaces the title taken from the intent.
        mScenicDetailTitle.setText(mScenicVoiceListData.getSName());
        setDetailHeadViewImagesData(mScenicVoiceListData.getScenicPictiures());
        setDetailHeadViewPoints();

        // For source "0" the map icon opens the web map URL, so it is hidden when no URL came
        // back; other sources open the native map screen and always show it.
        if ("0".equals(mSource)){
            if (TextUtils.isEmpty(mScenicVoiceListData.getMapWapUrl())){
                mScenicDetailLocation.setVisibility(View.GONE);
            }else{
                mScenicDetailLocation.setVisibility(View.VISIBLE);
            }
        }else{
            mScenicDetailLocation.setVisibility(View.VISIBLE);
        }
        mScenicDetailListenerNum.setText(mScenicVoiceListData.getListionVoiceCount() + "收听");

        if (TextUtils.isEmpty(mScenicVoiceListData.getOpeningHours())){
            mScenicDetailTimeContainer.setVisibility(View.GONE);
        }else {
            mScenicDetailTimeContainer.setVisibility(View.VISIBLE);
            mScenicDetailTime.setText(mScenicVoiceListData.getOpeningHours());
        }

        // A positive price is shown as "¥" plus the price plus "起"; zero or less hides the price
        // text and its container.
        if (mScenicVoiceListData.getSalePrice() > 0){
            mScenicDetailPrice.setText("¥"+mScenicVoiceListData.getSalePrice()+"起");
        }else{
            mScenicDetailPrice.setVisibility(View.GONE);
            mScenicDetailPriceContainer.setVisibility(View.GONE);
        }


        // The shared row stays visible while at least one of price or opening hours is present.
        if (mScenicVoiceListData.getSalePrice() > 0 || !TextUtils.isEmpty(mScenicVoiceListData.getOpeningHours())){
            mScenicDetailPriceAndTimeContainer.setVisibility(View.VISIBLE);
        }else{
            mScenicDetailPriceAndTimeContainer.setVisibility(View.GONE);
        }

        mScenicDetailIntroduce.setText(Html.fromHtml(mScenicVoiceListData.getScenicMes()));

        // The carousel starts moving 2 seconds after the header is filled.
        mAutoScrollTask = new AutoScrollTask();
        mAutoScrollTask.start();
    }

    /**
     * Builds the dots, then starts the pager near the middle of a very large index range so it can
     * be swiped both ways. The start is rounded down to a multiple of the picture count so the
     * first picture shows: with 4 pictures, 1073741823 % 4 = 3, so it starts at 1073741820.
     */
    private void setDetailHeadViewPoints() {
        ArrayList<ScenicVoiceListData.ScenicPic> scenicPictiures = mScenicVoiceListData.getScenicPictiures();
        addDetailPoints(scenicPictiures);
        if (scenicPictiures != null && scenicPictiures.size() > 0) {
            int size = mScenicVoiceListData.getScenicPictiures().size();
            int item = Integer.MAX_VALUE / 2;
            int offset = item % size;
            mScenicDetailImages.setCurrentItem(item - offset);
        }
    }

    /**
     * Adds one 6 dp dot per picture, each after the first 10 dp from its neighbour, all disabled
     * so setDetailPointSelect can enable one. A single picture hides the dot row; a null or empty
     * list leaves it unchanged. removeAllViews keeps a reload from doubling the dots.
     */
    private void addDetailPoints(ArrayList<ScenicVoiceListData.ScenicPic> imgList){
        if (imgList != null &&imgList.size()>0){
            if (imgList.size() == 1){
                mScenicDetailPoints.setVisibility(View.GONE);
            }else{
                mScenicDetailPoints.setVisibility(View.VISIBLE);
                mScenicDetailPoints.removeAllViews();
                for (int i = 0;i<imgList.size();i++){
                    View point = new View(this);
                    point.setBackgroundResource(R.drawable.selector_vp_points);
                    int widthAndHeight = DensityUtil.dip2px(this, 6);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthAndHeight,widthAndHeight);
                    if (i != 0){
                        lp.leftMargin = DensityUtil.dip2px(this, 10);
                    }
                    point.setEnabled(false);
                    point.setLayoutParams(lp);
                    mScenicDetailPoints.addView(point);
                }
            }
        }
    }

    /**
     * Enables exactly the dot at position and disables every other one, so only one dot shows as
     * selected.
     */
    private void setDetailPointSelect(int position){
        for(int i = 0;i<mScenicDetailPoints.getChildCount();i++){
            mScenicDetailPoints.getChildAt(i).setEnabled(i == position);
        }
    }

    /**
     * Shows the chosen voice item's summary in the introduction area, or hides both the text and
     * the fold icon when the list is empty or the summary is blank.
     */
    private void setDetailHeadViewIntroduceData(int position) {
        if (mScenicVoiceListData != null
                && mScenicVoiceListData.getSpotlist() != null
                && mScenicVoiceListData.getSpotlist().size() > 0
                && !TextUtils.isEmpty(mScenicVoiceListData.getSpotlist().get(position).getSummaryTxt())) {
            mScenicDetailIntroduce.setVisibility(View.VISIBLE);
            mScenicDetailFoldOpenIntroduce.setVisibility(View.VISIBLE);
            mScenicDetailIntroduce.setText(mScenicVoiceListData.getSpotlist().get(position).getSummaryTxt());
        } else {
            mScenicDetailIntroduce.setVisibility(View.GONE);
            mScenicDetailFoldOpenIntroduce.setVisibility(View.GONE);
        }
        Utils.getViewHeight(mScenicDetailIntroduce);
    }

    private void setDetailHeadViewImagesData(ArrayList<ScenicVoiceListData.ScenicPic> scenicPics) {
        mSmartmapDetailImagesAdapter = new SmartmapDetailImagesAdapter(this, scenicPics);
        mScenicDetailImages.setAdapter(mSmartmapDetailImagesAdapter);
    }

    /**
     * Maps the whole reply onto ScenicVoiceListBean with FastJsonUtil and returns its data part.
     */
    private ScenicVoiceListData parseScenicVoiceData(String result) {
        ScenicVoiceListBean scenicVoiceListBean = FastJsonUtil.stringToObject(result, ScenicVoiceListBean.class);
        return scenicVoiceListBean.getData();
    }

    /**
     * Ignores an index past the end of the list. The flags turn to playing before preparation
     * finishes, so the list and button show playing while the file buffers.
     */
    private void startPlayScenicVoice(int position) {
        if (mScenicVoiceListData.getSpotlist().size() > position) {
            isPlay = true;
            isPause = false;
            String fileName = mScenicVoiceListData.getSpotlist().get(position).getFileName();
            playVoice(fileName);
        }
    }

    /**
     * 重新开始播放语音
     */
    public void restartPlayVoice() {
        if (mAutoUpdateSeekbarProcess != null){
            mAutoUpdateSeekbarProcess.start();
        }
        setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
        if (mScenicDetailListViewAdapter != null){
            mScenicDetailListViewAdapter.notifyDataSetChanged();
        }
        // Before preparation ends start_ does nothing, but the flags below clear isPause, so
        // onPrepared starts playback itself when buffering finishes.
        start_();
        isPlay = true;
        isPause = false;
    }

    /**
     * 暂停语音播放
     */
    public void pausePlayVoice() {
        if (mAutoUpdateSeekbarProcess != null){
            mAutoUpdateSeekbarProcess.stop();
        }
        setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
        if (mScenicDetailListViewAdapter != null){
            mScenicDetailListViewAdapter.notifyDataSetChanged();
        }
        // If the file is still buffering, pause_ does nothing; setting isPause then makes
        // onPrepared return without starting.
        pause_();
        isPlay = false;
        isPause = true;
    }

    /**
     * Releases the shared player as well as pausing the UI. With both flags false, the next press
     * of the main play button starts again from the first item.
     */
    public void stopPlayVoice() {
        if (mAutoUpdateSeekbarProcess != null){
            mAutoUpdateSeekbarProcess.stop();
        }
        setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
        if (mScenicDetailListViewAdapter != null){
            mScenicDetailListViewAdapter.notifyDataSetChanged();
        }
        stop_();
        isPlay = false;
        isPause = false;
    }

    /**
     * Loads an item's file into the shared player. The first call builds a player and attaches the
     * listeners; later calls use reset, which clears the old source but keeps the listeners.
     * isPrepared is cleared first so start_ and pause_ are skipped until the new file is ready.
     */
    private void playVoice(String fileName) {
        isPrepared = false;
        if (Config.player == null){
            Config.player = new MediaPlayer();
            setPlayerListener();
        }else{
            Config.player.reset();
        }
        try {
            Config.player.setDataSource(fileName);
            // Playback does not start here. The file buffers in the background and playback
            // starts in the OnPreparedListener, which also sets up the seek bar and the progress
            // polling.
            Config.player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If setting the source or preparing throws, the item is shown as not playing; isPause
            // is left as it was.
            isPlay = false;
            setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
            if (mScenicDetailListViewAdapter != null){
                mScenicDetailListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts only a prepared player; calling start on a player that is not prepared would put
     * MediaPlayer into its error state.
     */
    public void start_(){
        if(Config.player != null && isPrepared){
            Config.player.start();
        }
    }

    public void pause_(){
        if(Config.player != null && isPrepared){
            Config.player.pause();
        }
    }

    /**
     * A released MediaPlayer cannot be reused, so the field is nulled and the next playVoice
     * builds a new one.
     */
    public void stop_(){
        if(Config.player != null){
            Config.player.stop();
            Config.player.release();
            Config.player=null;
        }
    }

    private void setPlayerListener(){
        // Returning false means MediaPlayer calls the completion listener after an error, so a
        // failing item moves on to the next one.
        Config.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        Config.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration is in milliseconds; using it as the bar's max makes progress values
                // seekable positions.
                mMaxProgress = Config.player.getDuration();
                mScenicDetailSeekBar.setMax(mMaxProgress);
                setCurrPlayVoiceTime(mMaxProgress);
                isPrepared = true;
                // Paused while it buffered: it starts when the user resumes (restartPlayVoice).
                if (isPause) {
                    return;
                }
                setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
                start_();
                if(mAutoUpdateSeekbarProcess == null){
                    mAutoUpdateSeekbarProcess = new AutoUpdateSeekbarProcess();
                }
                mAutoUpdateSeekbarProcess.start();
            }
        });
        Config.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Advances through the list while there is a next item: with 3 items, finishing
                // item 0 or 1 plays the next, and finishing item 2 stops and resets the bar and
                // time label to 0.
                if (mCheckPosition < mScenicVoiceListData.getSpotlist().size()-1){
                    mCheckPosition++;
                    startPlayScenicVoice(mCheckPosition);
                    mScenicDetailListViewAdapter.notifyDataSetChanged();
                }else {
                    stopPlayVoice();
                    mScenicDetailListViewAdapter.notifyDataSetChanged();
                    setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
                    mScenicDetailSeekBar.setProgress(0);
                    setCurrPlayVoiceTime(0);
                }
            }
        });
    }


    private void setCurrPlayVoiceIcon(int resId) {
        if(mScenicDetailPlayCurr != null){
            mScenicDetailPlayCurr.setImageResource(resId);
        }
    }

    /**
     * The label shows the item's total duration formatted by MediaPlayerUtil.toTime, and 0 after
     * the last item ends.
     */
    private void setCurrPlayVoiceTime(int time) {
        mScenicDetailPlayMaxTime.setText(MediaPlayerUtil.toTime(time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_scenicmap_detail_play_curr:
                // Does nothing except show a toast until a non-empty voice list has loaded.
                if(!(mScenicVoiceListData != null&&mScenicVoiceListData.getSpotlist()!=null&&mScenicVoiceListData.getSpotlist().size()>0)){
                    Toast.makeText(this, "没有可播放的语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Three cases: playing pauses, paused resumes, and anything else (stopped, never
                // started, or a failed load) starts over from the first item.
                if (isPlay){
                    setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
                    pausePlayVoice();
                }else if (isPause) {
                    restartPlayVoice();
                    setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
                }else {
                    mCheckPosition = 0;
                    setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
                    startPlayScenicVoice(0);
                }
                mScenicDetailListViewAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_scenicmap_detail_location:
                clickLocation();
                break;
            case R.id.iv_scenicmap_detail_fold_open_introduce:
                // Switches between the collapsed four lines and the full measured count; the icon
                // shows which way the next tap will go.
                if (isOpenDetailIntroduce){
                    mScenicDetailIntroduce.setLines(4);
                    mScenicDetailFoldOpenIntroduce.setImageResource(R.drawable.scenicmap_detail_open_introduce);
                }else{
                    mScenicDetailIntroduce.setLines(mDetailIntroduceLineCount);
                    mScenicDetailFoldOpenIntroduce.setImageResource(R.drawable.scenicmap_detail_fold_introduce);
                }
                isOpenDetailIntroduce = isOpenDetailIntroduce?false:true;
                break;
            default:
                break;
        }

    }

    /**
     * Pauses before leaving, so onResume resumes the audio on return. Source "0" opens the web map
     * URL; any other source opens the native map with the spot id, source and city.
     */
    private void clickLocation() {
        if ("0".equals(mSource)){
            pausePlayVoice();
            Intent intent = new Intent(this,XWebViewActivity.class);
            intent.putExtra("url",mScenicVoiceListData.getMapWapUrl());
            intent.putExtra("isThirdData", false);
            startActivity(intent);
        }else{
            pausePlayVoice();
            Intent smartMap = new Intent(this,ScenicMapActivity.class);
            smartMap.putExtra("scenicId",mScenicId);
            smartMap.putExtra("source",mSource);
            smartMap.putExtra("city",mScenicVoiceListData.getCity());
            startActivity(smartMap);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isStop = false;
        // Back stops playback and closes the screen, and the event is consumed; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayVoice();
            isStop = true;
            finish();
        }
        return isStop ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Polls the player every 500 ms and moves the seek bar to its position. It reposts itself only
     * while the shared player exists, so it stops once the player is released.
     */
    public class AutoUpdateSeekbarProcess implements Runnable{

        public void start(){
            Utils.postTaskDelay(this, 500);
        }

        public void stop(){
            Utils.removeTask(this);
        }

        @Override
        public void run() {
            if(Config.player != null){
                mCurrProgress = Config.player.getCurrentPosition();// 获取当前歌曲播放的位置
                mScenicDetailSeekBar.setProgress(mCurrProgress);// 每500毫秒更新一次位置

                start();
            }
        }

    }


    /**
     * Moves the carousel one page forward every 2 seconds; each page change runs onPageSelected,
     * which updates the dots.
     */
    public class AutoScrollTask implements Runnable {

        public void start() {
            Utils.postTaskDelay(this, 2000);
        }

        public void stop() {
            Utils.removeTask(this);
        }

        @Override
        public void run() {
            int index = mScenicDetailImages.getCurrentItem();
            index++;
            mScenicDetailImages.setCurrentItem(index);
            start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading animation runs only while the first request has not been answered.
        if(mStatus == STATUS_FIRST_INT){
            mStatusView.startLading();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any paused playback resumes when the screen returns, including a pause made by the user
        // before leaving.
        if (isPause){
            restartPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mStatus == STATUS_FIRST_INT){
            mStatusView.hideLoading();
        }
        // Cancels the pending carousel post and releases the shared player, so no audio continues
        // after the screen is gone.
        if (mAutoScrollTask != null){
            mAutoScrollTask.stop();
        }
        stopPlayVoice();
    }

    /**
     * Rows for the voice list. A row's icon shows pause only when it is the mCheckPosition row and
     * isPlay is set, so the list is redrawn with notifyDataSetChanged after every change of
     * playback state.
     */
    class ScenicDetailListViewAdapter extends BaseAdapter {
        private ArrayList<ScenicVoiceListData.Voice> mScenicVoiceData = new ArrayList<ScenicVoiceListData.Voice>();
        private Context mContext;

        ScenicDetailListViewAdapter(Context c,ArrayList<ScenicVoiceListData.Voice> scenicVoiceData){
            this.mContext=c;
            // Keeps the given list itself rather than a copy; setScenicVoiceListData swaps in a
            // new one.
            this.mScenicVoiceData = scenicVoiceData;
        }


        public void setScenicVoiceListData(ArrayList<ScenicVoiceListData.Voice> scenicVoiceData) {
            this.mScenicVoiceData = scenicVoiceData;
        }

        @Override
        public int getCount() {
            return mScenicVoiceData.size();
        }

        @Override
        public Object getItem(int position) {
            return mScenicVoiceData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_smartmap_scenic_detail, null);
                holder.scenicVoiceContainer = (RelativeLayout) convertView.findViewById(R.id.rl_smartmap_scenic_detail_container);
                holder.scenicVoiceNum = (TextView) convertView.findViewById(R.id.tv_smartmap_scenic_detail_num);
                holder.scenicVoiceName = (TextView) convertView.findViewById(R.id.tv_smartmap_scenic_detail_name);
                holder.scenicVoiceDetail = (TextView) convertView.findViewById(R.id.tv_smartmap_scenic_detail_detail);
                holder.scenicVoiceTime = (TextView) convertView.findViewById(R.id.tv_smartmap_scenic_detail_time);
                holder.scenicVoiceIcon = (ImageView) convertView.findViewById(R.id.iv_smartmap_scenic_detail_icon);
                holder.scenicVoicePlay = (ImageView) convertView.findViewById(R.id.iv_smartmap_scenic_detail_play);
                holder.scenicVoicePlayContainer = (RelativeLayout) convertView.findViewById(R.id.rl_smartmap_scenic_detail_play);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final ScenicVoiceListData.Voice voice = mScenicVoiceData.get(position);

            // Rows are numbered from 1 for display while positions start at 0.
            holder.scenicVoiceNum.setText((position+1)+"");
            holder.scenicVoiceName.setText(voice.getSpotName());

            if (isPlay){
                if (mCheckPosition == position){
                    holder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_voice_list_pause));
                }else{
                    holder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_detail_play));
                }
            }else{
                holder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_detail_play));
            }


            loader.displayImage(voice.getImgPath(),holder.scenicVoiceIcon,
                    BMapApiDemoApp.getContext().option(5));
            // Listeners are set again on every bind, so a recycled row always acts for its current
            // position.
            final int mTempPosition = position;
            holder.scenicVoiceDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Scrolls back to the header and shows this item's summary there, or the
                    // spot's general text when the summary is blank. The layout listener is added
                    // again so the new text's lines are measured and folded.
                    mScenicDetailListView.smoothScrollToPosition(0);
                    mScenicDetailIntroduce.setLines(mDetailIntroduceLineCount);
                    if (TextUtils.isEmpty(mScenicVoiceData.get(mTempPosition).getSummaryTxt())) {
                        mScenicDetailIntroduce.setText(Html.fromHtml(mScenicVoiceListData.getScenicMes()));
                    } else {
                        setDetailHeadViewIntroduceData(mTempPosition);
                    }
                    mScenicDetailIntroduce.getViewTreeObserver().addOnGlobalLayoutListener(mMyOnGlobalLayoutListener);
                }
            });

            final ViewHolder finalHolder = holder;
            holder.scenicVoicePlayContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the selected row toggles pause and resume, or restarts it if it was
                    // stopped. Tapping another row makes it the selection and plays it from the
                    // start.
                    if(mCheckPosition == mTempPosition){
                        if(isPlay){
                            pausePlayVoice();
                            setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_detail_play);
                            finalHolder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_detail_play));
                        }else{
                            setCurrPlayVoiceIcon(R.drawable.smartmap_scenic_voice_list_pause);
                            finalHolder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_voice_list_pause));
                            if (isPause) {
                                restartPlayVoice();
                            } else {
                                startPlayScenicVoice(mCheckPosition);
                            }
                        }
                    }else{
                        if(isPlay){
                            notifyDataSetChanged();
                        }else{
                            finalHolder.scenicVoicePlay.setImageDrawable(Utils.getDrawable(R.drawable.smartmap_scenic_voice_list_pause));
                        }
                        mCheckPosition = mTempPosition;
                        startPlayScenicVoice(mCheckPosition);
                    }
                }
            });

            return convertView;
        }
        class ViewHolder {
            private RelativeLayout scenicVoiceContainer;// 条目容器
            private TextView scenicVoiceNum;// 序号
            private TextView scenicVoiceName;// 名称
            private TextView scenicVoiceDetail;// 详细
            private TextView scenicVoiceTime;// 时间
            private ImageView scenicVoiceIcon;// 图片
            private ImageView scenicVoicePlay;// 播放
            private RelativeLayout scenicVoicePlayContainer;// 播放，点击区域
        }

    }

    /**
     * Runs once per registration because it removes itself at once. Text longer than 4 lines is
     * cut to 4 with the open icon shown: a 7-line text shows 4 lines and unfolds to 7. Shorter
     * text keeps its own line count and hides the icon.
     */
    class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            mScenicDetailIntroduce.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mDetailIntroduceLineCount = mScenicDetailIntroduce.getLineCount();
            if (mDetailIntroduceLineCount > 4) {
                isCanOpenDetailIntroduce = true;
                mScenicDetailIntroduce.setLines(4);
                mScenicDetailFoldOpenIntroduce.setVisibility(View.VISIBLE);
                mScenicDetailFoldOpenIntroduce.setImageResource(R.drawable.scenicmap_detail_open_introduce);
            } else {
                isCanOpenDetailIntroduce = false;
                mScenicDetailIntroduce.setLines(mDetailIntroduceLineCount);
                mScenicDetailFoldOpenIntroduce.setVisibility(View.GONE);
            }
        }
    }

}

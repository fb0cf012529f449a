/*
 * Shows a paged list of local events from the "GetActivityList" SOAP call for a city and its
 * coordinates, with keyword search, a four-option filter popup, pull-to-refresh and load-more.
 * Every query path first sets `status`, adjusts `pageIndex` and the search or filter fields, then
 * calls initLocalEvent, which builds the request from those shared fields. The request callbacks
 * read `status` to decide whether to finish the StatusView or the pull layout, and `isLoadMore`
 * tells onResponse whether to append to or replace dataList. Coordinates must be known before the
 * first request, so onCreate either takes them from Config or waits for a location lookup.
 */
package smartcity.homeui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.homeui.adapter.EventFilterAdapter;
import smartcity.homeui.adapter.LocalaEventAdapter;
import smartcity.homeui.bean.LocalEventBean;
import smartcity.homeui.bean.LocalEventFilterBean;
import smartcity.homeui.callback.LocalEventCallback;
import smartcity.tabactivity.SmartBaseFragmentActivity;
import smartcity.util.LocationAddressNew;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.SoapUtils;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

public class LocalaEventActivity extends SmartBaseFragmentActivity implements
        PullToRefreshLayout.OnRefreshListener,View.OnClickListener {

    /**
     * 加载的状态：初始化、重新加载、加载更多、刷新
     */
    public static final int STATUS_FIRST_IN = 101, STATUS_RELOADING = 102,
            STATUS_LOADING_MORE = 103, STATUS_LOADING_REFRESH = 104;

    private ListView listView;
    private LocalaEventAdapter adapter;

    /**
     * City name and coordinates as strings, sent as Position, Lat and Lng in every request; they
     * stay null until onCreate's location step fills them.
     */
    private String currentCity, lng, lat;
    private int status = STATUS_FIRST_IN;
    private PullToRefreshLayout pullToRefreshLayout;
    private StatusView mStatusView;

    /**
     * 1-based page sent as PageIndex; replaced by the server's page info on success, and stepped
     * back when a load-more request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Rows collected across pages; the whole list is handed to the adapter after each successful
     * page.
     */
    private ArrayList<LocalEventBean> dataList = new ArrayList<LocalEventBean>();
    /**
     * Taken from the last page info; onLoadMore stops once pageIndex reaches it. It starts at 0,
     * so load-more before any successful response is refused.
     */
    private int totalPages;
    private int recordCount;
    private EditText mEtSearchContent;
    /**
     * Keyword sent as Key, empty meaning no keyword; only searchCommit sets a non-empty value, and
     * emptying the field resets it without sending a request.
     */
    private String currentSearchWord = "";
    /**
     * Keyword of the confirmed filter option, sent as FilterType; empty for the first option.
     */
    private String currentFilterKey = "";
    /**
     * Built by initFilterData the first time the popup is shown, and null until then.
     */
    private ArrayList<LocalEventFilterBean> filterBeen;
    private EventFilterAdapter eventFilterAdapter;
    /**
     * newSelectFilter is the option highlighted in the popup, oldSelectFilter the one confirmed
     * and in use; both index filterBeen and start at 0.
     */
    private  int newSelectFilter,oldSelectFilter;
    private PopupWindow filterPop;
    private View mllTitleContainer;
    private Context mContext;
    /**
     * Passed to the location lookup; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location);
        mContext=this;
        setOnKeyBack(true);
        findChildren();
        currentCity = getIntent().getStringExtra("currentCity");
        // With no city passed or either Config coordinate still 0.0, a location lookup runs first
        // and the list is requested from its callback; otherwise the Config coordinates are used
        // at once.
        if (TextUtils.isEmpty(currentCity) || Config.BaiduLat == 0.0
                || Config.BaiduLng == 0.0) {
            new LocationAddressNew(this, handler,
                    new LocationAddressNew.LocationResult() {
                        @Override
                        public void onLocationResult(String latitude,
                                String longitude) {
                            lat = latitude;
                            lng = longitude;
                            // Keep a city passed by the caller; fall back to Config.CITY_NAME only
                            // when none was given.
                            currentCity = TextUtils.isEmpty(currentCity) ? Config.CITY_NAME
                                    : currentCity;
                            initLocalEvent();
                        }
                    }).getlocation();
        } else {
            // Concatenating with "" gives the double's string form, e.g. 30.5 becomes "30.5".
            lng = Config.BaiduLng + "";
            lat = Config.BaiduLat + "";
            initLocalEvent();
        }
    }

    /**
     * True only while a load-more request is outstanding; onResponse clears it at the end, and
     * onLoadMore clears it itself when no further page exists.
     */
    private boolean isLoadMore = false;

    /**
     * 初始化控件
     */
    private void findChildren() {
        findViewById(R.id.tv_act_filter).setOnClickListener(this);
        findViewById(R.id.btb_search).setOnClickListener(this);
        mllTitleContainer=findViewById(R.id.ll_loaction_title_container);

        mEtSearchContent = (EditText) findViewById(R.id.search_content); // 搜索内容
        // Starts unfocusable so the keyboard does not open when the screen is created; the touch
        // listener enables focus later.
        mEtSearchContent.setFocusable(false);
        mEtSearchContent.setOnTouchListener(new View.OnTouchListener() {
            // Counts every touch event the field receives and persists across touches; focus is
            // enabled once, when the count reaches 2, and later counts have no effect.
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_flag++;
                if (touch_flag == 2) { // 由前一次单击事件，所以按第二次时为2
                    // 设置为可编辑
                    mEtSearchContent.setFocusableInTouchMode(true);
                    mEtSearchContent.setFocusable(true);
                    // 这里必须返回false，否则EditText无法获取焦点，无法编辑
                    // 不能用setFocusable(true)，否则Activity创建自动弹出软键盘
                }
                return false;
            }
        });
        mEtSearchContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Emptying the text only resets the stored keyword; no request is sent, so the
                // list keeps showing the old search results until the next search, refresh or
                // filter change.
                if (TextUtils.isEmpty(s)) {
                    if (!"".equals(currentSearchWord)) {
                        currentSearchWord = "";
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                boolean flag = false;
                // The keyboard's search action sets a reload status before searchCommit, which
                // requests data only if the trimmed keyword is non-empty and changed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    status = STATUS_RELOADING;
                    searchCommit();
                    flag = true;
                }
                return flag;
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);

        mStatusView = (StatusView) findViewById(R.id.status_view);
        mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
            @Override
            public void refreshClick() {
                // Retrying from the status view reloads with the current page, keyword and filter
                // unchanged.
                status = STATUS_RELOADING;
                initLocalEvent();
            }
        });

        listView = (ListView) findViewById(R.id.activity_listview);
        adapter = new LocalaEventAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times; the spinner starts only while no user action has changed the
        // status yet.
        if (status == STATUS_FIRST_IN) {
            mStatusView.startLading();
        }
    }

    /**
     * Activity销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (status == STATUS_FIRST_IN) {
            mStatusView.hideLoading();
        }
        // Drops pending handler work, such as a location result, and cancels the list request if
        // it is still queued.
        handler.removeCallbacksAndMessages(null);
        SoapUtils.cancelRequestIfInQueue("GetActivityList");
    }

    public void initLocalEvent() {
        // The keyboard is hidden before every request, so a search sent from the keyboard leaves
        // the list visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(mEtSearchContent)) {
            imm.hideSoftInputFromWindow(
                    mEtSearchContent.getWindowToken(), 0);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // RecordCount and TotalPages always go out as 0; the server's real values come back in
        // pageInfo.
        params.put("PageIndex", pageIndex);// 当前页码
        params.put("PageSize", pageSize);// 页大小
        params.put("RecordCount", 0);// 总记录数
        params.put("TotalPages", 0);// 总页数
        params.put("Orderby", null);// 自定义排序

        JSONObject queryDictParams;
        // QueryDict carries location, filter and keyword; if building it throws, the request is
        // sent without QueryDict.
        try {
            queryDictParams = new JSONObject();
            queryDictParams.put("Position", currentCity);
            queryDictParams.put("Lat", lat);
            queryDictParams.put("Lng", lng);
            queryDictParams.put("FilterType", currentFilterKey);
            queryDictParams.put("Key", currentSearchWord);
            params.put("QueryDict", queryDictParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SoapUtils.getSmartTourBuilder("GetActivityList")
                .needPageInfo(true)
                .netWorkChecker(new NetWorkCheckerImpl(false, this)).params(params).build()
                .execute(new LocalEventCallback() {
                    @Override
                    public void onBefore(RequestBuilder build) {
                        // Only reloads use the StatusView animation; refresh and load-more rely on
                        // the pull layout's own indicators.
                        if (status == STATUS_RELOADING) {
                            mStatusView.reLoading();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        Toast.makeText(mContext, "获取数据失败!", Toast.LENGTH_LONG).show();
                        if (status == STATUS_RELOADING
                                || status == STATUS_FIRST_IN) {
                            mStatusView.setStatus(StatusView.STATUS_HIDE);
                        } else if (status == STATUS_LOADING_REFRESH) {
                            pullToRefreshLayout
                                    .refreshFinish(PullToRefreshLayout.FAIL);
                        } else if (status == STATUS_LOADING_MORE) {
                            // Undo onLoadMore's increment so the next load-more asks for the same
                            // page again.
                            pageIndex--;
                            pullToRefreshLayout
                                    .loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }

                    @Override
                    public void networkInvalid(int flag) {
                        mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
                    }

                    @Override
                    public void onFinish() {
                        // Same branching on status as onException, but the pull layout is told
                        // SUCCEED.
                        if (status == STATUS_RELOADING
                                || status == STATUS_FIRST_IN) {
                            mStatusView.setStatus(StatusView.STATUS_HIDE);
                        } else if (status == STATUS_LOADING_REFRESH) {
                            pullToRefreshLayout
                                    .refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if (status == STATUS_LOADING_MORE) {
                            pullToRefreshLayout
                                    .loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }

                    @Override
                    public void onResponse(BaseResultBean result,
                            List<LocalEventBean> response, PageInfo pageInfo) {
                        // Page data is used only when both flags equal 1; otherwise the list is
                        // cleared unless loading more, and the empty state with a reload option is
                        // shown.
                        if (result.getHasData() == 1 && result.getSuccess() == 1) {
                            if (pageInfo != null) {
                                // Server values drive paging: for example, pageIndex 1 with
                                // totalPages 3 allows two more load-more requests.
                                pageIndex = pageInfo.getPageIndex();
                                totalPages = pageInfo.getTotalPages();
                                recordCount = pageInfo.getRecordCount();
                                // Refresh, reload, search and filter replace the list; only
                                // load-more appends to it.
                                if (!isLoadMore) {
                                    dataList.clear();
                                }
                                dataList.addAll(response);
                                // Images load normally when auto-show-on-wifi is off or the device
                                // is on wifi; otherwise every row, earlier pages included, is
                                // marked tap-to-load. Example: flag on and on mobile data gives
                                // true for all rows.
                                if (!Config.autoShowPicInWifi || GetNetworkInfo.isWifi(mContext)) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        dataList.get(i).setClickToLoadImage(false);
                                    }
                                }else {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        dataList.get(i).setClickToLoadImage(true);
                                    }
                                }
                                adapter.bindData(dataList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A success without page info is treated like an empty result.
                                if (!isLoadMore) {
                                    dataList.clear();
                                }
                                adapter.notifyDataSetChanged();
                                mStatusView
                                        .setStatus(StatusView.STATUS_DATA_EMPTY_WITH_RELOAD);
                            }
                        } else {
                            if (!isLoadMore) {
                                dataList.clear();
                            }
                            adapter.notifyDataSetChanged();
                            mStatusView
                                    .setStatus(StatusView.STATUS_DATA_EMPTY_WITH_RELOAD);
                        }
                        // Reset after every response, so the next request replaces the list unless
                        // onLoadMore sets it again.
                        isLoadMore = false;
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down always returns to the unfiltered first page: emptying the field makes the
        // text watcher clear currentSearchWord before the request is built.
        status = STATUS_LOADING_REFRESH;
        pageIndex = 1;
        if(!"".equals(currentSearchWord)){
            mEtSearchContent.setText("");
        }
        // filterBeen is built here, since oldSelectFilter only becomes non-zero through the
        // popup's confirm button.
        if(oldSelectFilter!=0){
            filterBeen.get(oldSelectFilter).setSelected(false);
            filterBeen.get(0).setSelected(true);
            oldSelectFilter=0;
            newSelectFilter=0;
            currentFilterKey = filterBeen.get(0).getKeyword();
        }
        initLocalEvent();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        // Example: at page 2 of 3, page 3 is requested; at page 3 of 3 no request is sent and the
        // layout is told FAIL.
        if (pageIndex < totalPages) {
            status = STATUS_LOADING_MORE;
            pageIndex++;
            initLocalEvent();
        } else {
            isLoadMore = false;
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_search:

                // The search button calls searchCommit without setting status first; searchCommit
                // sets it when a request is actually sent.
                searchCommit();

                break;
            case R.id.tv_act_filter:
                showFilterPop();
                break;
            default:
                break;
        }
    }

    private void showFilterPop() {
        // The popup and its view are built once and reused, so filter highlights persist between
        // openings.
        if (filterPop == null) {
            View view = initFilterView();
            filterPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_half_1));
            // Focusable and outside-touchable with a background let a tap outside dismiss the
            // popup, which runs the revert listener.
            filterPop.setFocusable(true);
            filterPop.setOutsideTouchable(true);
            filterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 未确认的选择在关闭时还原
                    if(newSelectFilter!=oldSelectFilter){
                        filterBeen.get(oldSelectFilter).setSelected(true);
                        filterBeen.get(newSelectFilter).setSelected(false);
                        newSelectFilter=oldSelectFilter;
                        eventFilterAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        filterPop.showAsDropDown(mllTitleContainer, 0, 0);
    }


    private View initFilterView() {
        View view= LayoutInflater.from(this).inflate(R.layout.local_event_filter, null);
        GridView mGvFilter=(GridView) view.findViewById(R.id.gv_event_filter);
        initFilterData();
        eventFilterAdapter = new EventFilterAdapter(this, filterBeen);
        mGvFilter.setAdapter(eventFilterAdapter);
        mGvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the highlight; nothing is requested until the confirm button.
                if(newSelectFilter!=position){
                    filterBeen.get(newSelectFilter).setSelected(false);
                    filterBeen.get(position).setSelected(true);
                    eventFilterAdapter.notifyDataSetChanged();
                    newSelectFilter=position;
                }
            }
        });
        view.findViewById(R.id.tv_evnet_filter_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A changed choice becomes the confirmed one and reloads from page 1 with its
                // keyword; an unchanged choice just closes. Dismiss then finds both indexes equal
                // and reverts nothing.
                if(newSelectFilter!=oldSelectFilter){
                    oldSelectFilter=newSelectFilter;
                    status = STATUS_RELOADING;
                    pageIndex = 1;
                    LocalEventFilterBean eventFilter = filterBeen.get(newSelectFilter);
                    currentFilterKey = eventFilter.getKeyword();
                    initLocalEvent();
                }
                filterPop.dismiss();
            }
        });

        return view;

    }


    private void initFilterData(){
        // Four fixed options; option 0 has an empty keyword and starts selected, matching
        // oldSelectFilter 0 and an empty currentFilterKey. The other keywords go out as FilterType
        // unchanged.
        filterBeen = new ArrayList<>();

        LocalEventFilterBean eventFilterBean = new LocalEventFilterBean();
        eventFilterBean.setName("全部");
        eventFilterBean.setKeyword("");
        eventFilterBean.setSelected(true);
        filterBeen.add(eventFilterBean);
        eventFilterBean = new LocalEventFilterBean();
        eventFilterBean.setName("最新");
        eventFilterBean.setKeyword("2");
        filterBeen.add(eventFilterBean);
        eventFilterBean = new LocalEventFilterBean();
        eventFilterBean.setName("最近");
        eventFilterBean.setKeyword("3");
        filterBeen.add(eventFilterBean);
        eventFilterBean = new LocalEventFilterBean();
        eventFilterBean.setName("最早");
        eventFilterBean.setKeyword("4");
        filterBeen.add(eventFilterBean);
    }

    private void searchCommit() {
        // The input is trimmed; a blank or unchanged keyword sends nothing, so repeating the same
        // search does not request again.
        String key = mEtSearchContent.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {// 如果输入框不为空
            if (!key.equals(currentSearchWord)) {
                status = STATUS_RELOADING;
                currentSearchWord = key;
                pageIndex = 1;
                initLocalEvent();
            }
        }
    }

}

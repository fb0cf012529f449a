/*
 * Shows a paged list of nearby businesses for one city and lets the user narrow it by district,
 * sort order, business type and business circle. The activity first fills a BusinessParamsBean
 * from the launching intent or saved state, then gets coordinates (cached in Config, or from
 * LocationAddress through the shared Handler). After that, initDatas sends the query through
 * SoapUtils. Each filter popup changes one field of that bean, clears the list, resets the page to
 * 1 and calls initDatas again. mStatus records why the current request was made, so that
 * setViewStatus can end the right loading indicator when it returns.
 */
package smartcity.businessui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.LogUtil;
import cn.welnovel.util.Utils;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.businessui.CallBack.BusinessListCallBack;
import smartcity.businessui.adapter.BusinessAdapter;
import smartcity.businessui.adapter.BusinessRegion2Adapter;
import smartcity.businessui.adapter.BusinessSortAdapter;
import smartcity.businessui.adapter.CirclesBeanListViewAdapter;
import smartcity.businessui.bean.BusinessCity;
import smartcity.businessui.bean.BusinessParamsBean;
import smartcity.businessui.bean.CircleListBeen;
import smartcity.businessui.bean.CirclesBean;
import smartcity.businessui.bean.HotelBean;
import smartcity.businessui.bean.SortBean;
import smartcity.tabactivity.SmartBaseFragmentActivity;
import smartcity.util.Common;
import smartcity.util.LocationAddress;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.RequestBuilder;
import smartcity.util.saop.SoapUtils;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.sqlite.RegionDbHelper;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * Activity that owns the filter state, the list of results and the three popups (district,
 * sort/type, business circle) that change the query.
 */
public class HotelActivity extends SmartBaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = HotelActivity.class.getSimpleName();

    /**
     * Load-state codes kept in mStatus; they pick which indicator setViewStatus stops and whether
     * onResponse replaces or appends the list.
     */
    private static final int STATUS_REFRESH = 11;
    private static final int STATUS_LOADING_MORE = 12;
    private static final int STATUS_RELOADING = 13;
    private static final int STATUS_FIRST_IN = 14;

    //当前加载状态
    private int mStatus = STATUS_FIRST_IN;

    private ListView listview;
    private EditText searchContent;
    private PullToRefreshLayout pRefreshLayout;
    private View mViewCircle;
    private View mViewRegion;
    private LocationAddress location;
    private PopupWindow regionPop;

    private StatusView mStatusView;
   private BusinessAdapter businessAdapter;
    private ArrayList<HotelBean> hotelBeanList;
    private TextView default_sort, default_circle, default_filtrate;
    private TextView mTvSortRegion;

    private static Handler handler;

    /**
     * Message codes handled by the Handler built in getHandler; they are separate from the
     * load-state codes even where the numbers match.
     */
    private static final int GET_LOCATION_SUCCESS = 10;
    private static final int SMOOTH_TO_SELECT_POSITION = 11;
    private static final int GET_REGIONS = 8;
    private static final int GET_CIRCLES_FINISH = 12;//获取商圈列表

    /**
     * pageNo is the page to request next and is overwritten by the page index the server returns;
     * totalPages bounds load-more.
     */
    private int pageNo = 1;
    private int pageSize;
    private int totalPages;
    private int recordCount;
    private ProgressDialog progressDialog;
    private String filtrate;

    /**
     * Values stored in sortFlag to tell the shared sort popup whether it is showing sort orders or
     * business types.
     */
    private static final int POPUP_FOR_DEFAULT_SORT = 1;
    private static final int POPUP_FOR_DEFAULT_FILTRATE = 2;

    //排序的弹出框
    private PopupWindow sortPop;
    //商圈的弹出框
    private PopupWindow circlePop;
    /**
     * Backing list of the shared sort popup's adapter. It is refilled with the same SortBean
     * objects held in mDefaultSort or mFiltrateSort, so selection flags set here persist in those
     * lists.
     */
    private ArrayList<SortBean> mListSort;
    //记录当前按的是哪个popup
    private int sortFlag;
    //记录所选区域列表
    private List<BusinessCity> businessRegions;
    /**
     * Current query: position, business type, coordinates, sort type, keywords, circle id and
     * district name, all read by initDatas.
     */
    private BusinessParamsBean businessParamsBean;
    private BusinessRegion2Adapter businessAreasAdapter;
    private BusinessSortAdapter businessSortAdapter;
    /**
     * Built once from string-array resources on the first open of each popup and reused after
     * that, so the selected item is remembered between openings.
     */
    private List<SortBean> mDefaultSort;
    private List<SortBean> mFiltrateSort;
    /**
     * District rows for the region popup; index 0 is a synthetic entry for all districts that
     * getRegions inserts.
     */
    private List<BusinessCity.DataBean> mAreaList;
    private ArrayList<CirclesBean> circleBeanList;//商圈列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before anything reads businessParamsBean or the static handler, because
        // the LocationAddress created below is handed that handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        init(savedInstanceState);
        initViews();
        initListener();
        //如果定位信息存在，不重复定位
        if (TextUtils.isEmpty(businessParamsBean.getPosition())
                || Config.BaiduLat == 0
                || Config.BaiduLng == 0) {
            // Locates again when no city position was passed or when either cached Baidu
            // coordinate is still 0; the result arrives as GET_LOCATION_SUCCESS in the handler,
            // which then loads data.
            location = new LocationAddress(this, handler);
            location.getlocation();
            MyProgressDialog.showDialog(this, "获取位置中...");
        } else {
            // Cached coordinates are reused as strings and the first page is requested at once,
            // without the progress dialog.
            businessParamsBean.setLat(Config.BaiduLat + "");
            businessParamsBean.setLng(Config.BaiduLng + "");
            initDatas();
        }
    }

    private void init(Bundle savedInstanceState) {
        businessParamsBean = new BusinessParamsBean();
        Intent intent = getIntent();
        // A restored instance reads the keys written by onSaveInstanceState. A fresh start reads
        // the intent, where the position comes from the "selectCity" extra.
        if (savedInstanceState != null) {
            businessParamsBean.setBusinessType(savedInstanceState.getString("businessType"));
            businessParamsBean.setPosition(savedInstanceState.getString("position"));
        } else {
            businessParamsBean.setBusinessType(intent.getStringExtra("businessType"));
            businessParamsBean.setPosition(intent.getStringExtra("selectCity"));
        }
        // Empty strings mean no filter and are compared with equals in the popup handlers, so
        // these fields must not be left null.
        businessParamsBean.setSortType("");
        businessParamsBean.setKeywords("");
        businessParamsBean.setCircleId("");

        pageNo = 1;
        pageSize = 10;

        // Maps the type code to the label used as search hint and filter text, for example "2"
        // gives the hotel label. An empty type is normalised to "" with the all label; any other
        // non-empty code leaves filtrate null.
        String businessType = businessParamsBean.getBusinessType();
        if (TextUtils.isEmpty(businessType)) {
            businessParamsBean.setBusinessType("");
            filtrate = "全部";
        } else if ("1".equals(businessType)) {
            filtrate = "景点";
        } else if ("2".equals(businessType)) {
            filtrate = "酒店";
        } else if ("3".equals(businessType)) {
            filtrate = "美食";
        } else if ("4".equals(businessType)) {
            filtrate = "特产";
        } else if ("5".equals(businessType)) {
            filtrate = "娱乐";

        }
        // Builds the shared Handler here, before onCreate can pass it to LocationAddress.
        getHandler();
    }

    private void initViews() {
        this.findViewById(R.id.backbtn).setOnClickListener(this);
        this.findViewById(R.id.ll_content_container).setOnClickListener(this);
        // The search field only starts SearchActivity on click (see onClick); it is not used for
        // typing queries here.
        searchContent = (EditText) findViewById(R.id.search_content);
        searchContent.setHint("搜索" + filtrate);
        searchContent.clearFocus();
        searchContent.setOnClickListener(this);
        this.findViewById(R.id.pop_default_sort).setOnClickListener(this);
        this.findViewById(R.id.pop_default_filtrate).setOnClickListener(this);
        mViewCircle = this.findViewById(R.id.pop_default_circle);
        mViewCircle.setOnClickListener(this);
        mViewRegion = this.findViewById(R.id.pop_region_sort);
        mViewRegion.setOnClickListener(this);

        default_sort = (TextView) this.findViewById(R.id.default_sort);
        default_circle = (TextView) this.findViewById(R.id.default_circle);
        default_filtrate = (TextView) this.findViewById(R.id.default_filtrate);
        default_filtrate.setText(filtrate);
        searchContent.setHint(filtrate);
        mTvSortRegion = (TextView) findViewById(R.id.region_sort);
        pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mStatusView = (StatusView) findViewById(R.id.status_view);

        // Both lists are created once and then only cleared and refilled, because adapters and
        // popups keep references to these exact instances.
        hotelBeanList = new ArrayList<HotelBean>();
        circleBeanList = new ArrayList<CirclesBean>();

        listview = (ListView) findViewById(R.id.listview_find);
    }

    private void initListener() {
        mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
            @Override
            public void refreshClick() {
                // A tap on the retry view reloads the current page with the full-screen reloading
                // state.
                mStatus = STATUS_RELOADING;
                initDatas();
            }
        });

        pRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts from page 1; onResponse clears the old rows only when mStatus
                // is STATUS_REFRESH.
                mStatus = STATUS_REFRESH;
                pageNo = 1;
                initDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mStatus = STATUS_LOADING_MORE;
                // The page counter is advanced before the check. For example, with totalPages 3
                // and pageNo 3 it becomes 4, so a toast is shown and the footer is closed with
                // FAIL instead of requesting.
                pageNo++;
                if (pageNo <= totalPages) {
                    initDatas();
                } else {
                    Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index hotelBeanList directly because the adapter is built on the
                // same list.
                HotelBean hotelBean = hotelBeanList.get(position);
                goToXWebViewActivity(hotelBean);
            }
        });
    }

    /*
    * 前往详情页
    * */
    protected void goToXWebViewActivity(HotelBean bean) {
        // Opens the business detail page in the web view with the bean's detail URL.
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("url", bean.getDetailUrl());
        // 标记是否为第三方数据
        String thirdDataId = bean.getThirdDataId();
        // isThirdData is true exactly when the bean carries a non-empty third-party id.
        if (TextUtils.isEmpty(thirdDataId)) {
            intent.putExtra("isThirdData", false);
        } else {
            intent.putExtra("isThirdData", true);
        }
        startActivity(intent);
    }

    private void initDatas() {
        // Request body: QueryDict holds the filter fields from businessParamsBean and the outer
        // map holds paging. PageSize is always 10, while RecordCount and TotalPages are sent as 0
        // and come back in PageInfo.
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject param2 = new JSONObject();
            param2.put("Position", businessParamsBean.getPosition());
            param2.put("BusinessType", businessParamsBean.getBusinessType());
            param2.put("Lng", businessParamsBean.getLng());
            param2.put("Lat", businessParamsBean.getLat());
            param2.put("SortType", businessParamsBean.getSortType());
            param2.put("Key", businessParamsBean.getKeywords());
            param2.put("CircleId", businessParamsBean.getCircleId());
            param2.put("DistrictName", businessParamsBean.getDistrictName());

            params.put("PageIndex", pageNo);
            params.put("PageSize", 10);
            params.put("RecordCount", 0);
            // JSONObject.NULL makes Orderby an explicit JSON null rather than an absent key.
            params.put("Orderby", JSONObject.NULL);
            params.put("TotalPages", 0);
            params.put("QueryDict", param2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (params.size() == 0) {}
        // Calls the GetBusinessList service with page info requested. The network checker reports
        // a missing connection through networkInvalid, and the callback delivers parsed HotelBean
        // rows.
        SoapUtils.getSmartTourBuilder("GetBusinessList").needPageInfo(true)
                .netWorkChecker(new NetWorkCheckerImpl(false, mContext)).clientType("0")
                .params(params).build().execute(new BusinessListCallBack() {
            @Override
            public void onBefore(RequestBuilder requestBuilder) {
                // Only a reload triggered by a filter change or retry shows the full-screen
                // reloading view; other modes use their own indicators.
                if (mStatus == STATUS_RELOADING) mStatusView.reLoading();
            }

            @Override
            public void onException(Exception e) {
                LogUtil.e(BusinessActivity.class.getSimpleName(), e.getMessage());
                setViewStatus(false);
            }

            @Override
            public void networkInvalid(final int action) {
                // Ends the pending indicator as a failure and then shows the network-error view.
                setViewStatus(false);
                mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
            }

            @Override
            public void onFinish() {
                // Ends the pending indicator as a success and hides the status overlay.
                setViewStatus(true);
                mStatusView.setStatus(StatusView.STATUS_HIDE);
            }

            @Override
            public void onResponse(BaseResultBean baseResultBean, List<HotelBean> beans, PageInfo pageInfo) {
                // Paging state follows the server. Without PageInfo everything drops to 0, so a
                // later load-more finds pageNo above totalPages and stops.
                if (pageInfo != null) {
                    pageNo = pageInfo.getPageIndex();
                    totalPages = pageInfo.getTotalPages();
                    recordCount = pageInfo.getRecordCount();
                } else {
                    pageNo = 0;
                    totalPages = 0;
                    recordCount = 0;
                }
                // Rows are used only when the result has both hasData and success equal to 1;
                // otherwise the list is left as it was.
                if (baseResultBean.getHasData() == 1 && baseResultBean.getSuccess() == 1) {
                    if (mStatus == STATUS_REFRESH) {
                        // A pull-to-refresh replaces the list, while first load, reload and
                        // load-more append. Filter changes clear the list themselves before
                        // calling initDatas.
                        hotelBeanList.clear();
                        if (businessAdapter != null) businessAdapter.notifyDataSetChanged();
                    }
                    hotelBeanList.addAll(beans);
                    // 仅WiFi下自动显示图片时，非WiFi网络需点击加载图片
                    if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(HotelActivity.this)) {
                        // The click-to-load-image flag is re-applied to every row, including
                        // earlier pages, so all rows follow the current network type.
                        for (int i = 0; i < hotelBeanList.size(); i++) {
                            hotelBeanList.get(i).setClickToLoadImage(true);
                        }
                    } else {
                        for (int i = 0; i < hotelBeanList.size(); i++) {
                            hotelBeanList.get(i).setClickToLoadImage(false);
                        }
                    }

                    // 适配器处理
                    if (businessAdapter == null) {
                        // The adapter is created once on the first successful response and is only
                        // notified after that.
                        businessAdapter = new BusinessAdapter(HotelActivity.this, hotelBeanList);
                        listview.setAdapter(businessAdapter);
                    } else {
                        businessAdapter.notifyDataSetChanged();
                    }
                }
                // 如果没有数据
                if (recordCount <= 0) {
                    // An empty status is shown whenever the reported total is 0 or missing, even
                    // after a failed result flag.
                    mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
                }
            }
        });
    }

    private void setViewStatus(boolean succ) {
        // Ends only the indicator that belongs to the current mStatus.
        if (mStatus == STATUS_FIRST_IN) {
            stopLoadingAni();
        } else if (mStatus == STATUS_RELOADING) {
            dismissLoadingDialog();
        } else if (mStatus == STATUS_LOADING_MORE) {
            // A failed load-more rolls back the increment from onLoadMore, so the same page is
            // asked for again next time.
            if (!succ) pageNo--;
            // 0 and 1 are passed as the success and failure codes of PullToRefreshLayout.
            pRefreshLayout.loadmoreFinish(succ ? 0 : 1);
        } else if (mStatus == STATUS_REFRESH) {
            pRefreshLayout.refreshFinish(succ ? 0 : 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values that init needs to rebuild the query after recreation; the other
        // filters start again from their defaults.
        outState.putString("position", businessParamsBean.getPosition());
        outState.putString("businessType", businessParamsBean.getBusinessType());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The initial loading animation runs only until the first request changes the view state.
        if (mStatus == STATUS_FIRST_IN) mStatusView.startLading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadingAni();
    }

    private void stopLoadingAni() {
        // The animation is only stopped while still in the first-load state.
        if (mStatus == STATUS_FIRST_IN) {
            mStatusView.hideLoading();
        }
    }

    private void getHandler() {
        // The Handler is stored in a static field and is used by the location helper, the region
        // thread and the circle loader to get back to this activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GET_REGIONS:
                        // Sent by getRegions both from the cache and after the database thread, so
                        // an empty region list here means the lookup found nothing.
                        dismissLoadingDialog();
                        if (businessRegions.size() == 0) {
                            Toast.makeText(HotelActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
                        } else {
                            showRegionSel();
                        }
                        break;
                    case GET_LOCATION_SUCCESS:
                        BDLocation bLocation = (BDLocation) msg.obj;
                        // A null location makes the helper try again; the progress dialog stays
                        // open until a fix arrives.
                        if (bLocation == null) {//如果定位失败，重新定位
                            location.getlocation();
                        } else {
                            try {
                                // Closing the dialog is guarded so that an exception there still
                                // lets coordinates be stored and data loaded.
                                MyProgressDialog.closeDialog();
                            } catch (Exception e) {
                                Log.e("HotelActivity", e.getMessage());
                            }
                            // Coordinates are kept as strings, the form initDatas puts into the
                            // query.
                            businessParamsBean.setLat(bLocation.getLatitude() + "");
                            businessParamsBean.setLng(bLocation.getLongitude() + "");
                            initDatas();
                        }
                        break;
                    case SMOOTH_TO_SELECT_POSITION:
                        // msg.obj must be an Integer list position.
                        listview.smoothScrollToPosition((Integer) msg.obj);
                        break;
                    case GET_CIRCLES_FINISH:
                        // The circle popup is always opened from this message, whether the circle
                        // list came from cache, the network or a failed load.
                        showDefaultCircle(mViewCircle);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 展示所选区域
     */
    private void showRegionSel() {
        // Marks the region tab selected; the popup's dismiss listener clears it again.
        mTvSortRegion.setSelected(true);
        // The popup and its adapter are built once over mAreaList and reused; later calls only
        // show or hide it.
        if (regionPop == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.business_region_sel, null, false);
            ListView mLvSel2 = (ListView) inflate.findViewById(R.id.lv_region_sel2);
            businessAreasAdapter = new BusinessRegion2Adapter(mAreaList, this);
            mLvSel2.setAdapter(businessAreasAdapter);
            mLvSel2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BusinessCity.DataBean dataBean = mAreaList.get(position);
                    // Tapping the row that is already selected just closes the popup, without a
                    // request.
                    if (!dataBean.isSelect()) {
                        for (BusinessCity.DataBean bean : mAreaList) {
                            bean.setSelect(false);
                        }//重置全部
                        BusinessCity.DataBean dataBean1 = mAreaList.get(position);
                        dataBean1.setSelect(true);
                        businessAreasAdapter.notifyDataSetChanged();
                        regionPop.dismiss();
                        // Row 0 is the synthetic all-districts entry, so the district filter is
                        // cleared and the tab gets its default text back.
                        if (position == 0) {
                            businessParamsBean.setDistrictName("");
                            mTvSortRegion.setText(R.string.pop_region_sort);
                        } else {
                            String districtname = dataBean1.get__districtname();
                            businessParamsBean.setDistrictName(districtname);
                            mTvSortRegion.setText(districtname);
                        }
                        // Same reset as every filter change: full-screen reload, empty list, page
                        // 1, then a new query.
                        mStatus = STATUS_RELOADING;
                        hotelBeanList.clear();
                        pageNo = 1;
                        if (businessAdapter != null) businessAdapter.notifyDataSetChanged();

                        initDatas();
                    } else {
                        regionPop.dismiss();
                    }
                }
            });

            // Full-screen popup with a half-transparent background; a touch on the area outside
            // the list dismisses it.
            regionPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            regionPop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent_half_1));
            regionPop.setFocusable(true);
            regionPop.setOutsideTouchable(true);
            regionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTvSortRegion.setSelected(false);
                }
            });

            // Consumes every touch on the popup's root view and closes the popup.
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    regionPop.dismiss();
                    return true;
                }
            });
        }

        // A second tap on the region tab while open closes the popup.
        if (regionPop.isShowing()) {
            regionPop.dismiss();
        } else {
            // Below Android N the popup drops down 2 px under the tab. From N on it is placed at a
            // fixed y equal to 94 dp plus the status bar height, relative to the list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                regionPop.showAsDropDown(mViewRegion, 0, 2);
            } else {
                regionPop.showAtLocation(listview, Gravity.NO_GRAVITY, 0,
                        Utils.dip2px(HotelActivity.this, 94f) + Utils.getStatusBarHeight());
            }
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // The progress dialog is created on first use and reused.
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.GetDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.ll_content_container:
            // Both the search box and its container open the search screen with the current type
            // and city.
            case R.id.search_content: {
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("businessType", businessParamsBean.getBusinessType());
                intent.putExtra("selectCity", businessParamsBean.getPosition());
                startActivity(intent);
            }
            break;
            case R.id.pop_region_sort://区域&排序
                // Each filter tab first checks connectivity; newWorkDisable shows a toast and
                // returns true when offline.
                if (!newWorkDisable()) {
                    getRegions();
                }
                break;
            case R.id.pop_default_sort:
                if (!newWorkDisable()) {
                    default_sort.setSelected(true);
                    // Sort items are built once from the default_sort array with the first item
                    // selected.
                    if (mDefaultSort == null) {
                        mDefaultSort = new ArrayList<>();
                        mDefaultSort.addAll(getSortItems(R.array.default_sort));
                    }
                    showDefaultSort(v, mDefaultSort, POPUP_FOR_DEFAULT_SORT);
                }
                break;
            case R.id.pop_default_circle:
                if (!newWorkDisable()) {
                    getCircles();
                }
                break;
            case R.id.pop_default_filtrate:
                if (!newWorkDisable()) {
                    default_filtrate.setSelected(true);
                    // The type list is built once; afterwards the selection made in handleSortType
                    // is kept in these same objects.
                    if (mFiltrateSort == null) {
                        mFiltrateSort = new ArrayList<>();
                        mFiltrateSort.addAll(getSortItems(R.array.default_filtrate));
                        //设置筛选选中项
                        String businessType = businessParamsBean.getBusinessType();
                        if (!TextUtils.isEmpty(businessType)) {
                            // The first (all) item loses its default selection when a type was
                            // passed in.
                            mFiltrateSort.get(0).setSelect(false);
                            int position = Integer.parseInt(businessType);
                            // The array order swaps codes 1 and 3. For example, type "1" selects
                            // item 3 and type "3" selects item 1, while 2, 4 and 5 map directly; a
                            // non-numeric type would make parseInt throw.
                            if (position == 1) position = 3;
                            else if (position == 3) position = 1;
                            mFiltrateSort.get(position).setSelect(true);
                        }
                    }
                    showDefaultSort(v, mFiltrateSort, POPUP_FOR_DEFAULT_FILTRATE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 根据资源id获得资源内容，用来设置popup的排序项
     *
     * @param stringRes 资源id
     * @return item
     */
    private List<SortBean> getSortItems(int stringRes) {
        // Builds one SortBean per string in the array and preselects the first. An empty array
        // makes items.get(0) throw IndexOutOfBoundsException.
        String[] array = this.getResources().getStringArray(stringRes);
        List<SortBean> items = new ArrayList<>();
        for (String s : array) {
            SortBean sortBean = new SortBean();
            sortBean.setItemName(s);
            items.add(sortBean);
        }

        items.get(0).setSelect(true);
        return items;
    }

    /**
     * 判断网络是否连接
     */
    private boolean newWorkDisable() {
        // Returns true (network off) unless GetNetworkInfo reports a connection on the application
        // context.
        boolean flag = true;
        if (!GetNetworkInfo.getNetwork(BMapApiDemoApp.getContext())) {
            Toast.makeText(this, R.string.network_disable_hint, Toast.LENGTH_LONG).show();
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 获取区域列表
     */
    private void getRegions() {
        // Regions already loaded are shown straight away through the handler, without reading the
        // database.
        if (businessRegions != null && businessRegions.size() > 0) {
            handler.sendEmptyMessage(GET_REGIONS);
            return;
        }

        showLoadingDialog();
        // The lists are created only once. A lookup that found nothing leaves them empty, so the
        // next tap queries again.
        if (businessRegions == null) {
            businessRegions = new ArrayList<>();
            mAreaList = new ArrayList<>();
        }

        // The database lookup runs off the main thread and hands over to the handler when it is
        // done.
        new Thread() {
            @Override
            public void run() {
                // Uses the selected city when set, otherwise the current city name.
                BusinessCity region = RegionDbHelper.getRegion(
                        TextUtils.isEmpty(Config.SELECT_CITY)? Config.CITY_NAME : Config.SELECT_CITY);

                if (region != null) {
                    businessRegions.add(region);
                    BusinessCity businessCity = businessRegions.get(0);
                    List<BusinessCity.DataBean> data = businessCity.getData();
                    if (data != null) mAreaList.addAll(data);
                    // Inserts a preselected all-districts row at index 0 before the real
                    // districts, which the region click handler depends on.
                    BusinessCity.DataBean dataBean = new BusinessCity.DataBean();
                    dataBean.set__districtname("全部区域");
                    dataBean.setSelect(true);
                    mAreaList.add(0, dataBean);
                }
                // Sent even when no region was found, so the handler can close the dialog and show
                // the failure toast.
                handler.sendEmptyMessage(GET_REGIONS);
            }
        }.start();
    }

    /**
     * Builds the SOAP parameter string for GetCircleList with only the current position.
     */
    private String circleParams() throws JSONException {
        HashMap<String, Object> param = new HashMap<>();
        param.put("Position", businessParamsBean.getPosition());
        return HolidayWebServiceHelper.setParams(param, null, "GetCircleList");
    }

    /**
     * 获取商圈
     */
    private void getCircles() {

        // More than one entry means real circles were loaded beside the default row that
        // handleCirCleData always adds.
        if (circleBeanList.size() > 1) {
            handler.sendEmptyMessage(GET_CIRCLES_FINISH);
        } else {
            showLoadingDialog();
            // Every failure path (no network, empty result, parse error, flags not 1, service
            // failure) falls through to handleCirCleData(null). The popup then opens with only the
            // default row.
            if (GetNetworkInfo.getNetwork(this)) {
                try {
                    String params = circleParams();
                    ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, params, new ToolSOAP.WebServiceCallBack() {
                        @Override
                        public void onSucced(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    // The JSON result is parsed with fastjson into CircleListBeen.
                                    CircleListBeen circleListBeen = JSON.parseObject(result, CircleListBeen.class);
                                    if (circleListBeen.getHasData() == 1 && circleListBeen.getSuccess() == 1) {
                                        List<CirclesBean> data = circleListBeen.getData();
                                        handleCirCleData(data);
                                    } else {
                                        handleCirCleData(null);
                                    }
                                } catch (Exception e) {
                                    handleCirCleData(null);
                                }
                            } else {
                                handleCirCleData(null);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            handleCirCleData(null);
                        }
                    });
                } catch (JSONException e) {
                    handleCirCleData(null);
                }
            } else {
                handleCirCleData(null);
            }
        }
    }

    private void handleCirCleData(List<CirclesBean> data) {
        // Always rebuilds the list in place, because the circle popup's adapter holds this
        // instance.
        circleBeanList.clear();
        CirclesBean bean_d = new CirclesBean();
        // The default row has id -999; any negative id is turned into an empty circle filter when
        // chosen.
        bean_d.setCircleId(-999);
        bean_d.setName(getResources().getString(R.string.pop_default_circle));
        bean_d.setSelect(true);
        circleBeanList.add(bean_d);

        if (data != null && data.size() > 0) {
            circleBeanList.addAll(data);
        }
        // Opens the popup through the handler and then closes the loading dialog.
        handler.sendEmptyMessage(GET_CIRCLES_FINISH);
        dismissLoadingDialog();
    }

    /**
     * 默认的排序
     *
     * @param v     点击v
     * @param mData 列表数据
     */
    private void showDefaultSort(View v, List<SortBean> mData, int type) {
        // sortFlag tells later clicks and the dismiss listener which tab opened the shared popup.
        sortFlag = type;
        if (sortPop == null) {
            initPop();
        } else {
            // The popup's list is emptied and refilled with the chosen source list's objects, and
            // the adapter is refreshed before showing.
            mListSort.clear();
        }
        mListSort.addAll(mData);
        businessSortAdapter.notifyDataSetChanged();

        // Placement follows the same API-level rule as the region popup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sortPop.showAsDropDown(v, 0, 2);
        } else {
            sortPop.showAtLocation(listview, Gravity.NO_GRAVITY, 0,
                    Utils.dip2px(HotelActivity.this, 94f) + Utils.getStatusBarHeight());
        }
    }

    private void initPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.business_sort_layout, null, false);
        ListView mLvSort = (ListView) inflate.findViewById(R.id.lv_business_sort);
        // The adapter is bound to mListSort, so every refill in showDefaultSort must change this
        // same list.
        mListSort = new ArrayList<>();
        businessSortAdapter = new BusinessSortAdapter(mListSort, this);
        mLvSort.setAdapter(businessSortAdapter);
        mLvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applies the choice before dismissing, so the dismiss listener still sees the
                // right sortFlag.
                handleSortType(position, mListSort);
                sortPop.dismiss();
            }
        });
        sortPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sortPop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent_half_1));
        sortPop.setFocusable(true);
        sortPop.setOutsideTouchable(true);

        sortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Compared with the raw values 1 and 2, the same as the two POPUP_FOR constants.
                if (sortFlag == 1) {
                    default_sort.setSelected(false);
                } else if (sortFlag == 2) {
                    default_filtrate.setSelected(false);
                }
            }
        });

        // A touch outside the list closes the popup and consumes the event.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sortPop.dismiss();
                return true;
            }
        });

    }

    private void handleSortType(int position, ArrayList<SortBean> mListSort) {
        // Only one item stays selected; the change also lands in mDefaultSort or mFiltrateSort
        // because they share these objects.
        for (SortBean bean : mListSort) {
            bean.setSelect(false);
        }
        mListSort.get(position).setSelect(true);

        if (sortFlag == POPUP_FOR_DEFAULT_SORT) {
            // The sort type is the item index as a string, with "" for the first (default) item.
            // For example, position 2 sends SortType "2".
            String s = position == 0 ? "" : String.valueOf(position);
            // Choosing the current value again changes nothing and sends no request.
            if (!businessParamsBean.getSortType().equals(s)) {
                businessParamsBean.setSortType(s);
                mStatus = STATUS_RELOADING;
                hotelBeanList.clear();
                pageNo = 1;
                if (businessAdapter != null) businessAdapter.notifyDataSetChanged();
                initDatas();
                default_sort.setText(mListSort.get(position).getItemName());
            }
        } else if (sortFlag == POPUP_FOR_DEFAULT_FILTRATE) {
            // The index gives the business type code, with 1 and 3 swapped to match the array
            // order. For example, position 1 gives "3" and position 3 gives "1".
            String newBusinessType = position == 0 ? ""
                    : String.valueOf(position);
            //美食景点数据互相修改:美食3----景点1
            if (position == 1) newBusinessType = "3";
            else if (position == 3) newBusinessType = "1";

            if (!businessParamsBean.getBusinessType().equals(newBusinessType)) {
                // The all label for position 0, otherwise the item's own text, updates the search
                // hint and the filter tab.
                filtrate = position == 0 ? "全部" : mListSort.get(position).getItemName();
                searchContent.setHint("搜索" + filtrate);
                businessParamsBean.setBusinessType(newBusinessType);
                default_filtrate.setText(filtrate);
                mStatus = STATUS_RELOADING;
                hotelBeanList.clear();
                pageNo = 1;
                if (businessAdapter != null) businessAdapter.notifyDataSetChanged();
                initDatas();
            }
        }
    }

    /**
     * 显示默认商圈筛选
     *
     * @param v
     */
    private void showDefaultCircle(View v) {
        // The circle tab stays selected until the popup's dismiss listener clears it.
        default_circle.setSelected(true);
        if (circlePop == null) {
            initCirclePop();
        }
        // The popup toggles: a tap while it is showing closes it.
        if (!circlePop.isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                circlePop.showAsDropDown(v, 0, 2);
            } else {
                circlePop.showAtLocation(listview, Gravity.NO_GRAVITY, 0,
                        Utils.dip2px(HotelActivity.this, 94f) + Utils.getStatusBarHeight());
            }
            // update() makes a popup that is already showing apply its current settings.
            circlePop.update();
        } else {
            circlePop.dismiss();
        }
    }

    private void initCirclePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.circle_select_layout, null);
        ListView circleList = (ListView) view.findViewById(R.id.circle_all_list);
        // The adapter is bound once to circleBeanList; later loads refill that list in place.
        CirclesBeanListViewAdapter circleAdapter = new CirclesBeanListViewAdapter(HotelActivity.this, circleBeanList);
        circleList.setAdapter(circleAdapter);

        circleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id (the default -999 row) becomes an empty circle filter. The query
                // is only sent again when the new id differs from the current one.
                int cir_Id = circleBeanList.get(position).getCircleId();
                String Name = circleBeanList.get(position).getName();

                //设置businessPara -circleId
                String newCirId = cir_Id < 0 ? "" : String.valueOf(cir_Id);

                if (!businessParamsBean.getCircleId().equals(newCirId)) {
                    businessParamsBean.setCircleId(newCirId);
                    default_circle.setText(Name);
                    mStatus = STATUS_RELOADING;
                    hotelBeanList.clear();
                    pageNo = 1;
                    if (businessAdapter != null) businessAdapter.notifyDataSetChanged();
                    initDatas();
                }
                // The selection flags are updated even when the same circle is chosen again, then
                // the popup closes.
                for (CirclesBean bean : circleBeanList) {
                    bean.setSelect(false);
                }
                circleBeanList.get(position).setSelect(true);
                circlePop.dismiss();
            }
        });

        // Same full-screen, half-transparent popup set-up as the other two filters.
        circlePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        circlePop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent_half_1));
        circlePop.setFocusable(true);

        circlePop.setOutsideTouchable(true);
        circlePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                default_circle.setSelected(false);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                circlePop.dismiss();
                // The popup is dismissed here too, but false leaves the touch unconsumed, unlike
                // the other two popups.
                return false;
            }
        });
    }
}

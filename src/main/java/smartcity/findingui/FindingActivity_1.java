/*
 * Shows a pageable list of nearby places, fetched from the "GetAroundList" SOAP service for the
 * selected city and coordinates. onCreate uses the coordinates already stored in Config when it
 * has them; otherwise it asks LocationAddress for a fix, and the handler starts the first request
 * once a fix arrives. Pull-to-refresh and load-more change pageNo and mStatus before calling
 * initDatas again. The callbacks then use mStatus to decide which loading indicator to close.
 * Every result is added to findingbean, the same list object handed to BusinessAdapter, and
 * tapping a row opens that item's detail URL in XWebViewActivity.
 */
package smartcity.findingui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.LogUtil;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.businessui.adapter.BusinessAdapter;
import smartcity.businessui.bean.HotelBean;
import smartcity.tabactivity.MainTabActivity;
import smartcity.tabactivity.SmartBaseFragmentActivity;
import smartcity.util.LocationAddress;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.SoapUtils;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

public class FindingActivity_1 extends SmartBaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener{
    private static final String TAG = FindingActivity_1.class.getSimpleName();
    /**
     * Values for mStatus; the request callbacks compare against them, so they must stay distinct
     * from one another.
     */
    private static final int STATUS_REFRESH = 11;//刷新
    private static final int STATUS_LOADING_MORE = 12;//加载更多
    private static final int STATUS_RELOADING = 13;//重新加载
    private static final int STATUS_FIRST_IN = 14;//第一次加载
    /**
     * Handler message code; it is only compared against msg.what, so sharing the value 11 with
     * STATUS_REFRESH does not clash.
     */
    private static final int SMOOTH_TO_SELECT_POSITION = 11;

    private StatusView mStatusView;
    private PullToRefreshLayout pRefreshLayout;
    private ListView mLvContain;

    /**
     * Backing list for the adapter; created once in initViews and then changed in place, never
     * replaced.
     */
    private ArrayList<HotelBean> findingbean;

    private BusinessAdapter businessAdapter;
    //分页参数
    private int recordCount;
    /**
     * One-based page index sent as PageIndex; onResponse overwrites it with the page the server
     * reports.
     */
    private int pageNo = 1;
    private int pageSize;
    private int totalPages;
    /**
     * Stays STATUS_FIRST_IN until the first pull-to-refresh or load-more, so onStart keeps showing
     * the loading view until then.
     */
    private  int mStatus = STATUS_FIRST_IN; //加载状态

    private Handler handler;
    private LocationAddress location;                             //获取当前位置的类
    /**
     * City name sent as Position; when Config has no city, it is filled from the location fix.
     */
    private String position = "";
    private String lat="";
    private String lng="";

    int[] location_ = new int[2];
    private ArrayList<HotelBean> findbean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finding);
        regist();
        getHandler();
        setOnKeyBack(true);
        //查询参数
        this.pageNo = 1;
        this.pageSize = 10;
        this.recordCount = 0;
        this.totalPages = 0;

        initViews();

        position  = Config.SELECT_CITY;

        // A coordinate of exactly 0 is treated as "not yet located", so the app waits for a fresh
        // fix before the first request.
        if (TextUtils.isEmpty(position) || Config.BaiduLat == 0 || Config.BaiduLng == 0) {
            // The handler built in getHandler is passed in here, so getHandler must run earlier in
            // onCreate.
            location = new LocationAddress(this, handler);
            location.getlocation();
            MyProgressDialog.showDialog(this, "获取位置中...");
        } else {
            lng = Config.BaiduLng + "";
            lat = Config.BaiduLat + "";
            initDatas();
        }
    }


    /**
     * Builds the paging and query parameters from the current fields and sends the request; the
     * callbacks update the view and the paging fields.
     */
    private void initDatas() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageNo);
        params.put("PageSize", pageSize);
        params.put("RecordCount", 0);
        params.put("TotalPages", 0);
        // org.json's NULL sentinel makes Orderby appear as an explicit JSON null instead of being
        // left out.
        params.put("Orderby" ,JSONObject.NULL);
        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("Position", position);
            obj2.put("Lng", lng);
            obj2.put("Lat", lat);
            params.put("QueryDict", obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The service name is also the key that onDestroy uses to cancel a request still queued.
        SoapUtils.getSmartTourBuilder("GetAroundList").needPageInfo(true)
                .clientType("0").netWorkChecker(new NetWorkCheckerImpl(false, this)).
                params(params).build().execute(new HoltelCallBack() {
            @Override
            public void onFinish() {
                // STATUS_RELOADING, or any other value, falls through to STATUS_HIDE.
                if (mStatus == STATUS_FIRST_IN) {
                    mStatusView.hideLoading() ;
                } else if(mStatus == STATUS_REFRESH){
                    pRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else if (mStatus == STATUS_LOADING_MORE) {
                    pRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    mStatusView.setStatus(StatusView.STATUS_HIDE) ;
                }
            }

            @Override
            public void networkInvalid(int netWorkFlag) {
                mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR) ;
                Toast.makeText(FindingActivity_1.this,"网络不可用,请检查!",Toast.LENGTH_LONG).show();
                // A failed load-more undoes the pageNo++ from onLoadMore. For example, page 2
                // becomes 3, the request fails, and pageNo returns to 2 so the next pull asks for
                // 3 again.
                if (mStatus == STATUS_REFRESH) {
                    pRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else if (mStatus == STATUS_LOADING_MORE) {
                    pageNo--;
                    pRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onException(Exception e) {
                Toast.makeText(FindingActivity_1.this,e.getMessage(),Toast.LENGTH_LONG).show();
                // Same rollback as in networkInvalid, so the failed page is requested again next
                // time.
                if (mStatus == STATUS_LOADING_MORE) {
                    pageNo--;
                }
            }

            @Override
            public void onResponse(BaseResultBean baseResultBean, List<HotelBean> beanDataList, PageInfo pageInfo) {
                // Both the Success and HasData flags must equal 1 before the new page is taken;
                // anything else goes to the branch that keeps the current list.
                if (baseResultBean.getSuccess() == 1 && baseResultBean.getHasData() == 1) {
                    pageNo = pageInfo.getPageIndex();
                    totalPages = pageInfo.getTotalPages();
                    recordCount = pageInfo.getRecordCount();
                    // Hidden first and shown again only when recordCount > 0, so an empty result
                    // leaves just the empty-data status visible.
                    pRefreshLayout.setVisibility(View.GONE);
                    mStatusView.setStatus(StatusView.STATUS_HIDE) ;
                    // 判断记录数
                    if (recordCount <= 0) {
                        mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY) ;
                    } else {
                        pRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // A refresh starts again from page 1, so the old rows are dropped; load-more
                    // keeps them and adds the new page to the end.
                    if (mStatus == STATUS_REFRESH) {
                            findingbean.clear();
                    }
                    findingbean.addAll(beanDataList);
                    // Images load automatically when the auto-show-in-Wi-Fi setting is off, or
                    // when on Wi-Fi. Only a setting that is on while off Wi-Fi marks every row as
                    // click-to-load.
                    if(!Config.autoShowPicInWifi||GetNetworkInfo.isWifi(FindingActivity_1.this)) {
                        for (int i = 0; i < findingbean.size(); i++) {
                            findingbean.get(i).setClickToLoadImage(false);
                        }
                    }else{
                        for (int i = 0; i < findingbean.size(); i++) {
                            findingbean.get(i).setClickToLoadImage(true);
                        }
                    }
                    businessAdapter.notifyDataSetChanged();

                } else {
                    // recordCount here still holds the value from the last successful page, so a
                    // failed refresh after earlier results keeps the list visible.
                    pRefreshLayout.setVisibility(View.GONE);
                    mStatusView.setStatus(StatusView.STATUS_HIDE) ;
                    // 判断记录数
                    if (recordCount <= 0) {
                        mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY) ;
                    } else {
                        pRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (businessAdapter != null) {
                        businessAdapter.setList(findingbean);
                        businessAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    private void getHandler(){
        // Runs on the thread that called getHandler (the UI thread in onCreate), so the view and
        // list changes in handleMessage are made on that thread.
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 10: // LocationAddress's fix (null while it fails; the client keeps trying)
                        BDLocation fix = (BDLocation) msg.obj;
                        if (fix != null) {
                            MyProgressDialog.closeDialog();
                            lat = fix.getLatitude() + "";
                            lng = fix.getLongitude() + "";
                            // A city already chosen in Config takes priority; the fix's city is
                            // used only when none was set.
                            if (TextUtils.isEmpty(position)) position = fix.getCity();
                            initDatas();
                        }
                        break;
                    case SMOOTH_TO_SELECT_POSITION:
                        // The message's obj must be a boxed Integer holding the list position.
                        mLvContain.smoothScrollToPosition((int)msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first load shows the full-screen spinner; refresh and load-more use the pull
        // layout's own indicators.
        if (mStatus == STATUS_FIRST_IN) {
            mStatusView.startLading() ;
        }
    }

    private void initViews() {
        mStatusView = (StatusView) findViewById(R.id.status_view) ;
        mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
            @Override
            public void refreshClick() {
                initDatas();
            }
        });

        LinearLayout cebtn = (LinearLayout) findViewById(R.id.rightbtn);
        cebtn.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("发现");
        LinearLayout back =(LinearLayout)findViewById(R.id.backbtn);
        back.setVisibility(View.GONE);
        pRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pRefreshLayout.setOnRefreshListener(this);
        pRefreshLayout.setVisibility(View.GONE);
        mLvContain = (ListView) findViewById(R.id.listview_find);
        // The adapter gets the same ArrayList object that onResponse clears and fills, so
        // notifyDataSetChanged alone refreshes the rows.
        if (businessAdapter == null) {
            findingbean = new ArrayList<HotelBean>();
            businessAdapter = new BusinessAdapter(this,findingbean);
            mLvContain.setAdapter(businessAdapter);
        }

        mLvContain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes findingbean directly, which relies on the ListView
                // having no header rows.
                HotelBean hotelBean = findingbean.get(position);
                goToXWebViewActivity(hotelBean);
            }
        });

    }

    protected void goToXWebViewActivity(HotelBean bean) {
        Intent intent = new Intent(this,XWebViewActivity.class);
        intent.putExtra("url",bean.getDetailUrl());
        String thirdDataId = bean.getThirdDataId();
        // A non-empty third-party id marks the item as third-party data for the web view.
        if (TextUtils.isEmpty(thirdDataId)) {
            intent.putExtra("isThirdData",false);
        }else{
            intent.putExtra("isThirdData",true);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mStatus = STATUS_REFRESH;
        // Resetting to page 1 makes the next response replace the list, not extend it.
        pageNo = 1;
        initDatas();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The next page is requested only while pages remain. For example, with totalPages 3 and
        // pageNo 3, the user sees the no-more-data toast and no request is sent.
        if (pageNo < totalPages) {
            pageNo++;
            mStatus = STATUS_LOADING_MORE;
            initDatas();
        } else {
            Toast.makeText(FindingActivity_1.this,"没有更多数据了！",Toast.LENGTH_SHORT).show();
            pullToRefreshLayout.loadmoreFinish(2);
        }
    }

    public void regist() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainTabActivity.fINISH_ACTIVITY);
        registerReceiver(this.receiver, filter);
    }

    /**
     * Initialised with the object, so it already exists when onCreate calls regist.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MainTabActivity.fINISH_ACTIVITY)) {
                FindingActivity_1.this.finish();
                LogUtil.e(TAG, TAG + "__finish");
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in regist; a receiver left registered would outlive the
        // finished activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Drops any request still waiting, so its callbacks do not touch views of a destroyed
        // activity.
        SoapUtils.cancelRequestIfInQueue("GetAroundList");

    }
}

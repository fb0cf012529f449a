/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders, fetched with the
 * "GetOrderList" module method. Subclasses only choose the order type. mStatus records which
 * trigger started the current request: first entry, pull refresh, load more, or reload/retry. The
 * response handler uses it to decide between replacing and appending rows, and setStatus uses it
 * to close the matching loading indicator. Views and orderType are only ready after
 * onActivityCreated, so no load may start before that. Tapping a row opens its detail URL in
 * XWebViewActivity.
 */
package smartcity.mineui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.webview.webview.XWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.mineui.NestCallBack.OrderListCallback;
import smartcity.mineui.adapter.AllAdapter;
import smartcity.mineui.bean.OrderAll;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.saop.NetWorkCheckerImpl;
import smartcity.util.saop.SmartTourBuilder;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.StatusView;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

/**
 * 订单的Fragment基类
 */
public abstract class OrderBaseFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Uses the runtime subclass name, so log lines show which order tab wrote them.
     */
    private final String TAG = this.getClass().getSimpleName();

    private PullToRefreshLayout pullToRefreshLayout;
    private Context mContext;
    private View bootView;

    private ProgressDialog progressDialog;
    private StatusView mStatusView;

    /**
     * One-based page sent as PageIndex. Refresh and reload reset it to 1, load more raises it, and
     * a failed load more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Set from the last successful response. It starts at 0, so a load more before any data
     * arrives takes the "no more data" branch, because 1 < 0 is false.
     */
    private int totalPage;
    /**
     * Starts as STATUS_FIRST_IN and is never set back to it, so the first-entry spinner logic in
     * onStart/onStop only matters until another trigger runs.
     */
    private int mStatus = 101;
    private static final int STATUS_FIRST_IN = 101;
    private static final int STATUS_LOADING_MORE = 102;
    private static final int STATUS_LOADING_REFRESH = 103;
    private static final int STATUS_LOADING_ACTIVITY = 104;

    /**
     * Built once by initParams and reused. Only PageIndex is overwritten per request, so orderType
     * is fixed into it at the first successful build.
     */
    private HashMap<String, Object> params;

    private String orderType;

    private AllAdapter allAdapter;

    /**
     * The same list instance is handed to AllAdapter, and responses change it in place with
     * clear/addAll followed by notifyDataSetChanged.
     */
    private List<OrderAll> allLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is kept for the Toasts shown from the network callbacks.
        bootView = inflater.inflate(R.layout.fragment_all, null);
        mContext = getContext();
        return bootView;
    }

    /**
     * Subclass hook. It is read once in onActivityCreated and sent as OrderType inside QueryDict.
     */
    public abstract String setOrderType();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshLayout = (PullToRefreshLayout) bootView.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        PullableListView listView = (PullableListView) bootView.findViewById(R.id.cityguide_listview);
        listView.setOnItemClickListener(this);

        allAdapter = new AllAdapter(getActivity(), allLists);
        listView.setAdapter(allAdapter);
        mStatusView = (StatusView) bootView.findViewById(R.id.status_view);
        mStatusView.setOnStatusClickListener(new StatusView.OnStatusClickListener() {
            @Override
            public void refreshClick() {
                // Retry from the status view counts as an activity load, so setStatus will dismiss
                // the progress dialog. pageIndex is not reset, so the current page is requested
                // again, and the response clears the list first.
                mStatus = STATUS_LOADING_ACTIVITY;
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.GetDialog(getActivity(), "正在加载数据,请稍候...");
                } else {
                    progressDialog.show();
                }
                initData();
            }
        });

        // Read last in this method. Any load started by a subclass must come after
        // super.onActivityCreated, as AllFragment does.
        orderType = setOrderType();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status-view spinner only appears while no other trigger has replaced the first-entry
        // state; onStop hides it again.
        if (mStatus == STATUS_FIRST_IN) {
            mStatusView.startLading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mStatus == STATUS_FIRST_IN) {
            mStatusView.hideLoading();
        }
    }

    /**
     * Public reload: it goes back to page 1 under STATUS_LOADING_ACTIVITY, so the response
     * replaces all rows. The dialog is created on first use and re-shown after that.
     */
    public void ReloadData() {
        mStatus = STATUS_LOADING_ACTIVITY;
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.GetDialog(getActivity(), "正在加载数据,请稍候...");
        } else {
            progressDialog.show();
        }

        pageIndex = 1;
        initData();
    }

    /**
     * 第一次加载数据
     */
    public void firstLoadData() {
        // Keeps mStatus as it is, which is STATUS_FIRST_IN unless a refresh, load more or reload
        // ran earlier.
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        initParams();
        // When initParams leaves params null, no request is sent and none of the callbacks below
        // run.
        if (params != null) {
            params.put("PageIndex", String.valueOf(pageIndex));
            // Page info is requested because onResponse reads getTotalPages from it.
            new SmartTourBuilder().moduleMethod("GetOrderList")
                    .netWorkChecker(new NetWorkCheckerImpl(false, getContext()))
                    .needPageInfo(true)
                    .params(params)
                    .build()
                    .execute(new OrderListCallback() {
                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            setStatus(false);
                        }

                        @Override
                        public void networkInvalid(int flag) {
                            // setStatus ends by hiding the status view, so the network-error state
                            // must be set after it or it would be hidden at once.
                            setStatus(false);
                            mStatusView.setStatus(StatusView.STATUS_NETWORK_ERROR);
                        }

                        @Override
                        public void onFinish() {
                            setStatus(true);
                        }

                        @Override
                        public void onResponse(BaseResultBean baseResultBean, List<OrderAll> orderAlls, PageInfo pageInfo) {
                            // The page is used only when both flags equal 1; any other combination
                            // shows the empty-data state.
                            if (baseResultBean.getSuccess() == 1 && baseResultBean.getHasData() == 1) {
                                totalPage = pageInfo.getTotalPages();
                                // Refresh and reload replace the rows, while first entry and load
                                // more append them. For example, a second page of 10 added by load
                                // more gives 20 rows.
                                if (mStatus == STATUS_LOADING_REFRESH || mStatus == STATUS_LOADING_ACTIVITY) {
                                    allLists.clear();
                                }
                                // An empty page leaves the list as it is and only shows a toast.
                                if (orderAlls.size() > 0) {
                                    allLists.addAll(orderAlls);
                                    allAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(getActivity(), "没更多数据了");
                                }
                            } else {
                                mStatusView.setStatus(StatusView.STATUS_DATA_EMPTY);
                            }
                        }
                    });
        }
    }

    /**
     * Closes whichever indicator belongs to mStatus; refreshFinish and loadmoreFinish get 0 for
     * success and 1 otherwise. The status view is hidden for every outcome.
     */
    private void setStatus(boolean success) {
        if (mStatus == STATUS_LOADING_ACTIVITY) {
            // Not null here: both paths that set STATUS_LOADING_ACTIVITY create the dialog first.
            progressDialog.dismiss();
        } else if (mStatus == STATUS_FIRST_IN) {
            mStatusView.hideLoading();
        } else if (mStatus == STATUS_LOADING_REFRESH) {
            pullToRefreshLayout.refreshFinish(success ? 0 : 1);
        } else if (mStatus == STATUS_LOADING_MORE) {
            // Undoes the increment from onLoadMore, so a retry asks for the same page. For
            // example, at page 2 a load more moves to 3, fails, and returns to 2.
            if (!success) pageIndex--;
            pullToRefreshLayout.loadmoreFinish(success ? 0 : 1);
        }
        mStatusView.setStatus(StatusView.STATUS_HIDE);
    }

    private void initParams() {
        // Builds the map only once; while userId is empty it stays null and is tried again on the
        // next load.
        if (params == null) {
            String userId = UserConfig.getStringToShare(getActivity(), "userId");
            if ("".equals(userId)) {
                Toast.makeText(mContext, "获取用户信息失败,请重新登录!", Toast.LENGTH_LONG).show();
            } else {
                params = new HashMap<>();
                // Fixed page size of 10; the record and page counts are sent as 0 and the ordering
                // is left empty.
                params.put("PageSize", "10");
                params.put("RecordCount", "0");
                params.put("TotalPages", "0");
                params.put("Orderby", "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Uid", userId);
                    jsonObject.put("OrderType", orderType);
                    // QueryDict is a nested JSON object holding the user id and this tab's order
                    // type.
                    params.put("QueryDict", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops the half-built map, so initData sends nothing and the next call
                    // rebuilds it.
                    params = null;
                    Toast.makeText(getContext(), "初始化参数错误", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into the rows the adapter shows.
        String url = allLists.get(position).getDetailUrl();
        Log.i(TAG, "url = " + url);

        //跳转到订单详情页面
        Intent intent = new Intent(getActivity(), XWebViewActivity.class);
        intent.putExtra("url", url);
        // Started through the host activity with request code 100, so the result goes to that
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Back to page 1 under STATUS_LOADING_REFRESH, so the response replaces the rows.
        pageIndex = 1;
        mStatus = STATUS_LOADING_REFRESH;
        initData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Loads only while pages remain. With totalPage 3, pages 2 and 3 load; at page 3 the toast
        // shows and the footer finishes as FAIL.
        if (pageIndex < totalPage) {
            pageIndex++;
            mStatus = STATUS_LOADING_MORE;
            initData();
        } else {
            ToolToast.showShort(getActivity(), "没有更多数据了!");
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }
}

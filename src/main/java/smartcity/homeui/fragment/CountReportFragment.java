/*
 * Shows a paged list of information items for one city, fetched through a SOAP call with a JSON
 * request body, inside a pull-to-refresh ListView. initCountReport asks for the first page and
 * replaces the list; loadMore requests pageIndex and appends to it. Both update the shared
 * pageIndex, totalPages and recordCount from the response's PageInfo. onLoadMore raises pageIndex
 * before calling loadMore, and loadMore rolls it back on failure. The progress, network-error and
 * list layouts are switched between by the request callbacks.
 */
package smartcity.homeui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.homeui.adapter.LatestInformationAdapter;
import smartcity.homeui.bean.LatestInformationBean;
import smartcity.util.Common;
import smartcity.util.FastJsonUtil;
import smartcity.util.saop.ToolSOAP;
import smartcity.util.tooltoast.ToolToast;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

/**
 * 数据统计报告的页面
 */
public class CountReportFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so a recreated view hierarchy reuses the same
     * views and adapter instead of inflating again.
     */
    private View result;
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    /**
     * The only backing list; both requests mutate this same instance and rebind it to the adapter.
     */
    private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<>();
    private int recordCount;            //统计一共记录数
    private int totalPages;             //总共有多少页
    /**
     * Page last confirmed by the server, or one past it while a load-more request is in flight.
     */
    private int pageIndex;              //当前是第几页
    private int pageSize = 10;          //每页显示多少条
    private String currentCity;         //当前城市
    private LatestInformationAdapter adapter;   //最新资讯适配器
    private LinearLayout netWorkLayout;     //网络出问题了
    private LinearLayout progressLayout;    //滚动加载
    private Button refersh_button;          //重新加载按钮
    private TextView setNetWorkText;        //显示网络出小差了的文字
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The city comes from the host Activity's intent extra "currentCity", and is null when
        // that extra is absent.
        currentCity = getActivity().getIntent().getStringExtra("currentCity");
        // The first request is sent here, before onCreateView has built the views its callbacks
        // update.
        initCountReport(currentCity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and adapter are built only on the first call; later calls return the cached root.
        if (result == null) {
            adapter = new LatestInformationAdapter(mContext);
            result = inflater.inflate(R.layout.fragment_travel_news, container, false);
            progressLayout = (LinearLayout) result.findViewById(R.id.progressLayout);
            pullToRefreshLayout = (PullToRefreshLayout) result.findViewById(R.id.refresh_view);
            pullToRefreshLayout.setOnRefreshListener(this);
            netWorkLayout = (LinearLayout) result.findViewById(R.id.setNetWorkLayout);
            setNetWorkText = (TextView) result.findViewById(R.id.setNetWorkText);
            setNetWorkText.setOnClickListener(this);
            refersh_button = (Button) result.findViewById(R.id.refersh_button);
            refersh_button.setOnClickListener(this);
            listView = (ListView) result.findViewById(R.id.listview);
        }
        return result;
    }

    /**
     * 初始化请求统计报告
     */
    public void initCountReport(String currentCity) {
        // Always asks for page 1 with pageSize rows and replaces the list, which is why refresh and
        // retry reuse it.
        JSONObject params = new JSONObject();
        try {
            params.put("RCode", "YOUR_RCODE");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetInfoList");
            JSONObject dataParams = new JSONObject();
            dataParams.put("PageIndex", 1);
            dataParams.put("PageSize", pageSize);
            dataParams.put("RecordCount", 0);
            dataParams.put("TotalPages", 0);
            // In org.json, putting a null value removes the key, so Orderby is left out of the
            // request.
            dataParams.put("Orderby", null);
            JSONObject queryDictParams = new JSONObject();
            queryDictParams.put("Position", currentCity);
            queryDictParams.put("InfoType", "3");
            dataParams.put("QueryDict", queryDictParams);
            params.put("Data", dataParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("初始化请求统计报告传递的参数是:", params.toString());
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        // Any successful response hides the progress and error layouts and shows
                        // the list, even when it carries no usable rows.
                        progressLayout.setVisibility(View.GONE);
                        netWorkLayout.setVisibility(View.GONE);
                        pullToRefreshLayout.setVisibility(View.VISIBLE);
                        Log.e("初始化的统计报告服务器成功返回的数据==", result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt yields 0 for a missing key, so a response lacking HasData or
                            // Success is ignored and the current list stays as it was.
                            if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
                                ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil.stringToObject(result, LatestInformationBean.class).getData();
                                if (inforList != null) {
                                    JSONObject pageInfo = obj.optJSONObject("PageInfo");//包含分页的信息
                                    // pageIndex is taken from the server's PageInfo rather than
                                    // assumed to be 1, so later load-more requests continue from
                                    // the page the server reports.
                                    pageIndex = pageInfo.optInt("PageIndex");
                                    totalPages = pageInfo.optInt("TotalPages");
                                    recordCount = pageInfo.optInt("RecordCount");
                                    Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
                                    // The list is cleared and refilled in place rather than
                                    // replaced, keeping the adapter bound to the same instance.
                                    list.clear();
                                    list.addAll(inforList);
                                    adapter.bindData(list);
                                    listView.setAdapter(adapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // On failure the network-error layout, with its retry button, replaces the
                        // list.
                        progressLayout.setVisibility(View.GONE);
                        netWorkLayout.setVisibility(View.VISIBLE);
                        pullToRefreshLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 滚动加载，加载更多
     */
    public void loadMore(String currentCity) {
        JSONObject params = new JSONObject();
        try {
            params.put("RCode", "YOUR_RCODE");
            params.put("ClientType", 0);
            params.put("Module", "SmartTour");
            params.put("Method", "GetInfoList");
            JSONObject dataParams = new JSONObject();
            // Sends the pageIndex that onLoadMore has already incremented, so this asks for the
            // next page.
            dataParams.put("PageIndex", pageIndex);
            dataParams.put("PageSize", pageSize);
            dataParams.put("RecordCount", 0);
            dataParams.put("TotalPages", 0);
            dataParams.put("Orderby", null);
            JSONObject queryDictParams = new JSONObject();
            queryDictParams.put("Position", currentCity);
            queryDictParams.put("InfoType", "3");
            dataParams.put("QueryDict", queryDictParams);
            params.put("Data", dataParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("加载更多请求统计报告传递的参数是:", params.toString());
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME,
                params.toString(), new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String result) {
                        // Only the progress layout is hidden; the list and error layouts keep
                        // their current state.
                        progressLayout.setVisibility(View.GONE);
                        Log.e("加载更多的统计报告服务器成功返回的数据==", result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("HasData") == 1 && obj.optInt("Success") == 1) {
                                ArrayList<LatestInformationBean.LatestInformation> inforList = FastJsonUtil.stringToObject(result, LatestInformationBean.class).getData();
                                if (inforList != null) {
                                    JSONObject pageInfo = obj.optJSONObject("PageInfo");//包含分页的信息
                                    pageIndex = pageInfo.optInt("PageIndex");
                                    totalPages = pageInfo.optInt("TotalPages");
                                    recordCount = pageInfo.optInt("RecordCount");
                                    Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
                                    // Rows are appended, and notifyDataSetChanged is used instead
                                    // of setAdapter, so the ListView keeps its scroll position.
                                    list.addAll(inforList);
                                    adapter.bindData(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // Undoes onLoadMore's increment so the next attempt asks for the same
                        // page. With pageIndex 2, a load-more raises it to 3; if that fails it
                        // drops back to 2, and the next try requests 3 again.
                        pageIndex--;
                        progressLayout.setVisibility(View.GONE);
                        ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
                    }
                });
    }

    /**
     * 下拉刷新
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            // Runs on the thread that created the Handler after the 1500 ms delay. Because the
            // response's PageInfo overwrites pageIndex and totalPages, a refresh also resets the
            // paging that later load-mores continue from.
            @Override
            public void handleMessage(Message msg) {
                // After the 1.5 second delay the request is only sent; refreshFinish(PullToRefreshLayout.SUCCEED) is
                // reported at once, not when the response arrives.
                initCountReport(currentCity);
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * 滚动加载
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Incremented before the check and rolled back only if the request fails. With totalPages 3, pageIndex
                // 3 becomes 4, no request is made and loadmoreFinish(PullToRefreshLayout.FAIL) reports no more data.
                pageIndex++;
                //如果当前页不超过总页数
                if (pageIndex <= totalPages) {
                    // As with refresh, SUCCEED is reported once the request is sent, before
                    // loadMore's response arrives.
                    loadMore(currentCity);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {//如果没有更多数据了
                    // pageIndex is not rolled back here, so repeated pulls keep raising it. With
                    // totalPages 3 it goes to 4, then 5, and each pull reports FAIL until a
                    // refresh resets it from the server.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the network-error layout; a successful first-page response hides that
            // layout again and shows the list.
            case R.id.refersh_button:
                initCountReport(currentCity);//再次初始化统计报告请求
                break;
        }
    }
}

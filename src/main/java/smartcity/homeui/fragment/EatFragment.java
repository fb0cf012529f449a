/*
 * Loads a paged list of "吃" entries for the city passed in the activity intent from a SOAP service
 * and shows them in a pull-to-refresh ListView. onCreate sends the first request before
 * onCreateView inflates the layout, and the reply callbacks then use the views and adapter that
 * onCreateView assigns. pageIndex, totalPages and recordCount are shared by the three request
 * paths. initEat always asks for page 1 and replaces the list. onLoadMore raises pageIndex and
 * calls loadMore, which appends the next page. Each reply then sets pageIndex again from the
 * server's PageInfo.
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
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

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

public class EatFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Context mContext;
    /**
     * 请求数据每页条目数
     **/
    private int pageSize = 20;
    /**
     * 一共有多少页
     **/
    private int totalPages;
    /**
     * 当前请求的页数
     **/
    private int pageIndex;
    /**
     * 一共的记录数
     **/
    private int recordCount;
    private ListView listView;
    /**
     * 相关最新信息的用户请求信息数据
     **/
    private ArrayList<LatestInformationBean.LatestInformation> list = new ArrayList<LatestInformationBean.LatestInformation>();
    private LatestInformationAdapter adapter;
    /**
     * Cached root view: once set, onCreateView returns it again, so the layout, listeners and
     * adapter are created only once per fragment instance.
     */
    private View result;
    /**
     * Taken from the intent extra "currentCity" and sent as the query Position in every request;
     * it is null when the extra is absent.
     */
    private String currentCity;
    /**
     * 正在加载网络数据圈
     **/
    private LinearLayout progressLayout;
    /**
     * 自定义的上拉上取控件
     **/
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * 网络设置布局
     **/
    private LinearLayout netWorkLayout;
    /**
     * 设置网络
     **/
    private TextView setNetWorkText;
    /**
     * 刷新
     **/
    private Button refersh_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getStringExtra returns null when the extra is missing, and JSONObject.put with a null
        // value drops the key, so no Position is then sent.
        currentCity = getActivity().getIntent().getStringExtra("currentCity");
        // The request starts here, before onCreateView has run, so its callbacks rely on
        // progressLayout, listView and adapter being set by the time the reply is delivered.
        initEat(currentCity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates; a recreated view hierarchy reuses the same View object and
        // keeps the adapter that already holds the loaded list.
        if (result == null) {
            adapter = new LatestInformationAdapter(mContext);
            result = inflater.inflate(R.layout.fragment_travel_news, container, false);
            progressLayout = (LinearLayout) result.findViewById(R.id.progressLayout);
            pullToRefreshLayout = ((PullToRefreshLayout) result.findViewById(R.id.refresh_view));
            // Pull-down calls onRefresh and pull-up calls onLoadMore on this fragment.
            pullToRefreshLayout.setOnRefreshListener(this);
            netWorkLayout = (LinearLayout) result.findViewById(R.id.setNetWorkLayout);
            setNetWorkText = (TextView) result.findViewById(R.id.setNetWorkText);
            // Both clickable views share onClick, which acts only on the refresh button's id.
            setNetWorkText.setOnClickListener(this);
            refersh_button = (Button) result.findViewById(R.id.refersh_button);
            refersh_button.setOnClickListener(this);
            listView = (ListView) result.findViewById(R.id.listview);
        }
        return result;
    }


    public void initEat(String currentCity) {

        //参数问题 初始化 加载更多  下拉刷新
        JSONObject rootObject = new JSONObject();
        try {
            // Envelope fields are identical in initEat and loadMore; only the paging values inside
            // Data differ.
            rootObject.put("RCode", "YOUR_RCODE");
            rootObject.put("ClientType", 0);
            rootObject.put("Module", "SmartTour");
            rootObject.put("Method", "GetTravelInfoList");
            JSONObject dataObject = new JSONObject();
            // Always page 1 with 20 rows; RecordCount and TotalPages go out as 0 and the real
            // values come back in the reply's PageInfo.
            dataObject.put("PageIndex", 1);
            dataObject.put("PageSize", 20);
            dataObject.put("RecordCount", 0);
            dataObject.put("TotalPages", 0);
            // With org.json, putting a null value removes the key, so the request carries no
            // Orderby entry at all.
            dataObject.put("Orderby", null);
            JSONObject queryObject = new JSONObject();
            queryObject.put("Position", currentCity);
            queryObject.put("InfoType", "吃");
            queryObject.put("Key", "");
            dataObject.put("QueryDict", queryObject);
            rootObject.put("Data", dataObject);
        } catch (JSONException e) {
            // If building fails part-way, the partly filled object is still serialized and sent
            // below.
            e.printStackTrace();
        }
        Log.e("初始化请求吃传递的参数是:", rootObject.toString());
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, rootObject.toString(), new ToolSOAP.WebServiceCallBack() {

            //隐藏进度布局
            @Override
            public void onSucced(String result) {
                // Any successful reply, even one with no data, hides the spinner and the network
                // panel and shows the list.
                progressLayout.setVisibility(View.GONE);
                netWorkLayout.setVisibility(View.GONE);
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                Log.e("初始化的吃服务器成功返回的数据==", result);
                try {
                    JSONObject rootObject = new JSONObject(result);
                    // optInt yields 0 for a missing flag, so a reply lacking HasData or Success is
                    // treated as empty and the list is left untouched.
                    int hasData = rootObject.optInt("HasData");
                    int success = rootObject.optInt("Success");
                    if (hasData == 1 && success == 1) {
                        // from JSON string to JAVA object
                        LatestInformationBean latestInformationBean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
                        ArrayList<LatestInformationBean.LatestInformation> inforList = latestInformationBean.getData();
                        if (inforList != null) {
                            JSONObject object = rootObject.optJSONObject("PageInfo");
                            pageIndex = object.optInt("PageIndex");
                            totalPages = object.optInt("TotalPages");
                            recordCount = object.optInt("RecordCount");
                            Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
                            // Clearing first makes a refresh replace every earlier page instead of
                            // appending; pageIndex is reset from the reply's PageInfo.
                            list.clear();
                            list.addAll(inforList);
                            //图片按需加载
                            if (Config.autoShowPicInWifi && !GetNetworkInfo.isWifi(mContext)) {
                                for (int i = 0; i < list.size(); i++) {   //设置成按钮需要点击 加载图片
                                    list.get(i).setClickToLoadImage(true);
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {   //不设置成按钮需要点击 加载图片
                                    list.get(i).setClickToLoadImage(false);
                                }
                            }
                            // The list is rebound and the adapter set again on every first-page
                            // load, which also resets the ListView to its top.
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
                // A failure hides the list and shows the network panel; the refresh button inside
                // it calls initEat again.
                progressLayout.setVisibility(View.GONE);
                netWorkLayout.setVisibility(View.VISIBLE);
                pullToRefreshLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 执行加载更多的  网络请求
     **/
    public void loadMore(String currentCity) {

        //参数问题 初始化 加载更多  下拉刷新
        JSONObject rootObject = new JSONObject();
        // Requests the page held in pageIndex, which onLoadMore has already advanced, using the
        // pageSize field rather than the literal 20 used by initEat.
        try {
            rootObject.put("RCode", "YOUR_RCODE");
            rootObject.put("ClientType", 0);
            rootObject.put("Module", "SmartTour");
            rootObject.put("Method", "GetTravelInfoList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("PageIndex", pageIndex);
            dataObject.put("PageSize", pageSize);
            dataObject.put("RecordCount", 0);
            dataObject.put("TotalPages", 0);
            dataObject.put("Orderby", null);
            JSONObject queryObject = new JSONObject();
            queryObject.put("Position", currentCity);
            queryObject.put("InfoType", "吃");
            queryObject.put("Key", "");
            dataObject.put("QueryDict", queryObject);
            rootObject.put("Data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("加载更多请求吃传递的参数是:", rootObject.toString());
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, rootObject.toString(), new ToolSOAP.WebServiceCallBack() {

            //隐藏进度布局
            @Override
            public void onSucced(String result) {
                // Unlike initEat, only the spinner is hidden here; the list and the network panel
                // stay as they are.
                progressLayout.setVisibility(View.GONE);
                Log.e("加载更多的吃服务器成功返回的数据==", result);
                // Step back to the last shown page; a reply with data sets it from PageInfo below.
                pageIndex--;
                try {
                    JSONObject rootObject = new JSONObject(result);
                    int hasData = rootObject.optInt("HasData");
                    int success = rootObject.optInt("Success");
                    if (hasData == 1 && success == 1) {
                        // from JSON string to JAVA object
                        LatestInformationBean latestInformationBean = FastJsonUtil.stringToObject(result, LatestInformationBean.class);
                        ArrayList<LatestInformationBean.LatestInformation> inforList = latestInformationBean.getData();
                        if (inforList != null) {
                            JSONObject object = rootObject.optJSONObject("PageInfo");
                            // The counter is set to the page the server reports. For example,
                            // after asking for page 2 it was stepped back to 1 and becomes 2 again
                            // if PageInfo says 2.
                            pageIndex = object.optInt("PageIndex");
                            totalPages = object.optInt("TotalPages");
                            recordCount = object.optInt("RecordCount");
                            Log.e("当前页是:", pageIndex + ";一共有多少页:" + totalPages + ";一共的记录数是:" + recordCount);
                            // Appends without clearing, so pages accumulate in request order.
                            list.addAll(inforList);
                            adapter.bindData(list);
                            // The adapter already holds this list from bindData, so
                            // notifyDataSetChanged redraws the rows without resetting the scroll
                            // position.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                progressLayout.setVisibility(View.GONE);
                // Undoes the increment from onLoadMore, so the next pull asks for the same page
                // again. For example, 2 drops back to 1 and the next pull raises it to 2.
                pageIndex--;
                //请求失败 提示用户
                ToolToast.showShort(mContext, "网络出小差了，请坚持网络设置!");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // Main-thread handler that waits 1.5 s. refreshFinish(PullToRefreshLayout.SUCCEED) runs as soon as the request is
        // sent, not when the reply arrives.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reloads page 1 and replaces the whole list, which also resets pageIndex from the
                // reply.
                initEat(currentCity);
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1500);

    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Same 1.5 s delay as onRefresh; the check below uses totalPages from the most recent
        // reply.
        new Handler() {
            @SuppressLint("ShowToast")
            @Override
            public void handleMessage(Message msg) {

                // The counter is incremented before the check. With totalPages 3, page 1 becomes 2
                // and loads, while page 3 becomes 4 and reports no more pages via
                // loadmoreFinish(PullToRefreshLayout.FAIL).
                pageIndex++;
                if (pageIndex <= totalPages) {
                    //加载更多
                    loadMore(currentCity);
                    // Reports success as soon as the request is sent; a later failure is shown
                    // only by the toast in loadMore.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    //没有更多页
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }.sendEmptyMessageDelayed(0, 1500);

    }

    /**
     * Clicks on setNetWorkText also arrive here but match no case, so they do nothing.
     */
    @Override
    public void onClick(View v) {
        //刷新 按钮
        switch (v.getId()) {
            case R.id.refersh_button:
                initEat(currentCity);
                break;
        }

    }

}

/*
 * Shows all comments for one live entry named by the intent extras "liveTitle" and "commentId",
 * loads them 20 per page from a web service on worker threads, and lets the user post a new
 * comment. initData sends a GetLiveCommentList request, and the handler gets the reply on the main
 * thread with the load type in arg1. Default and refresh loads replace the list, and load-more
 * appends to it. Each reply also updates the count label and totalPages. onLoadMore raises
 * pageIndex before it requests, and failed load-more paths lower it again, so a failed page is
 * asked for again on the next pull. A successful post resets to page 1 and reloads.
 */
package smartcity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.BaseActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.util.StringUtils;
import smartcity.view.pulltorefresh.PullToRefreshLayout;
import smartcity.view.pulltorefresh.PullableListView;

/**
 * <p>
 * Title:TotalCommentActivity
 * </p>
 * <p>
 * Description:直播全部评论
 * </p>
 *
 */

public class TotalCommentActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "TotalCommentActivity";
    private TextView tvTotal, tvLiveTitle;// 评论总数
    private PullableListView listView;
    private TotalCommentAdapter commentAdapter;
    private List<TotalCommentInfo> commentInfos;
    private PullToRefreshLayout pullToRefreshLayout;
    private Context context;
    /**
     * The three load types travel in Message.arg1. The handler compares arg1 with them to choose
     * between rolling back pageIndex, clearing the list, or appending to it.
     */
    private int loadMoreType = 1; // 加载更多
    private int refreshType = 2; // 刷新
    private int defaultType = 3; // 默认加载
    /**
     * This is a 1-based page number. onRefresh and a successful post reset it to 1, onLoadMore
     * adds 1, and failed load-more paths subtract 1.
     */
    private int pageIndex = 1;
    /**
     * This stays 0 until a reply carries PageInfo. Until then onLoadMore refuses every page, since
     * pageIndex 2 > 0.
     */
    private int totalPages;
    /**
     * The list request sends this as "parentId" and the post request sends it as "CommentId".
     */
    private String commentId;// 直播列表id
    private String liveTitle;// 直播列表名称
    private EditText editText;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_pinlun);
        context = this;
        // This list must exist before setAdapter, because the adapter shares this same instance.
        // The handler changes it in place and then calls notifyDataSetChanged.
        commentInfos = new ArrayList<TotalCommentInfo>();
        liveTitle = getIntent().getStringExtra("liveTitle");
        commentId = getIntent().getStringExtra("commentId");
        initUI();
        setAdapter();
        // initUI must run before setAdapter because listView is only looked up in initUI.
        initData(defaultType);
    }

    private void initUI() {
        tvTotal = (TextView) findViewById(R.id.tv_total);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) findViewById(R.id.lv_total_comment);
        editText = (EditText) findViewById(R.id.edit_send_text);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        if (!StringUtils.isNull(liveTitle)) {
            tvLiveTitle.setText(liveTitle);
        }
    }

    /****** 设置adapter ********/
    private void setAdapter() {
        commentAdapter = new TotalCommentAdapter(TotalCommentActivity.this, commentInfos);
        listView.setAdapter(commentAdapter);
    }

    /**
     * msg.what 0 means there was no reply, 1 means a page of comments, and 2 means the result of a
     * post. The Handler is built on the main thread, so these branches may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // This undoes the increment from onLoadMore so the next pull retries the same
                    // page. For example, a failed request for page 3 sets pageIndex back to 2, and
                    // the next pull asks for 3 again.
                    if (msg.arg1 == loadMoreType) {
                        pageIndex -= 1;
                    }
                    showToast(context, "网络连接错误");
                    break;
                case 1:
                    closeDialog();
                    String json = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json);
                        // getInt throws if "Success" is missing or not a number, which lands in
                        // the catch below and shows the parse-error toast.
                        int isPass = object.getInt("Success");
                        // 判断返回是否为成功或失败
                        if (isPass == 1) {
                            // 成功,显示
                            JSONArray dataArray = object.getJSONArray("Data");
                            List<TotalCommentInfo> totalInfos = new ArrayList<TotalCommentInfo>();
                            // Each item needs all four keys, because getString throws on a missing
                            // one. That exception happens before the list is cleared or extended,
                            // so one bad item drops the whole page and leaves the old rows in
                            // place.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                TotalCommentInfo totalInfo = new TotalCommentInfo();
                                totalInfo.setDesc(dataObject.getString("Content"));
                                totalInfo.setName(dataObject.getString("CreateBy"));
                                totalInfo.setImgPath(dataObject.getString("UserFace"));
                                totalInfo.setTime(dataObject.getString("CreateTime"));
                                totalInfos.add(totalInfo);
                            }
                            // The list is cleared only after the whole page parses, so a failed
                            // parse keeps the previous comments on screen.
                            if (msg.arg1 == defaultType || msg.arg1 == refreshType) {
                                commentInfos.clear();
                            }
                            if (totalInfos.size() > 0) {
                                commentInfos.addAll(totalInfos);
                                // The label counts the rows loaded so far, not a server total. Two
                                // pages of 20 show 全部回复(40).
                                tvTotal.setText("全部回复(" + commentInfos.size() + ")");
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                tvTotal.setText("全部回复(0)");
                                commentAdapter.notifyDataSetChanged();
                            }
                            // 处理分页
                            JSONObject jsonPage = object.optJSONObject("PageInfo");
                            if (jsonPage != null) {
                                totalPages = jsonPage.getInt("TotalPages");

                            }
                        } else {
                            String message = object.getString("Message");
                            showToast(context, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Like a network failure, a parse failure during load-more rolls pageIndex
                        // back so the page can be requested again.
                        if (msg.arg1 == loadMoreType) {
                            pageIndex -= 1;
                        }
                        showToast(context, "数据解析错误");
                    }
                    break;
                case 2:
                    // 发送评论
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        int isSend = object.getInt("Success");
                        // Any other Success value shows the server message. On success the
                        // first page is reloaded with defaultType, which shows the dialog and
                        // replaces the list.
                        if (isSend == 1) {
                            showToast(context, "发送评论成功");
                            editText.setText("");
                            closeInput();
                            // The page is reset before the default load so the reply replaces the
                            // list rather than appending to it.
                            pageIndex = 1;
                            initData(defaultType);
                        } else {
                            showToast(context, object.optString("Message"));
                        }
                    } catch (JSONException e) {
                        // A reply that does not parse here is only logged, and the user sees no
                        // toast.
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private boolean netConnection;

    /**
     * This holds the value that Config.CITY_NAME had when the activity was created. Both requests
     * send it as "Position".
     */
    private String localPosition = Config.CITY_NAME;

    private void initData(final int type) {
        // Each reply carries its type in arg1, so the handler knows whether to clear or append
        // when it arrives.
        final int page = pageIndex;
        netConnection = GetNetworkInfo.getNetwork(this);
        if (netConnection) {
            // Only the default load shows the progress dialog. Refresh and load-more rely on the
            // pull-to-refresh indicator.
            if (type == defaultType) {
                progressDialog = MyProgressDialog.GetDialog(this, "正在加载数据...");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject dicObject = new JSONObject();
                    JSONObject dataObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        dicObject.put("Position", localPosition);
                        dicObject.put("parentId", commentId);
                        // Paging values go out as strings. The request sends RecordCount and
                        // TotalPages as 0, and reads the real page count from the reply's
                        // PageInfo.
                        dataObject.put("PageSize", "20");
                        dataObject.put("PageIndex", String.valueOf(page));
                        dataObject.put("RecordCount", "0");
                        dataObject.put("TotalPages", "0");
                        // In org.json, putting a null value removes the key, so "Orderby" is left
                        // out of the request.
                        dataObject.put("Orderby", null);
                        dataObject.put("QueryDict", dicObject);
                        jsonObject.put("RCode", "YOUR_RCODE");
                        jsonObject.put("ClientType", "1");
                        jsonObject.put("Module", "SmartTour");
                        jsonObject.put("Method", "GetLiveCommentList");
                        jsonObject.put("Data", dataObject);

                        String message = jsonObject.toString();
                        // 只记录业务参数,不记录请求码
                        Log.i(TAG, "params = " + dataObject.toString());
                        // This is a blocking call, which is why it runs on the worker thread. A
                        // null or empty result becomes message 0, and the load type is kept in
                        // arg1.
                        String result = HolidayWebServiceHelper.get(message);
                        Log.i(TAG, "result = " + result);
                        if (StringUtils.isNull(result)) {
                            handler.obtainMessage(0, type, 0).sendToTarget();
                        } else {
                            Message mess = Message.obtain();
                            mess.what = 1;
                            mess.arg1 = type;
                            mess.obj = result;
                            handler.sendMessage(mess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "请求参数有误");
                        closeDialog();
                    }
                }
            }).start();
        } else {
            // Offline, nothing is sent, so the load-more increment is undone right away.
            if (type == loadMoreType) {
                pageIndex -= 1;
            }
            MyToast.showToast(context, "亲，您的网络有问题！");
        }
    }

    private void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            // 发送评论
            final String sendText = editText.getText().toString().trim();
            if (StringUtils.isNull(sendText)) {
                showToast(context, "评论内容不能为空");
            } else {
                netConnection = GetNetworkInfo.getNetwork(this);
                if (netConnection) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject dicObject = new JSONObject();
                            JSONObject dataObject = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // With no stored user id the post still goes out, using MemberId
                                // "0".
                                String memberId = UserConfig.getStringToShare(context, "userId");
                                if (StringUtils.isNull(memberId)) {
                                    memberId = "0";
                                }
                                dicObject.put("MemberId", memberId);
                                dicObject.put("CommentId", commentId);
                                dicObject.put("Position", localPosition);
                                dicObject.put("ClientType", "2");
                                dicObject.put("Content", sendText);
                                // The post reuses the paging envelope with fixed values. The page
                                // the user is viewing is not sent.
                                dataObject.put("PageIndex", "1");
                                dataObject.put("PageSize", "20");
                                dataObject.put("RecordCount", "0");
                                dataObject.put("TotalPages", "0");
                                dataObject.put("Orderby", null);
                                dataObject.put("QueryDict", dicObject);
                                jsonObject.put("RCode", "YOUR_RCODE");
                                jsonObject.put("ClientType", "1");
                                jsonObject.put("Module", "SmartTour");
                                jsonObject.put("Method", "PublishLiveComment");
                                jsonObject.put("Data", dataObject);

                                String message = jsonObject.toString();
                                // 只记录业务参数,不记录请求码
                                Log.i(TAG, "params = " + dataObject.toString());
                                String result = HolidayWebServiceHelper.get(message);
                                Log.i(TAG, "result = " + result);
                                if (StringUtils.isNull(result)) {
                                    // sendEmptyMessage leaves arg1 at 0, which matches no load
                                    // type. The handler then only closes the dialog and shows the
                                    // network toast.
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message mess = Message.obtain();
                                    mess.what = 2;
                                    mess.obj = result;
                                    handler.sendMessage(mess);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    MyToast.showToast(context, "亲，您的网络有问题！");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != tvTitle) {
            setTextName("全部评论");
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        initData(refreshType);
        // The indicator is marked finished as soon as the thread starts, before the reply arrives.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageIndex is raised before the check. With pageIndex 2 and totalPages 3, page 3 is
        // requested, and on the next pull 4 > 3 shows the no-more toast.
        pageIndex += 1;
        if (pageIndex <= totalPages) {
            initData(loadMoreType);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        } else {
            showToast(context, "亲,没有更多数据了!");
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }
}

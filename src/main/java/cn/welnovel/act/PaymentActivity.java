/*
 * Opens a web payment page for an order passed in the starting Intent. initData reads ddltype,
 * orderId and Total, builds the handler, and, if the network is available, calls getPayCode.
 * getPayCode asks the web service for a sign value on a background thread and reports back through
 * handler. On success, initWebView POSTs the order fields and the sign to a page under Config.URL,
 * and the Back key steps through the WebView history before leaving. handler must exist before
 * getPayCode runs, because the worker thread sends to it.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled(true) call in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PaymentActivity extends Activity {
    private TextView titleTextView;
    private WebView webview;
    private Handler handler;
    private final int NET_ERROR = 0;
    private final int GET_PAYCODE_FAILURE = 1;
    private final int GET_PAYCODE_SUCCESS = 2;
    private int ddltype;
    private String orderId;
    private String Total;
    private ProgressDialog progressDialog;
    /**
     * Message holds the server's error text for the failure toast, and sign holds the Data value
     * that goes into the POST body; both are written by the worker before it sends its message.
     */
    private String Message;
    private String sign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Reuses the forgotpassword layout, which provides the webview and test views.
        setContentView(R.layout.forgotpassword);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        titleTextView = (TextView) findViewById(R.id.test);
        titleTextView.setText("支付宝支付");
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        ddltype = intent.getIntExtra("ddltype", 0);
        orderId = intent.getStringExtra("orderId");
        Total = intent.getStringExtra("Total");
        // The handler is built before getPayCode starts, so the worker thread never sends to a
        // null handler.
        getHandler();
        if (!GetNetworkInfo.getNetwork(this)) {
            // Without a network only a toast is shown; no request is made and the page stays
            // empty.
            MyToast.showToast(PaymentActivity.this, R.string.neterror);
        } else {
            getPayCode();
        }

    }

    private void getHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case NET_ERROR:
                    Toast.makeText(PaymentActivity.this, "提示\n亲，您的网络有问题，请重试！", Toast.LENGTH_LONG).show();
                    break;
                case GET_PAYCODE_FAILURE:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    MyToast.showToast(PaymentActivity.this, Message);
                    break;
                case GET_PAYCODE_SUCCESS:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    initWebView();
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void initWebView() {
        String url = Config.URL+"WapPage/alipay/Trade.aspx";
        // Builds a form body such as ddltype=1&OrderID=A1&Total=9.90&Sign=s, with each value
        // inserted as it stands.
        String postDate = "ddltype="+ddltype+"&OrderID="+orderId+"&Total="+Total+"&Sign="+sign;
        Log.e("alipay", url);
        Log.e("alipay", postDate);
        // postUrl takes the form body as bytes and loads the page with a POST instead of a GET.
        webview.postUrl(url, EncodingUtils.getBytes(postDate, "BASE64"));// post方式
        webview.requestFocus();
        // Starts at 25 percent zoom, and the zoom buttons enabled below let the user enlarge it.
        webview.setInitialScale(25);// 为25%，最小缩放等级
        webview.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps every followed link inside this WebView instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 跳转网页。使用webview加载。
                return true;
            }
        });
        webview.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
    }

    public void getPayCode() {
        new Thread(new Runnable() {
            public void run() {
                String params = "";
                try {
                    JSONObject data = new JSONObject();
                    data.put("OrderId", orderId);
                    data.put("stype", ddltype);
                    JSONObject obj = new JSONObject();
                    obj.put("RCode", "YOUR_RCODE");
                    obj.put("ClientType", "1");
                    obj.put("Module", "system");
                    obj.put("Method", "GetOrderPaycode");
                    obj.put("Data", data);
                    params = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String reuslt = HolidayWebServiceHelper.get(params);
                Log.e("alipay", "params = "+params);
                Log.e("alipay", "reuslt = "+reuslt);

                // An empty reply goes to the failure case, which toasts whatever Message currently
                // holds.
                if ("".equals(reuslt)) {
                    handler.sendEmptyMessage(GET_PAYCODE_FAILURE);
                } else {
                    try {
                        JSONObject obj = new JSONObject(reuslt);
                        int Success = obj.optInt("Success");
                        // optInt returns 0 when Success is missing, so a missing flag is also
                        // treated as failure.
                        if (Success == 0) {
                            Message = obj.optString("Message");
                            handler.sendEmptyMessage(GET_PAYCODE_FAILURE);
                        } else {
                            sign = obj.optString("Data");
                            handler.sendEmptyMessage(GET_PAYCODE_SUCCESS);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed shows the network-error toast.
                        handler.sendEmptyMessage(NET_ERROR);
                    }
                }
            }
        }).start();
    }

    /**
     * Public with a single View parameter so it can be bound as a click handler; it only closes
     * the screen.
     */
    public void fanhui(View view) {
        finish();
    }

    // 按返回键时，网页能后退则后退一页，否则按默认处理
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

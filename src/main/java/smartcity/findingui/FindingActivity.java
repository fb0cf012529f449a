/*
 * Hosts a web view that opens the activity list page and links it to native features. The page
 * calls back through the XWebView listener methods for login, payment, sharing, location, maps,
 * file picking and downloads. The activity answers mostly by running JavaScript functions in the
 * page, often through the shared handler keyed by message code. Page titles are stacked in titles
 * as pages load and popped when the view goes back. The order number kept by parseData is echoed
 * to the page when the pay-success broadcast arrives, so parseData must run before that broadcast.
 */
package smartcity.findingui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicLiveActivity;
import cn.welnovel.act.activity.ScenicMapActivity;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.global.Config;
import cn.welnovel.util.ShareDialogUtil;
import cn.welnovel.util.StrUtil;
import cn.welnovel.view.MyToast;
import cn.welnovel.webview.PayUtil;
import cn.welnovel.webview.view.XWebView;

import com.baidu.location.BDLocation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.SmartBaseFragmentActivity;
import smartcity.util.LocationAddress;

/**
 * 发现activity
 *
 */
public class FindingActivity extends SmartBaseFragmentActivity implements XWebView.LoadTitleListener, XWebView.JstoAndroidListener, XWebView.ReplyListener {
    /**
     * Action of the payment-done broadcast; regist listens for it, and the receiver then calls
     * PayCallBack in the page with orderNo.
     */
    public static String PAY_SUCCESS = "com.area.pay_success";
    private XWebView xWebView;
    private String url;
    private View backbtn;
    private TextView titleTv;
    private Button rightbtn;
    private ImageView iv_share;
    /**
     * Stack of titles reported by loaded pages; the last entry is the one shown, and removeTitle
     * pops it when the web view goes back.
     */
    private List<String> titles = new ArrayList<String>();
    private String flag = "";

    private ProgressBar pb_loading;
    private boolean isShare;
    private LocationAddress locationAddress; //定位类
    /**
     * Set by openFileChooserCallBack and answered in onActivityResult under CHOOSE_IMAGE; it is
     * cleared only when the picker returns no data.
     */
    private ValueCallback<Uri> mUploadMsg;//文件上传时需要的回调参数
    private Dialog downdialog;
    private ProgressBar progressBar;
    private TextView currenttext;
    /**
     * Request code for the image picker; onActivityResult tells it apart from the login request
     * code 10.
     */
    private final int CHOOSE_IMAGE = 1;

    /**
     * Built lazily on the first share click and reused; jsListenerShare sets it back to null so
     * the next click rebuilds it with new text.
     */
    private ShareDialogUtil shareDialogUtil; //分享弹窗工具
    private String mTitle;
    private String mUrl;
    private String mContent;
    private String mImagePath;
    /**
     * Order number from the last payment data parsed by parseData, sent back to the page on pay
     * success; null until a payment has started.
     */
    private String orderNo;
    /**
     * Decides whether page titles are ignored; initView sets it to false, so loadTitle records
     * every title and the version parameter is appended.
     */
    private Boolean isThirdData;
    /**
     * userId read from preferences just before handler messages 2 and 3 pass it to the page.
     */
    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xweb_view);
        // initView must run first: it finds the web view that initListener hooks into, and it
        // already starts loading the page.
        initView();
        initListener();
        // Registered last; onDestroy unregisters this receiver.
        regist();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 注册广播
     */
    private void regist() {
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_SUCCESS);
        // From Android 13 the flagged overload is available; RECEIVER_NOT_EXPORTED stops other
        // apps from delivering broadcasts to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Handle of the running download from onDownloadStart; the dialog's cancel button and
     * onDestroy stop the transfer through it.
     */
    HttpHandler httpHandler = null;

    /**
     * 控件初始化
     */
    private void initView() {
        backbtn = findViewById(R.id.backbtn);
        rightbtn = (Button) findViewById(R.id.rightbtn);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        titleTv = (TextView) findViewById(R.id.nav_title_tv);
        titleTv.setText("旅游平台");
        // All three clicks land in onClick, overridden below from the base class.
        iv_share.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        rightbtn.setOnClickListener(this);
        rightbtn.setVisibility(View.VISIBLE);
        pb_loading = ((ProgressBar) findViewById(R.id.pb_loading));
        xWebView = ((XWebView) findViewById(R.id.xwebview));
        // The activity registers itself for title, JavaScript-call and reply events from the page.
        xWebView.setLoadTitleListener(this);
        xWebView.setJstoAndroidListener(this);
        xWebView.setOnReplyListener(this);

        // Start page; addVersionName appends the app version before it is loaded.
        url = Config.URL + "wap/activity/plist.html";
        isThirdData = false;
        if (isThirdData) {
            titleTv.setText("旅游平台");
        } else {
            titleTv.setText("");
            addVersionName();
        }
        loadUrl(url);
    }

    /* 添加版本号 */
    private void addVersionName() {
        // When a '#' is present only the text from '#' on is checked for '?', which picks '&' or
        // '?'. Example: 'a.html#/list' gets '?version=V', 'a.html#/list?x=1' gets '&version=V',
        // and 'plist.html' with no '#' becomes 'plist.html?version=V'.
        if (url.contains("#")) {
            if (url.substring(url.indexOf("#"), url.length()).contains("?")) {
                url += "&version=" + Config.VERSIONNAME;

            } else {
                url += "?version=" + Config.VERSIONNAME;
            }
        } else {
            if (url.contains("?")) {
                url += "&version=" + Config.VERSIONNAME;
            } else {
                url += "?version=" + Config.VERSIONNAME;
            }
        }
    }


    /**
     * 监听
     */
    private void initListener() {
        xWebView.setOnWebViewProgressChangedListener(new XWebView.WebViewProgressChangedListener() {
            @Override
            public void webViewProgressChanged(WebView view, int newProgress) {
                // Values below 100 show and advance the bar; 100 hides it, so the bar disappears
                // once a page finishes.
                if (newProgress < 100) {
                    pb_loading.setVisibility(View.VISIBLE);
                    pb_loading.setProgress(newProgress);
                } else {
                    pb_loading.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // 加载H5页面
        if (!TextUtils.isEmpty(url)) {
            // Reached only for a non-empty address; null or empty shows the error toast instead.
            xWebView.loadURL(url);
        } else {
            MyToast.showToast(this, "地址错误！");
        }
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed here and sent to onBackPressed, so the key and the back button share
        // history navigation and the exit path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            b = true;
        } else {
            // Volume keys also tell the page through volumnDown or volumnUp, then still go to the
            // superclass, whose return value decides whether the key counts as handled.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                xWebView.loadUrl("javascript:volumnDown()");
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                xWebView.loadUrl("javascript:volumnUp()");
            }
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    //刷新页面
    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared before reloading, so one setting causes a single reload here.
        if (Config.WebViewRefresh && xWebView != null) {
            Config.WebViewRefresh = false;
            xWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back in web history also pops the title stack; with no history left getKeyDialog
        // is called instead of finishing.
        if (xWebView.canGoBack()) {
            xWebView.goBack();
            removeTitle();
        } else {
            getKeyDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
            // The back and right buttons behave exactly like the back key.
            case R.id.rightbtn:
                if (xWebView.canGoBack()) {
                    xWebView.goBack();
                    removeTitle();
                } else {
                    getKeyDialog();
                }
                break;
            // Retries the current url, which currentLoadURL keeps in step with the page on screen.
            case R.id.nodata_layout:
                loadUrl(url);
                break;
            case R.id.iv_share:
                // The share url is refreshed on every click even when the dialog is reused.
                if (shareDialogUtil == null) {
                    shareDialogUtil = new ShareDialogUtil(this, mUrl, mTitle, mContent);
                }
                shareDialogUtil.setUrl(mUrl);
                shareDialogUtil.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 移除顶部标题
     */
    public void removeTitle() {
        // The first title is never popped; with one or zero entries nothing changes. Example:
        // after three pages and one back step, titles holds two entries and the second is shown.
        if (titles.size() > 1) {
            titles.remove(titles.size() - 1);
            titleTv.setText(titles.get(titles.size() - 1));
        }
    }

    @Override
    public void loadTitle(String titleInfo) {
        // Each reported title is both shown and pushed, so removeTitle can restore the previous
        // one.
        if (!isThirdData) {
            titleTv.setText(titleInfo);
            titles.add(titleInfo);
        }
    }


    @Override
    public void jsListenerLogin() {
        String userid = UserConfig.getStringToShare(this, "userId");
        String username = UserConfig.getStringToShare(this, "username");
        String memberid = UserConfig.getStringToShare(this, "memberid");
        Log.d("info", "userid=" + userid + " username=" + username + " memberid=" + memberid);
        // An empty stored userId means not logged in, so the login screen opens with request code
        // 10; otherwise message 1 sends the stored id and name to the page right away.
        if (TextUtils.isEmpty(userid)) {
            Intent it = new Intent(this, MyLoginActivity.class);
            startActivityForResult(it, 10);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void jsListenerPay(String data, int type) {
        // 调用支付
        if (!TextUtils.isEmpty(data)) {
            // orderNo must be parsed before the payment page opens, because the pay-success
            // broadcast reports whatever orderNo holds at that time.
            parseData(data, type);
            PayUtil payUtil = new PayUtil(this, type);
            Log.e("info", "data= " + data);
            payUtil.loadPayPage(data);
        } else {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void currentLoadURL(String currentURL) {
        // Keeps url in step with the shown page so the no-data retry reloads that page rather than
        // the start page.
        url = currentURL;
    }

    @Override
    public void errorCallBack() {
        // 出现错误
        noLayout.setVisibility(View.VISIBLE);
        // Load errors swap the web view for the no-data layout, whose click retries loadUrl;
        // okCallBack swaps them back.
        xWebView.setVisibility(View.GONE);
    }

    @Override
    public void okCallBack() {
        noLayout.setVisibility(View.GONE);
        xWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void jsOpenApp(String url) {
        // 已安装目标应用则直接启动，否则加载页面
        boolean flag = StrUtil.isAvilible(this, "com.nyl.lingyou");
        // When the target app is installed its launch intent is started; otherwise the given url
        // loads in this web view.
        if (flag) {
            Intent it = getPackageManager().getLaunchIntentForPackage("com.nyl.lingyou");
            startActivity(it);
        } else {
            xWebView.loadURL(url);
        }
    }

    @Override
    public void location() {
        // The locator is made once and reused; its result comes back as message 10 on handler,
        // which passes the position to the page.
        if (locationAddress == null) {
            locationAddress = new LocationAddress(this, handler);
        }
        locationAddress.getlocation();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // Each download targets the same fixed path under Config.RECORD_VIDEO plus
        // 'apk/travelapp.apk'; the file name in the url is not used.
        String path = Config.RECORD_VIDEO + "apk";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + "/travelapp.apk";
        File file1 = new File(path);
        // An existing file is left as it is; a creation failure is only logged and the download
        // still starts.
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FinalHttp fh = new FinalHttp();
        DownloaderTask2 ajas = new DownloaderTask2();
        // Turns on progress callbacks so onLoading can drive the dialog bar.
        ajas.progress(true, 1);
        // The returned handler is kept so cancel and onDestroy can stop the transfer; the
        // callback's onStart opens the dialog.
        httpHandler = fh.download(url, path, ajas);

    }


    /**
     * 显示右侧按钮并隐藏分享图标
     */
    @Override
    public void reply() {
        handler.sendEmptyMessage(5);
    }

    /**
     * Downloads on a background thread with Apache HttpClient and returns the decoded last path
     * segment as the file name, or null on a non-200 status or any exception; onPostExecute uses
     * that null to choose between an error toast and opening the package.
     */
    private class DownloaderTask extends AsyncTask<String, Void, String> {
        public DownloaderTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // Example: '.../d/my%20app.apk' gives 'my%20app.apk', which decodes to 'my app.apk'.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            fileName = URLDecoder.decode(fileName);
            Log.i("tag", "fileName=" + fileName);
            // 创建文件夹
            String path = Config.RECORD_VIDEO + "apk";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = path + "/travelapp.apk";
            // 在创建文件
            File file1 = new File(path);
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HttpClient client = null;
            HttpResponse response = null;
            InputStream input = null;
            try {
                client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                response = client.execute(get);
                // Only a 200 status writes the body; any other status returns null.
                if (200 == response.getStatusLine().getStatusCode()) {
                    HttpEntity entity = response.getEntity();
                    input = entity.getContent();
                    writeToSDCard(fileName, input);
                    input.close();
                } else {
                    fileName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileName = null;
            }
            return fileName;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeProgressDialog();
            // A null result means the download or the status check failed.
            if (result == null) {
                Toast t = Toast.makeText(FindingActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            } else {
                Toast t = Toast.makeText(FindingActivity.this, "已保存到"
                        + Config.RECORD_VIDEO, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                String path = Config.RECORD_VIDEO + "apk/" + "travelapp.apk";
                Intent intent = getFileIntent(new File(path));
                startActivity(intent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Callback for the FinalHttp download: onStart opens the progress dialog, onLoading updates
     * it, and both success and failure close it; only success opens the package.
     */
    private class DownloaderTask2 extends AjaxCallBack {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            closeProgressDialog();
        }

        @Override
        public void onLoading(long count, long current) {
            super.onLoading(count, current);
            // count is the total and current the bytes so far; a total of zero or less is skipped,
            // so no division by a zero total. Example: 512 of 2048 gives 25.
            if (count > 0 && current <= count) {
                int progress = (int) (((float) current / count) * 100);
                progressBar.setProgress(progress);
                currenttext.setText(progress + "");
            }
        }

        @Override
        public void onSuccess(Object t) {
            super.onSuccess(t);
            closeProgressDialog();
            // Opens the same fixed path that onDownloadStart wrote to, typed by getMIMEType as a
            // package archive.
            String path = Config.RECORD_VIDEO + "apk/" + "travelapp.apk";
            Intent intent = getFileIntent(new File(path));
            startActivity(intent);
        }

        @Override
        public void onStart() {
            super.onStart();
            showDownloadDialog();
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through its cancel button or
     * closeProgressDialog; progressBar and currenttext are the fields onLoading updates.
     */
    public void showDownloadDialog() {
        downdialog = new Dialog(this, R.style.loading_dialog);
        downdialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.update_prgress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_progressBar);
        TextView titletv = (TextView) view.findViewById(R.id.dialogtitle);
        titletv.setText("下载中");
        currenttext = (TextView) view.findViewById(R.id.update_progress_textcount);
        ImageView line = (ImageView) view.findViewById(R.id.update_progress_line);
        Button cancel = (Button) view.findViewById(R.id.update_progress_cancelbtn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeProgressDialog();
                // Stops the transfer that onDownloadStart started.
                httpHandler.stop();
            }
        });
        downdialog.setContentView(view);
        downdialog.show();
    }

    private void closeProgressDialog() {
        // The field is nulled after dismissing, so later calls from the callbacks, the cancel
        // button and onDestroy do nothing.
        if (downdialog != null) {
            downdialog.dismiss();
            downdialog = null;
        }
    }

    /**
     * 获取打开文件的Intent
     */
    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Log.i("tag", "type=" + type);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }


    /**
     * 获取文件mimetype
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_IMAGE:
                try {
                    // A picker result goes to the upload callback only if one is waiting; null
                    // data, as when the picker is cancelled, is reported as null and the callback
                    // is cleared.
                    if (null != mUploadMsg) {
                        if (data == null) {
                            mUploadMsg.onReceiveValue(null);
                            mUploadMsg = null;
                            break;
                        }
                        Uri result = data.getData();
                        mUploadMsg.onReceiveValue(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                // The login screen signals success with result code 10; the page then gets
                // AppLoginCallBack with the stored id and name, the same call handler message 1
                // makes.
                if (resultCode == 10) {
                    xWebView
                            .loadUrl("javascript:AppLoginCallBack(true,'"
                                    + UserConfig.getStringToShare(this, "userId")
                                    + "','"
                                    + UserConfig.getStringToShare(this,
                                    "username") + "')");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // orderNo is inserted in quotes; if no payment data was parsed, string concatenation
            // turns the null into the text 'null'.
            if (PAY_SUCCESS.equals(intent.getAction())) {
                xWebView.loadUrl("javascript:PayCallBack(true,'" + orderNo + "')");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download is stopped and its dialog closed before the receiver from regist is
        // unregistered.
        if (httpHandler != null) {
            httpHandler.stop();
        }
        closeProgressDialog();
        if (receiver != null) {
            // 取消广播的注册
            unregisterReceiver(receiver);
        }
    }

    /**
     * Payment type codes sent by the page to jsListenerPay; parseData uses them to pick the JSON
     * key that holds the order number.
     */
    private final int MM_ALIPAY = 1;
    private final int QQ_ALIPAY = 2;

    /**
     * 解析返回的数据
     */
    public void parseData(String data, int type) {
        // Type 2 reads orderNo, type 1 reads out_trade_no, and any other type leaves orderNo
        // unchanged; a missing key gives an empty string and invalid JSON is only logged. Example:
        // type 1 with {"out_trade_no":"A1"} sets orderNo to A1.
        try {
            JSONObject json = new JSONObject(data);
            if (json != null) {
                // 获取订单号
                if (type == QQ_ALIPAY) {
                    orderNo = json.optString("orderNo");
                } else if (type == MM_ALIPAY) {
                    orderNo = json.optString("out_trade_no");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler
     */
    Handler handler = new Handler() {
        // Dispatches on message code: 1 is the login callback, 2 and 3 pass userid to
        // releaseCallBack and replyCallBack, 4 and 5 swap the right button and the share icon, and
        // 10 carries a location in obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 登录成功后调用
                    xWebView
                            .loadUrl("javascript:AppLoginCallBack(true,'"
                                    + UserConfig.getStringToShare(FindingActivity.this, "userId")
                                    + "','"
                                    + UserConfig.getStringToShare(FindingActivity.this,
                                    "username") + "')");
                    break;
                case 2:
                    // 判断是否登录
                    Log.e("tea", "Android调js  releaseCallBack");
                    // userid is inserted without quotes, so the page reads it as a JavaScript
                    // expression; an empty id gives releaseCallBack().
                    xWebView.loadUrl("javascript:releaseCallBack(" + userid + ")");
                    break;
                case 3:
                    Log.e("tea", "Android调js  replyCallBack");
                    xWebView.loadUrl("javascript:replyCallBack(" + userid + ")");
                    break;
                case 4:
                    rightbtn.setVisibility(View.INVISIBLE);
                    iv_share.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    rightbtn.setVisibility(View.VISIBLE);
                    iv_share.setVisibility(View.INVISIBLE);
                    break;
                // A null location sends an empty object; otherwise an object literal is built, for
                // example {lng:120.1,lat:30.2,address:'...'}.
                case 10: // 定位信息获取返回
                    BDLocation location = (BDLocation) msg.obj;
                    if (location == null) {
                        MyToast.showToast(FindingActivity.this, "定位失败");
                        xWebView.loadUrl("javascript:addMyPositionMarker('{}')");
                    } else {
                        double latitude = location.getLatitude();
                        double Longitude = location.getLongitude();
                        String address = location.getAddrStr();
                        String mStrlocation = "{lng:" + Longitude + ",lat:"
                                + latitude + ",address:'" + address + "'}";
                        xWebView
                                .loadUrl("javascript:addMyPositionMarker("
                                        + mStrlocation + ")");
                    }

                // Case 10 has no break and runs on into default, which only breaks.
                default:

                    break;
            }
        }

    };

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> mUploadMsg, String acceptType) {
        // Stored for onActivityResult, which answers it with the picked image uri under
        // CHOOSE_IMAGE.
        this.mUploadMsg = mUploadMsg;
        Intent intent = new Intent();
        // ACTION_PICK on the shared external image collection with an image type opens an image
        // picker.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, CHOOSE_IMAGE);
    }

    /**
     * 打开景区直播
     */
    @Override
    public void openScenicLive(String sn, String title, int fId) {
        // sn, title and id are passed to the live screen as extras.
        Intent intent = new Intent(this, ScenicLiveActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("title", title);
        intent.putExtra("id", fId);
        startActivity(intent);
    }

    /**
     * 保存输入流到SD卡
     */
    public void writeToSDCard(String fileName, InputStream input) {
        // Writes only while external storage is mounted, into its root under fileName, copying
        // 2048-byte chunks until read returns -1; errors are only logged and the caller closes the
        // input.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File directory = Environment.getExternalStorageDirectory();
            File file = new File(directory, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                byte[] b = new byte[2048];
                int j = 0;
                while ((j = input.read(b)) != -1) {
                    fos.write(b, 0, j);
                }
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("tag", "NO SDCard.");
        }
    }


    /* wap传过来的值回调js */
    @Override
    public void jsListenerIsLogin() {
        Log.e("tea", "js调Android jsListenerIsLogin");
        // userid is refreshed from preferences before message 2, so the handler sends the current
        // value.
        userid = UserConfig.getStringToShare(this, "userId");
        handler.sendEmptyMessage(2);
    }

    @Override
    public void jsListenerReply() {
        Log.e("tea", "js调Android jsListenerReply");
        userid = UserConfig.getStringToShare(this, "userId");
        handler.sendEmptyMessage(3);
    }

    @Override
    public void jsListenerShare(String title, String content, String url, String imagePath) {
        // Showing the icon is queued on the handler; the fields set below are read only when the
        // icon is clicked.
        showShareIcon();
        if (title == null) {
            mTitle = "";
        } else {
            mTitle = title;
        }
        if (content == null) {
            mContent = "";
        } else {
            mContent = content;
        }
        // Content is cut to its first 120 characters; a null title or content becomes an empty
        // string first.
        if (mContent.length() > 120) {
            mContent = mContent.substring(0, 120);
        }
        mUrl = url;
        mImagePath = imagePath;
        // Clearing the dialog makes the next share click rebuild it with these values.
        shareDialogUtil = null;
    }

    @Override
    public void jsListenerEnterMap(String lat, String lng) {
        Log.e("tea", "js调Android jsListenerEnterMap");
        Intent intent = new Intent(this, ScenicMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        // Type 4 opens a plain map here and type 3 a scenic map below; only the scenic variant
        // rejects empty coordinates.
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    @Override
    public void jsListenerEnterMapScenic(String lat, String lng) {
        // Null or empty coordinates stop here with a toast.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Toast.makeText(this, "坐标不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ScenicMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @Override
    public void jsListenerEnterMapVoiceExplain(int scenicId, String source, String title) {
        Intent smartMap = new Intent(this, ScenicVoiceDetailActivity.class);
        smartMap.putExtra("scenicId", scenicId);
        // The source extra is the fixed string "0", not the source argument.
        smartMap.putExtra("source", "0");
        smartMap.putExtra("title", title);
        startActivity(smartMap);

    }

    private void showShareIcon() {
        // Message 4 shows the share icon and hides the right button on the handler's thread.
        handler.sendEmptyMessage(4);
    }
}

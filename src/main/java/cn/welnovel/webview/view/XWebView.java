/*
 * Sets up a WebView once in initView for script, storage and cache use, bridges page script to
 * Java, and forwards page events to listeners the host sets. MyWebViewClient records each loading
 * URL in currentUrl and reports every navigation. It hands pay and phone links to other apps and
 * keeps http(s) links in this view. Script calls land in JStoAndroid and pass to the
 * JstoAndroidListener; share, login, pay and open-app calls go through only when isTrustedPage
 * accepts the current URL. MyWebChromeClient handles alerts, progress, titles and file choosers,
 * and the download listener forwards downloads.
 */
package cn.welnovel.webview.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import cn.welnovel.global.Config;
import cn.welnovel.view.MyAlertDialog;

public class XWebView extends WebView {
    private WebSettings webSettings;
    private JstoAndroidListener jsliListener;
    private ReplyListener replyListener;
    private LoadTitleListener titleListener;
    private WebViewProgressChangedListener webViewProgressChangedListener;
    private Dialog dialog;
    private Context context;
    /**
     * Reset at each page start, then set to 1 unless the page is the activity detail URL.
     */
    private int pageCount = 0;
    private String TAG = "XWebView";
    private ZoomButtonsController zoomController = null;
    private boolean errorHappen = false;
    private int progress = 0;
    private boolean loadOver = false;
    /**
     * currentUrl follows onPageStarted, and appUrl holds the last loadURL argument. Both are
     * volatile because bridge methods read them through isTrustedPage, and those methods run on a
     * WebView background thread, not the UI thread.
     */
    private volatile String currentUrl, appUrl;

    public XWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Listeners can be set or replaced at any time, and each event reads whichever one is current.
     */
    public void setOnReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setLoadTitleListener(LoadTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setOnWebViewProgressChangedListener(WebViewProgressChangedListener listener) {
        this.webViewProgressChangedListener = listener;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initView() {
        // Called from each constructor. The bridge is registered as the window object android, so
        // page script calls, for example, android.jstoAndroidLogin().
        webSettings = this.getSettings();

        // 设置界面支持JavaScript脚本
        addJavascriptInterface(new JStoAndroid(), "android");
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 设置屏幕自适应
        webSettings.setUseWideViewPort(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持javascritp脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置webview是否支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // 设置应用缓存模式
        /** WebSteings.LOAD_DEFAULT: 默认的cache使用模式
         * WebSetting.LOAD_CACHE_ELSE_NETWORK: 优先使用缓存
         * WebSetting.LOAD_NO_CACHE：不使用缓存，只从网络获取数据
         * WebSetting.LOAD_CACHE_ONLY：不使用网络，只读取本地缓存数据
         * */
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());

        //加载优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Overrides the earlier false, so the wide viewport is on. Together with overview mode,
        // the page is zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

        webSettings.setNeedInitialFocus(true);

        // Below API 19 images start off and onPageFinished turns them back on, so text appears
        // first.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            // 低于19的手机 关闭图片加载，提高页面加载速度
            webSettings.setLoadsImagesAutomatically(false);
        }

        // webView的相关接口
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * An empty or null URL triggers errorCallBack instead of loading. A real URL becomes both
     * currentUrl and appUrl, which fixes the authority that isTrustedPage compares against.
     */
    public void loadURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            currentUrl = appUrl = url;
            loadUrl(url);
        } else {
            if (null != jsliListener) {
                jsliListener.errorCallBack();
            }
        }
    }

    /**
     * 清除WebView的缓存数据库
     */
    public void clearWebViewCache() {
        // deleteDatabase just returns false for a name that does not exist.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * 隐藏WebView的缩放控件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The WebView handles the touch first. Returning true always reports the touch as
        // consumed.
        super.onTouchEvent(ev);
        if (zoomController != null) {
            zoomController.setVisible(false);

        }
        return true;
    }

    /**
     * 给js提供的接口，可以调用java里面的方法
     */
    private class JStoAndroid {

        /**
         * app分享
         **/
        @JavascriptInterface
        public void app_Share(String title, String content, String url, String imagePath) {
            // Share, login, pay and open-app calls also need isTrustedPage. The other bridge
            // methods forward from any page.
            if (jsliListener != null && isTrustedPage()) {
                jsliListener.jsListenerShare(title, content, url, imagePath);
            }
        }

        /**
         * 跳转进入地图
         **/
        @JavascriptInterface
        public void jstoAndroidEnterMap(String lat, String lng) {
            if (jsliListener != null) {
                jsliListener.jsListenerEnterMap(lat, lng);
            }
        }

        /**
         * 跳转进入景区首页
         **/
        @JavascriptInterface
        public void jstoAndroidEnterMapScenic(String lat, String lng) {
            if (jsliListener != null) {
                jsliListener.jsListenerEnterMapScenic(lat, lng);
            }
        }

        /**
         * 跳转景区地图 语音导览
         **/
        @JavascriptInterface
        public void jstoAndroidEnterMapVoiceExplain(int scenicId, String source, String title) {
            if (jsliListener != null) {
                jsliListener.jsListenerEnterMapVoiceExplain(scenicId, source, title);
            }
        }

        /** 获取地理位置 */
        @JavascriptInterface
        public void jstoAndroidLocation() {
            if (jsliListener != null) {
                jsliListener.location();
            }
        }

        /**
         * 跳转app,登录/注册
         **/
        @JavascriptInterface
        public void jstoAndroidLogin() {
            if (jsliListener != null && isTrustedPage()) {
                jsliListener.jsListenerLogin();
            }
        }

        /**
         * 判断有没有登录
         **/
        @JavascriptInterface
        public void jstoAndroidRelease() {
            if (jsliListener != null) {
                jsliListener.jsListenerIsLogin();
            }
        }

        /**
         * 跳转app,发表页面
         **/
        @JavascriptInterface
        public void jstoAndroidReply() {
            if (jsliListener != null) {
                jsliListener.jsListenerReply();
            }
        }

        /**
         * 跳转app,支付
         **/
        @JavascriptInterface
        public void jstoAndroidPay(String data, int type) {
            if (jsliListener != null && isTrustedPage()) {
                jsliListener.jsListenerPay(data, type);
            }
        }

        /**
         * 跳转app
         **/
        @JavascriptInterface
        public void jsOpenApp(String data) {
            if (jsliListener != null && isTrustedPage()) {
                jsliListener.jsOpenApp(data);
            }
        }

        @JavascriptInterface
        public void openScenicLive(String fsourceCode, String title, int playState) {
            if (jsliListener != null) {
                jsliListener.openScenicLive(fsourceCode, title, playState);
            }
        }

    }


    /**
     * Reads currentUrl once, so a single value is checked even if a page start replaces it
     * meanwhile. Passes only when that URL has an authority and either begins with Config.URL or
     * shares appUrl's authority. A navigation to another host therefore turns the gated calls off.
     */
    private boolean isTrustedPage() {
        String url = currentUrl;
        String host = url == null ? null : Uri.parse(url).getAuthority();
        // getAuthority includes user info and port, so the same host on a different port does not
        // match.
        return host != null && (url.startsWith(Config.URL)
                || appUrl != null && host.equals(Uri.parse(appUrl).getAuthority()));
    }

    public void setJstoAndroidListener(JstoAndroidListener jsliListener) {
        this.jsliListener = jsliListener;
    }

    /**
     * 界面里面点击事件的回调
     */
    public interface JstoAndroidListener {

        public void jsOpenApp(String path);

        /**
         * 跳转App 分享
         **/
        public void jsListenerShare(String title, String content, String url, String imagePath);

        /**
         * 跳转进入地图
         **/
        public void jsListenerEnterMap(String fsourceCode, String title);

        /**
         * 跳转进入景区首页
         **/
        public void jsListenerEnterMapScenic(String scenicID, String fsourceCode);

        /**
         * 跳转景区地图
         **/
        public void jsListenerEnterMapVoiceExplain(int scenicID, String fsourceCode, String title);

        /** 获取地理位置 */
        public void location();

        public void jsListenerLogin();

        public void jsListenerIsLogin();

        public void jsListenerReply();

        public void jsListenerPay(String data, int type);

        /**
         * Called for an empty loadURL and for each reported load error.
         */
        public void errorCallBack();

        /**
         * Called on every navigation that reaches shouldOverrideUrlLoading.
         */
        public void okCallBack();

        /**
         * Receives each URL passing through shouldOverrideUrlLoading, before it is routed.
         */
        public void currentLoadURL(String url);

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength);

        /**
         * (视频，音频)直播
         */
        public void openScenicLive(String fsourceCode, String title, int playState);

        /**
         * Receives all chooser requests. Array-based requests arrive through an adapter that wraps
         * the single Uri.
         */
        public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
    }


    /**
     * Receives each title reported by onReceivedTitle.
     */
    public interface LoadTitleListener {
        public void loadTitle(String title);
    }

    /**
     * reply() fires at the start of every page load.
     */
    public interface ReplyListener {
        public void reply();
    }


    /**
     * Gets the raw progress value from onProgressChanged.
     */
    public interface WebViewProgressChangedListener {
        public void webViewProgressChanged(WebView view, int newProgress);
    }

    /**
     * 下载监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        /**
         * Downloads are dropped when no listener is set.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            if (null != jsliListener) {
                jsliListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is first reported to the listener as its URL plus okCallBack,
            // whatever happens to it afterwards.
            if (null != jsliListener) {
                jsliListener.currentLoadURL(url);
                jsliListener.okCallBack();
            }

            if (url.startsWith(Config.URL + "content/guide!goDetail.action?id=")) {
            }

            // The pay page sets Config.WebViewRefresh and opens outside this view through
            // ACTION_VIEW. startActivity throws if no app handles the URI.
            if (url.startsWith(Config.URL + "wap/activity/pay.html?orderNo=")) {
                Config.WebViewRefresh = true;
                Intent intent;
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent;
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else if (url.startsWith("tel:")) {
                // Strips the 4-character tel: prefix and passes the number to makeCall.
                DeviceUtil.getInstance().makeCall(url.substring(4), context);
            } else if (url.startsWith("http://m.17u.cn/client/sj/")) {
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables images switched off below API 19, once a page finishes.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            if (null != url) {
                // For this hotel site, three javascript: loads run in order: define getClass,
                // define hideOther, then call hideOther to hide download bars and links by class
                // name. hideOther needs getClass to exist first.
                if (url.contains("http://m.elong.com/hotel/")) {

                    String fun = "javascript:function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } ";
                    view.loadUrl(fun);

                    String fun2 = "javascript:function hideOther() {getClass(document,'downloadBar')[0].style.display='none'; getClass(document,'dlb-icon')[0].style.display='none'; getClass(document,'dlb-close')[0].style.display='none'; getClass(document,'link')[0].style.display='none';  var t=document.querySelector('[target=_self]'); if(t){t.style.display='none';}getClass(document,'game')[0].style.paddingTop=0;}";
                    view.loadUrl(fun2);

                    view.loadUrl("javascript:hideOther();");
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != replyListener) {
                replyListener.reply();
            }

            Log.e(TAG, "onPageStarted(url," + url + ")");
            // Updated here, so isTrustedPage judges the page now loading rather than the one given
            // to loadURL.
            currentUrl = url;
            pageCount = 0;
            loadOver = false;

            // pageCount was just reset, so this test always passes. The count ends at 0 only for
            // the activity detail URL.
            if (pageCount == 0) {
                if (!url.startsWith(Config.URL + "news/activitydetail?nid=")) {
                    pageCount++;
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "onReceivedError(errorCode," + errorCode + " description," + description + " failingUrl," + failingUrl + ")");
            try {
                // Any exception the listener throws is swallowed.
                errorHappen = true;
                if (null != jsliListener) {
                    jsliListener.errorCallBack();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 处理js里面的回调方法
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Shows the message in the app's own OK dialog. Returning true marks the alert as handled,
         * and confirm() in the click handler lets the page script resume.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // 对应JS弹窗处理
            dialog = MyAlertDialog.getOkDialog(context, message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    });
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webViewProgressChangedListener != null) {
                webViewProgressChangedListener.webViewProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener != null) {
                titleListener.loadTitle(title);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            jsliListener.openFileChooserCallBack(uploadMsg, acceptType);
        }

        /**
         * Forwards with an empty accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Adapts the single-Uri callback to the array form: a chosen Uri becomes a one-element
         * array and null stays null, so at most one file is returned. Returning true commits to
         * calling filePathCallback later.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, "");
            return true;
        }

    }

}

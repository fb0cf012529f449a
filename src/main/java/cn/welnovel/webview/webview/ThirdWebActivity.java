/*
 * Shows a web page, whose address arrives as the "url" intent extra, inside a WebView with a title
 * bar, back and close buttons and a progress bar. onCreate reads the extra, wires the views and
 * starts the load, then webViewSetting enables script, storage and caching and installs the two
 * client classes. The page client swaps between the WebView and noLayout on errors and, at most
 * once per activity, injects script that seeds the bus-search form's local storage. The chrome
 * client shows page alerts as dialogs, drives the progress bar and opens the gallery for file
 * inputs, whose answer comes back through onActivityResult to whichever stored callback is set.
 */
package cn.welnovel.webview.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.view.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import smartcity.mineui.activity.BaseActivity;

public class ThirdWebActivity extends BaseActivity {
    private WebView mWebContainer;
    private ProgressBar pb_loading;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String url;
    private Dialog dialog;
    /**
     * Set true by onPageStarted and false by shouldOverrideUrlLoading; onPageFinished injects
     * script only while it is true.
     */
    private boolean mLoadFinish;
    /**
     * Request code passed to startActivityForResult by openFileChooser and matched in
     * onActivityResult.
     */
    private final int CHOOSE_IMAGE = 99;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_web);
        // initExtraData must run before initView because initView loads the url field it fills; a
        // missing extra leaves url null.
        initExtraData();
        initView();
        webViewSetting();
    }
    private void initExtraData(){
        url = getIntent().getStringExtra("url");
    }
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initView(){
        // The activity itself is the listener, and onClick below dispatches on the view id.
        findViewById(R.id.backbtn).setOnClickListener(this);
        View rightbtn = findViewById(R.id.rightbtn);
        rightbtn.setOnClickListener(this);
        rightbtn.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.nav_title_tv)).setText("风景网");
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        mWebContainer = (WebView) findViewById(R.id.wv_container);
        mWebContainer.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backbtn://返回键
                // Back steps through the WebView's history first and closes the activity only when
                // there is no earlier page, while rightbtn always closes it.
                if(mWebContainer.canGoBack()){
                    mWebContainer.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.rightbtn:
                finish();
                break;
        }
    }

    private class JStoAndroid {
        @JavascriptInterface
        public void jstoAndroidLogin() {
        }
    }
    private void webViewSetting() {
        WebSettings webSettings = mWebContainer.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js脚本
        // Page scripts reach JStoAndroid as the global object "android"; only methods marked
        // @JavascriptInterface are visible to them.
        mWebContainer.addJavascriptInterface(new JStoAndroid(), "android");
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webSettings.setUseWideViewPort(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Both clients must be installed here for the error layout, script injection, alert
        // dialogs, progress bar and file picking below to take effect.
        mWebContainer.setWebViewClient(new MyWebViewClient());
        mWebContainer.setWebChromeClient(new MyWebChromeClient());
    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadFinish = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same WebView and returning true keeps each followed link
            // inside the activity; if an earlier error left noLayout showing, the WebView is shown
            // again.
            view.loadUrl(url);
            mLoadFinish = false;
            if (noLayout.getVisibility() == View.VISIBLE) {
                noLayout.setVisibility(View.GONE);
                mWebContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Script is injected only when mLoadFinish is still true and the finished URL contains
            // the bus-search prefix.
            if (mLoadFinish){
                if(url!=null&&url.contains("http://m.ctrip.com/webapp/bus/")){
                    loadCtripJs();
                }
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error swaps the WebView for noLayout until the next followed link restores
            // it.
            noLayout.setVisibility(View.VISIBLE);
            mWebContainer.setVisibility(View.GONE);
        }

        private void loadCtripJs() {
            // isFirstLoadCtripjs limits the injection to once per activity instance, even when
            // later bus pages finish.
            if (!isFirstLoadCtripjs) {
                isFirstLoadCtripjs = true;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String str1 = formatter.format(curDate);
                String str2 = formatter1.format(curDate);

                Calendar ca = Calendar.getInstance();
                ca.setTime(curDate);
                // The stored timeout is one year ahead of the current time, formatted like
                // savedate.
                ca.add(Calendar.YEAR, 1);
                Date lastMonth = ca.getTime();
                String str3 = formatter.format(lastMonth);
                // The JSON sits inside a single-quoted JS string, so its double quotes are escaped
                // only for Java; busdDate takes the day-only format, and timeout and savedate take
                // the full timestamp.
                String str = "window.localStorage.setItem('BUS_SEARCH_PARAM', '{\"value\":{\"busStationName\":\"\",\"busdDate\":\"" + str2
                        + "\",\"busdStation\":\"深圳\",\"busaStation\":\"北京\",\"setField\":\"dStation\"},\"timeout\":\""
                        + str3 + "\",\"tag\":null,\"savedate\":\"" + str1 + "\",\"oldvalue\":{}}');";
                final String fun = "javascript:function setCity() { document.getElementsByClassName('dstation')[0].innerHTML = '深圳';" + str + "} ";
                // The first load defines setCity in the page and the second calls it, which sets
                // the first dstation element's text and writes the storage entry.
                mWebContainer.loadUrl(fun);
                mWebContainer.loadUrl("javascript:setCity();");
            }
        }
    }
    /**
     * Read and set only by loadCtripJs.
     */
    private boolean isFirstLoadCtripjs = false;

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled here; the page's alert call
            // does not return until result.confirm runs from the OK button.
            dialog = MyAlertDialog.getOkDialog(ThirdWebActivity.this, message, new View.OnClickListener() {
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
            // For example, progress 40 shows the bar at 40, and 100 hides it.
            if (newProgress < 100) {
                pb_loading.setVisibility(View.VISIBLE);
                pb_loading.setProgress(newProgress);
            } else {
                pb_loading.setVisibility(View.GONE);
            }
        }

        // 当标题有显示时
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // File chooser hooks: all variants pick an image from the gallery
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * acceptType is ignored; every request opens the image gallery picker, and the callback
         * waits in mUploadMsg until onActivityResult delivers the choice.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMsg = uploadMsg;
            Intent intent = new Intent();
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setAction(android.content.Intent.ACTION_PICK);
            startActivityForResult(intent, CHOOSE_IMAGE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A still-pending earlier request is answered with null, so it is closed before the
            // new callback replaces it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // Passing null also clears mUploadMsg, so the result goes only to mFilePathCallback.
            openFileChooser(null, "");
            return true;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHOOSE_IMAGE:
                if (null != mFilePathCallback) {
                    // A cancelled pick gives a null intent or null data, and the array callback
                    // then receives null rather than an empty array.
                    Uri picked = data == null ? null : data.getData();
                    mFilePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
                    mFilePathCallback = null;
                }
                try{
                    if (null != mUploadMsg) {
                        if(data == null){
                            mUploadMsg.onReceiveValue(null);
                            mUploadMsg = null;
                            // This break leaves the whole switch, so the later onReceiveValue call
                            // is skipped.
                            break;
                        }
                        Uri result = data.getData();
                        mUploadMsg.onReceiveValue(result);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}

/*
 * Shows in a WebView the page whose address arrives as the "webPath" extra, keeping followed links
 * inside the view and letting the back key walk its history before leaving.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welnovel.R;

public class SContentActivity extends Activity{
    private WebView webview;
    
    private String webPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.scontent);
		
		Intent intent = getIntent();
		webPath = intent.getStringExtra("webPath");
		
		webview = (WebView) findViewById(R.id.scontent_WebView);
 		webview.getSettings().setJavaScriptEnabled(true);
 		// The path comes from the row click in SActiveActivity; a missing extra leaves webPath
 		// null.
 		webview.loadUrl(webPath);
 		webview.requestFocus();
 		webview.setInitialScale(25);
 		webview.setWebViewClient(new WebViewClient() {
 			
 			// Loads each followed link into this same view and returns true, so the link is
 			// handled here rather than by another app.
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
 				view.loadUrl(url);
 				return true;
 			}
 			
 		});
		
		webview.getSettings().setBuiltInZoomControls(true); // 显示放大缩小 controler
	}
	 
	// 点击回退按钮
	public  void fanhui(View v){
		finish();
	}
	    
    public boolean onKeyDown(int keyCode, KeyEvent event){    
        // Back first steps through the page history; only when none is left does the default
        // handling close the activity.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&webview.canGoBack()){    
            webview.goBack(); 
            return true;    
        }    
        return super.onKeyDown(keyCode, event);   
    }
	    
}

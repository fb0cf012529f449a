/*
 * Receives WeChat's callbacks for login authorization and message sharing, and also finishes
 * image-share flows that return through onActivityResult. On creation and on each new intent, the
 * IWXAPI instance parses the incoming intent and calls back onReq or onResp on this activity.
 * onResp routes by response type. Authorization results either pass the returned code to
 * ThirdLoginUtils with a progress dialog shown, or show a toast and finish. Share results show a
 * toast and finish. The progress dialog is the only state shared between the login path and
 * onStop, which dismisses it.
 */
package cn.welnovel.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.welnovel.view.MyProgressDialog;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import smartcity.mineui.tools.ThirdLoginUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER"; // 微信的APP_ID
	// 微信包名
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Created in onCreate and reused by onNewIntent and by the share callbacks in
	 * onActivityResult.
	 */
	private IWXAPI api;
	private LinearLayout layout;
	
	/**
	 * Set only on a successful authorization and null otherwise, which is why onStop checks it.
	 */
	private Dialog progressDialog;
    
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_LOGIN_APP_ID_PLACEHOLDER",true);
        //将该app注册到微信
        api.registerApp(APP_ID);
        
        // 把微信传来的intent交给api分发回调
        api.handleIntent(getIntent(), this);
        
        initView();
    }
	
	private void initView() {
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, layoutParam);
	}

	/**
	 * 接收intent传过来的数据<br>
	 * 在这里处理图片分享的情况
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 passes the result to uploadLocalPic and request code 1 passes it to
		// uploadCameraPic, and both then finish. Any other code, or a result other than RESULT_OK,
		// leaves the activity open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			new WxUtil(this,api).uploadLocalPic(data);
			finish();
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
        	new WxUtil(this,api).uploadCameraPic(data);
			finish();
        }
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when this existing activity
        // receives WeChat's callback again instead of being recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Type 1 goes to authResult and type 2 goes to shareResult. Any other type is ignored and
		// the activity stays open.
		switch (resp.getType()) {
		case 1: // 授权登录
			authResult(resp);
			break;

		case 2: // 发送消息到微信
			shareResult(resp);
			break;

		default:
			break;
		}
	}

	/**
	 * 微信分享的回掉
	 * @param resp
	 */
	private void shareResult(BaseResp resp) {
		String result = "";
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享失败";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		default:
			result = "出现异常";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		}
		// Every branch above ends here, so each share result closes this screen after its toast.
		finish();
	}
	
	/**
	 * 第三方登录的处理，对应回调方法{@link #onResp(BaseResp resp)}
	 * @param resp
	 */
	private void authResult(BaseResp resp) {
		// A type 1 response that is not a SendAuth.Resp is ignored and leaves the activity open.
		if (resp instanceof SendAuth.Resp) {
			String result = "";
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// On success the activity is not finished here. It stays up behind the dialog
				// while LoginByWeixin uses the returned code, and onStop later dismisses the
				// dialog.
				this.progressDialog = MyProgressDialog.GetDialog(WXEntryActivity.this);
				SendAuth.Resp re = (SendAuth.Resp) resp;
				new ThirdLoginUtils(this).LoginByWeixin(re.code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "授权取消";
				Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "授权失败";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				result = "授权异常";
				Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The null check covers every path except a successful login, because only that path
		// creates a dialog.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}
}

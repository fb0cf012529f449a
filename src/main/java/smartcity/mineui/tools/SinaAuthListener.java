/*
 * Handles the result of a Weibo authorization. It parses the returned bundle into an access token
 * and only writes log lines; the token is neither stored nor passed on.
 */
package smartcity.mineui.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaAuthListener implements WeiboAuthListener {
    private static final String TAG="SinaAuthListener";

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken= Oauth2AccessToken.parseAccessToken(values);
        //从这里获取用户输入的 电话号码信息
        String  phoneNum =  mAccessToken.getPhoneNum();
        // A valid session only logs success. Otherwise any authorization code found in the bundle
        // is added to the failure message before it is logged.
        if (mAccessToken.isSessionValid()) {
            String uid=mAccessToken.getUid();
            Log.d(TAG,"access token obtained");
        } else {
            String code = values.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Log.d(TAG,message);
        }

    }

    @Override
    public void onCancel() {
        // Cancel and SDK errors both write the same fixed error line.
        Log.e("sss","sdfsadfsa");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.e("sss","sdfsadfsa");
    }
}

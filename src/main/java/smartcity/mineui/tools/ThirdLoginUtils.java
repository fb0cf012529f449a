/*
 * Performs third-party login through WeChat, QQ or Weibo. Each entry point first asks the backend,
 * on a worker thread, whether the provider account is linked, using source codes 1, 2 and 3. Work
 * is handed back to the main thread through the app handler. Success 0 means no linked account, so
 * the provider profile is fetched and MobileRegistActivity is opened with the same type code, the
 * openid and the profile text. Any other value goes to loginSuccess, which saves the user,
 * broadcasts, and finishes the activity. mContext must be an Activity, because it is cast to one.
 */
package smartcity.mineui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.wxapi.TokenWeixinBean;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.yixia.camera.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.mineui.activity.MobileRegistActivity;
import smartcity.mineui.bean.UserConfig;

public class ThirdLoginUtils{

    /**
     * Used for Toasts, intents and broadcasts, and cast to Activity to set a result and finish.
     */
    private Context mContext;
    private Tencent mTencent;
    /**
     * Set by each login path before its check runs on the worker thread, then read when the
     * registration intent is built.
     */
    private String openid;
    /**
     * Created only on the QQ and Weibo paths, so the shared code checks it for null before
     * dismissing.
     */
    private Dialog progressDialog;

    /**
     * Receives the Weibo profile requested by getSinaUserInfo. A non-empty response opens
     * registration with type 3; an empty one does nothing.
     */
    private RequestListener mListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                Log.d("sdfs", response);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(mContext,MobileRegistActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("openid",openid);
                intent.putExtra("userInfo",response);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    };


    public ThirdLoginUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Everything runs on a new thread because the token exchange and the backend check are
     * blocking network calls.
     */
    public void LoginByWeixin(final String code) {
        new Thread() {
            @Override
            public void run() {
                // 获取 Token
                final String sb = conectUrl("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                        + code + "&grant_type=authorization_code");
                // conectUrl returns "" on any I/O error, so the check below then fails and the
                // failure toast is posted.
                String reponse = sb.toString();
                // A body containing "access_token" is taken as a successful exchange; anything
                // else counts as failed authorization.
                if (reponse.contains("access_token")) {
                    TokenWeixinBean tokenWeixinBean = JSON.parseObject(reponse,TokenWeixinBean.class);
                    openid = tokenWeixinBean.getOpenid();
                    // Source "2" marks a WeChat account in the backend check.
                    final String checkReuslt = checkAccount(openid,"2");
                    BaseResultBean baseResultBean = parseCheckResult(checkReuslt);
                    // Null only when fastjson throws while parsing the backend reply.
                    if (baseResultBean == null) {
                        postCheckFailed();
                        return;
                    }
                    int success = baseResultBean.getSuccess();
                    if(success==0){
                        // Still on the worker thread here, which getWeixinUserInfo needs for its
                        // own blocking request.
                        getWeixinUserInfo(tokenWeixinBean);
                    }else{
                        BMapApiDemoApp.getAppHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loginSuccess(checkReuslt);
                            }
                        });
                    }
                } else {
                    BMapApiDemoApp.getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext,"授权失败",Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }.start();
    }


    /**
     * Runs on the main thread. A missing Data or Success field throws JSONException, which is only
     * printed, with no toast.
     */
    private void loginSuccess(String reponse){
        try {
            JSONObject jsonObject = new JSONObject(reponse);
            JSONObject jsonData = jsonObject.getJSONObject("Data");
            int success = jsonObject.getInt("Success");
            // On success, Data is saved as the user's configuration, the login broadcast is sent,
            // and the activity closes with result code 10. Otherwise Data.msg is shown.
            if (success == 1) {
                JSONObject data = jsonObject.getJSONObject("Data");
                //保存用户信息
                UserConfig.saveConfigAll(mContext,data);
                mContext.sendBroadcast(new Intent("cn.welnovel.loginSuccess"));
                showToast(mContext,"登录成功");
                ((Activity)mContext).setResult(10);
                ((Activity)mContext).finish();
            }else{
                showToast(mContext,jsonData.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showToast(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns any runtime failure from fastjson into null, which the callers treat as a failed
     * check.
     */
    private BaseResultBean parseCheckResult(String result) {
        try {
            return JSON.parseObject(result, BaseResultBean.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posted to the main thread because it is called from worker threads and touches the dialog
     * and a Toast.
     */
    private void postCheckFailed() {
        BMapApiDemoApp.getAppHandler().post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext,"获取用户信息失败,请重试.",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 获取微信用户信息
     *
     * @param tokenBean
     */
    private void getWeixinUserInfo(TokenWeixinBean tokenBean) {
        // Builds the profile request from the access token and openid returned by the token
        // exchange, asking for Chinese text.
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + tokenBean.getAccess_token()
                + "&openid="
                + tokenBean.getOpenid() + "&lang=zh-CN";

        // Blocking read, so it must stay off the main thread; only the result is posted.
        final String userInfo = conectUrl(url).toString();
        BMapApiDemoApp.getAppHandler().post(new Runnable() {
            @Override
            public void run() {
                // Type 2 tells MobileRegistActivity the profile came from WeChat; the login
                // activity is then finished.
                Intent intent = new Intent(mContext,MobileRegistActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("openid",openid);
                intent.putExtra("userInfo", userInfo);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }


    /**
     * 调用第三方登录接口
     * @param openid
     * @param type 1:代表QQ,2:代表微信,3:代表微博
     * @return
     */
    public String checkAccount(String openid,String type) {
        // Wraps openid and source in a request envelope with the system module and the
        // thirduserlogin method, and returns the raw reply from HolidayWebServiceHelper.get.
        // Callers run it on worker threads.
        String params = "";
        try {
            JSONObject param = new JSONObject();
            param.put("openid", openid);
            param.put("source", type);

            JSONObject object = new JSONObject();
            object.put("RCode", "YOUR_RCODE");
            object.put("ClientType", 0);
            object.put("Module", "system");
            object.put("Method", "thirduserlogin");
            object.put("Data", param);
            params = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (params == null) {
            Toast.makeText(mContext,"获取用户信息失败,请重试.", Toast.LENGTH_LONG).show();
            return null;
        } else {
            return HolidayWebServiceHelper.get(params);
        }

    }

    /**
     * 连接网路
     *
     * @param rul
     * @return
     */
    private String conectUrl(String rul) {
        // Joins the body's lines without line separators, decoding with the platform default
        // charset, and returns "" if the connection, the read or the close fails.
        InputStream ins = null;
        URL url;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(rul);
            URLConnection uc = url.openConnection();
            uc.connect();
            ins = uc.getInputStream();
            BufferedReader buffer = new BufferedReader(
                    new InputStreamReader(ins));
            String s = "";
            while ((s = buffer.readLine()) != null) {
                sb.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return sb.toString();
    }


    /**
     * Stores the session and openid, then checks the account with source "1" on a worker thread.
     * Unlike WeChat, the profile request is posted to the main thread, because the QQ SDK returns
     * it through a listener.
     */
    public void loginByQQ(Tencent mTencent, final String token, final String expires, final String openId) {
        this.mTencent = mTencent;
        openid = openId;
        new Thread() {
            @Override
            public void run() {
                final String checkReuslt = checkAccount(openId,"1");
                BaseResultBean baseResultBean = parseCheckResult(checkReuslt);
                if (baseResultBean == null) {
                    postCheckFailed();
                    return;
                }
                int success = baseResultBean.getSuccess();
                if(success==0){
                    BMapApiDemoApp.getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getQQUserInfo(token,expires,openId);
                        }
                    });
                }else{
                    BMapApiDemoApp.getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loginSuccess(checkReuslt);
                        }
                    });
                }
            }
        }.start();
    }





    // 当自定义的监听器实现IUiListener接口后，必须要实现接口的三个方法
    // onComplete 完成 onError 错误 onCancel 取消



    private void getQQUserInfo(String token,String expires,String openId){
        // Created before the session check; it is dismissed only when a usable profile arrives.
        progressDialog = MyProgressDialog.GetDialog(mContext);
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    // A null or empty profile object shows a failure toast and stops there.
                    if (response == null) {
                        Toast.makeText(mContext,"获取用户信息失败",Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    if (jsonResponse != null && jsonResponse.length() == 0) {
                        Toast.makeText(mContext,"获取用户信息失败",Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        progressDialog.dismiss();
                        // Type 1 marks a QQ profile. Exceptions while starting the activity are
                        // ignored.
                        Intent intent= new Intent(mContext,MobileRegistActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("openid",openid);
                        intent.putExtra("userInfo",jsonResponse.toString());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            // Asks the QQ SDK for the profile with the session's token; the result comes back
            // through the listener above.
            UserInfo mInfo = new UserInfo(mContext, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }
    /**
     * The Weibo uid acts as openid, and source "3" is used for the backend check.
     */
    public void loginBySina(final String uid){
        progressDialog = MyProgressDialog.GetDialog(mContext);
        openid = uid;
        new Thread() {
            @Override
            public void run() {
                final String sinaReuslt = checkAccount(uid,"3");
                BaseResultBean baseResultBean = parseCheckResult(sinaReuslt);
                if (baseResultBean == null) {
                    postCheckFailed();
                    return;
                }
                int success = baseResultBean.getSuccess();
                if(success==0){
                    BMapApiDemoApp.getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getSinaUserInfo();
                        }
                    });
                }else{
                    BMapApiDemoApp.getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loginSuccess(sinaReuslt);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Uses the token from AccessTokenKeeper.readAccessToken. Long.parseLong throws
     * NumberFormatException if the stored uid is not numeric. The profile is delivered to
     * mListener.
     */
    private void getSinaUserInfo(){
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper
                .readAccessToken(mContext);
        UsersAPI mUsersAPI = new UsersAPI(mContext,
                "YOUR_SINA_APP_KEY", oauth2AccessToken);
        long uid = Long.parseLong(oauth2AccessToken.getUid());
        mUsersAPI.show(uid, mListener);
    }


}

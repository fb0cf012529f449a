/*
 * Resets the password of a registered mobile account in three steps: typing an 11-digit number
 * checks that it is registered, the code button requests a verification code, and the submit
 * button sends the new password with that code. Each server call builds a JSON request, runs
 * HolidayWebServiceHelper.get on a new background thread, and reports back through the handler,
 * which updates views on the main thread. The fields tel, validtime, isCheckedAccount and
 * accountIsInvalid carry state between these steps, so a reset is refused unless a code for the
 * same number succeeded within the last ten minutes.
 */
package smartcity.mineui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyProgressDialog;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.util.StringUtils;

/**
 * 忘记密码
 */
public class BindMobileActivity extends BaseActivity {

    private static final String TAG = "BindMobileActivity";

    /**
     * Source of the nonce sent with each code request.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * This activity, kept for the showToast calls made from the handler.
     */
    private Context context;
    private EditText mobileEdit, pswEdit, codeEdit;
    /**
     * tel holds the number a code was last requested for; psw and codeFromEdit are read by the
     * reset thread after onClick sets them.
     */
    private String psw, codeFromEdit, tel;
    private TextView codebtn;
    /**
     * Time of the latest submit attempt, compared against validtime.
     */
    private long currenttime;
    /**
     * Time of the last successful code request; 0 means none yet, which makes the ten-minute check
     * refuse any reset.
     */
    private long validtime = 0L;
    private ProgressDialog progressDialog;
    /**
     * Keeps Mythread ticking; it must be true when the thread starts and is cleared when the
     * countdown ends.
     */
    private boolean flag = true;
    /**
     * Seconds left on the resend countdown, reset to 60 before each code request.
     */
    private int i = 60;

    /**
     * Message code for the account-check reply, kept apart from the codes 0, 1, 3 and 4 the
     * handler also uses.
     */
    private static final int CHECK_ACCOUNT = 101;
    /**
     * Becomes true once any account-check reply arrives and false again when the number is
     * shortened; until then the code button does nothing.
     */
    private boolean isCheckedAccount = false;
    /**
     * True when the last check did not report Success 1.
     */
    private boolean accountIsInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        context = this;
        // initUI must run first because the listener is attached to mobileEdit, which it looks up.
        initUI();
        initListener();
    }

    private void initUI() {
        mobileEdit = (EditText) findViewById(R.id.bind_mobile_mobile);
        pswEdit = (EditText) findViewById(R.id.bind_mobile_psw);
        codeEdit = (EditText) findViewById(R.id.bind_mobile_code_edittext);
        codebtn = (TextView) findViewById(R.id.bind_mobile_codebtn);
        // The activity itself handles clicks; onClick dispatches on the view id.
        codebtn.setOnClickListener(this);

        findViewById(R.id.bind_mobile_bindbtn).setOnClickListener(this);
    }

    private void initListener() {
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A check is sent only when the text is exactly 11 characters, so each edit that
                // brings the number to full length sends one request.
                if (null != s && 11 == s.length()){
                    if (StringUtils.isMobileNo(s.toString())) {
                        judgeTelIsRegister(s.toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    }

                }else if (null != s && s.length() < 11){
                    // Any shorter number invalidates an earlier check, so the code button goes
                    // silent again until a new check returns.
                    isCheckedAccount = false;
                    mobileEdit.setTextColor(getResources().getColor(R.color.black));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * If the reply is empty or not JSON, a network error is posted and the account stays unchecked.
     */
    private void judgeTelIsRegister(final String tel) {
        // This dialog is dismissed by the handler, in the CHECK_ACCOUNT case on a reply or in case
        // 1 on failure.
        progressDialog = MyProgressDialog.GetDialog(this, "正在检测账号..");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String params = initVerifyParams(tel);
                String reuslt = HolidayWebServiceHelper.get(params);
                if (!TextUtils.isEmpty(reuslt)) {
                    try {
                        // optInt yields 0 when Success is absent, which the handler treats as not
                        // registered.
                        int success = new JSONObject(reuslt)
                                .optInt("Success");
                        Message msg = Message.obtain();
                        msg.obj = success;
                        msg.what = CHECK_ACCOUNT;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An empty or non-JSON reply sends code 1 with arg1 0, so the code button
                        // is left as it is.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Builds the UserCheckMobile request with the number under Data; returns an empty string if
     * building fails.
     */
    private String initVerifyParams(String tel) {
        String params = "";

        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("Mobile", tel);

            obj.put("RCode", "YOUR_RCODE");
            obj.put("ClientType", "0");
            obj.put("Module", "system");
            obj.put("Method",  "UserCheckMobile");
            obj.put("Data", data);
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is only set when tvTitle is present.
        if (tvTitle != null) {
            setTextName("忘记密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_mobile_codebtn:
                tel = mobileEdit.getText().toString().trim();
                if ("".equals(tel) || tel.length() < 1) {
                    showToast(context, "请输入电话号码");
                    return ;
                }

                if (11 != tel.length()) {
                    showToast(context, "电话号码不是11位，请检查");
                    return ;
                }

                if (!StringUtils.isMobileNo(tel)) {
                    showToast(context, "电话号码不正确，请检查");
                    return ;
                }

                // Ignored until an account-check reply has arrived for the current number.
                if (false == isCheckedAccount)
                    return;

                if (accountIsInvalid) {
                    Toast.makeText(BindMobileActivity.this, "该帐号未注册!", Toast.LENGTH_LONG).show();
                    return ;
                }

                // Restarting at 60 makes the first tick show 59.
                i = 60;
                getCode();
                // Disabled until the request fails or the countdown reaches zero.
                codebtn.setEnabled(false);

                break;
            case R.id.bind_mobile_bindbtn:
                // The number is read again because it may have been edited after the code was
                // requested.
                String tel2 = mobileEdit.getText().toString().trim();
                codeFromEdit = codeEdit.getText().toString().trim();
                psw = pswEdit.getText().toString().trim();

                if ("".equals(tel2) || tel2.length() < 1) {
                    showToast(context, "请输入电话号码");
                    return ;
                }
                if (11 != tel2.length()) {
                    showToast(context, "电话号码不是11位，请检查");
                    return ;

                }
                if (!StringUtils.isMobileNo(tel2)) {
                    showToast(context, "电话号码不正确，请检查");
                    return ;
                }

                if ("".equals(psw) || psw.length() < 1) {
                    showToast(context, "请输入密码");
                    return ;
                }

                // Password length must be 6 to 8 inclusive, so "12345" and "123456789" are
                // rejected.
                if (psw.length() < 6 || psw.length() > 8){
                    showToast(context, "请输入6~8位的密码");
                }else if ("".equals(codeFromEdit) || codeFromEdit.length() < 1) {
                    showToast(context, "请输入验证码");
                }else {
                    currenttime = System.currentTimeMillis();

                    // The limit is 600000 ms: a code obtained at time t is refused for a submit at
                    // t + 600001 ms, and with validtime 0 every submit is refused.
                    if (currenttime - validtime > 10 * 60 * 1000) {
                        showToast(context, "您输入的验证码已经失效，有效时间10分钟，请重新获取");
                        return;
                    }

                    // The code is only valid for the number it was sent to, which tel recorded at
                    // request time.
                    if (!tel.equals(tel2)) {
                        showToast(context, "与接收验证码的电话不一致，请检查");
                        return;
                    }



                    commit(tel2);
                }

                break;
        }
    }

    /**
     * Sends ResetPwd with number, password and code; a reply goes to case 4, an empty one to case
     * 1 without re-enabling the code button.
     */
    private void commit(final String tel2) {
        progressDialog = MyProgressDialog.GetDialog(this, "修改中,请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject data = new JSONObject();
                JSONObject json = new JSONObject();
                String params = "";

                try {
                    data.put("Mobile", tel2);
                    data.put("Password", psw);
                    data.put("VerfiyCode", codeFromEdit);

                    json.put("RCode", "YOUR_RCODE");
                    json.put("ClientType", "1");
                    json.put("Module", "system");
                    json.put("Method", "ResetPwd");
                    json.put("Data", data);

                    params = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String result = HolidayWebServiceHelper.get(params);
                Log.i(TAG, "result = " + result);

                if (StringUtils.isNull(result)) {
                    handler.sendEmptyMessage(1);
                } else {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void getCode() {
        // Dismissed by the handler in case 0 or case 1.
        progressDialog = MyProgressDialog.GetDialog(this, "正在获取,请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject data = new JSONObject();
                JSONObject json = new JSONObject();
                // The same timestamp and nonce strings go into the request and into the signature,
                // so the server can recompute it.
                String currTime = Long.toString(System.currentTimeMillis());
                String nonce = Integer.toString(getNonceNumber());
                String params = "";
                try {
                    data.put("phone", tel);
                    data.put("uid", "");
                    data.put("isRegion", "1");
                    data.put("timestamp", currTime);
                    data.put("nonce", nonce);
                    // The signature is the SHA-1 hex of Config.TOKEN, the timestamp and the nonce,
                    // sorted and joined.
                    data.put("signature", getSignature(getSortArr(currTime, nonce)));

                    json.put("RCode", "YOUR_RCODE");
                    json.put("ClientType", "1");
                    json.put("Module", "system");
                    json.put("Method", "SendUserCode");
                    json.put("Data", data);
                    params = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String result = HolidayWebServiceHelper.get(params);
                Log.i(TAG, "result = " + result);

                if (StringUtils.isNull(result)) {
                    // arg1 1 tells the handler to re-enable the code button after a failed
                    // request.
                    handler.sendMessage(handler.obtainMessage(1, 1, 0));
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
    /**
     * 计算 SHA-1 签名，返回十六进制字符串
     *
     * @param info
     * @return
     */
    protected String getSignature(String info) {
        // Hashes the bytes of info and returns the digest as lowercase hex, 40 characters for
        // SHA-1's 20 bytes.
        byte[] digesta = null;

        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // getBytes with no argument uses the platform default charset.
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rs = byte2hex(digesta);
        return rs;
    }

    /**
     * Writes each byte as two lowercase hex digits; masking with 0xFF maps negative bytes to
     * 0..255, so -1 gives "ff" and 10 gives "a", padded to "0a".
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    /**
     * Joins token, timestamp and nonce in String natural order, which compares by characters, so a
     * timestamp starting with "1" comes before a nonce such as "500000" whatever their numeric
     * values.
     */
    private String getSortArr(String currTime, String nonce) {
        String joined = "";
        String[] str = {Config.TOKEN, currTime, nonce};
        List<String> list = new ArrayList<String>();
        list.add(Config.TOKEN);
        list.add(currTime);
        list.add(nonce);
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            joined = joined + list.get(i);
        }
        return joined;
    }

    /**
     * nextInt(900000) gives 0..899999, so the nonce is always six digits, 100000 to 999999.
     */
    protected int getNonceNumber() {
        return 100000 + NONCE_RANDOM.nextInt(900000);
    }

    /**
     * Message codes: 0 is the send-code reply, 1 a network error, 3 a countdown tick, 4 the reset
     * reply and CHECK_ACCOUNT the account check. Because it is created with the activity, it runs on the
     * main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Reply to SendUserCode: Success 1 starts the countdown and stamps validtime;
                // otherwise the button is re-enabled and the server's Data.msg or a generic
                // failure is shown.
                case 0:
                    dismissDialog(progressDialog);
                    String data = (String) msg.obj;
                    try {
                        JSONObject d = new JSONObject(data);
                        if (1 == d.getInt("Success")) {
                            // flag must be set before Mythread starts, otherwise its loop exits at
                            // once.
                            flag = true;
                            new Mythread().start();
                            // Starts the ten-minute window checked in onClick.
                            validtime = System.currentTimeMillis();
                            showToast(context,"验证码获取成功");
                        }else {
                            codebtn.setEnabled(true);
                            codebtn.setText("重新获取");
                            JSONObject result = d
                                    .getJSONObject("Data");
                            if (null != result && !TextUtils.isEmpty(result
                                    .getString("msg"))) {
                                String error = result.getString("msg");
                                showToast(context,error);
                            }else {
                                showToast(context,"验证码获取失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        codebtn.setEnabled(true);
                        showToast(context,"验证码获取失败");
                    }
                    break;
                case 1:
                    dismissDialog(progressDialog);
                    // Only the code request sets arg1 to 1; the account check and reset leave it
                    // 0.
                    if (1 == msg.arg1) {
                        codebtn.setEnabled(true);
                    }
                    showToast(context,"网络连接错误");
                    break;
                case 3:
                    // Each tick counts down by one: from 60, the button shows 59, 58 and so on,
                    // and when i reaches 0 it is re-enabled and flag is cleared so Mythread stops
                    // after its current post.
                    i--;
                    if (i > 0) {
                        codebtn.setText("重新获取(" + i + ")");
                    } else {
                        codebtn.setEnabled(true);
                        flag = false;
                        codebtn.setText("重新获取");
                    }
                    break;
                case 4:
                    dismissDialog(progressDialog);
                    String datas = (String) msg.obj;
                    try {
                        JSONObject d = new JSONObject(datas);
                        // Data is read before Success is tested, so a reply without Data goes to
                        // the catch block.
                        JSONObject result = d
                                .getJSONObject("Data");
                        if (1 == d.getInt("Success")) {
                            back();
                            showToast(context,"修改密码成功");
                        } else {
                            showToast(context,result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(context,"修改失败,请稍后重试");
                    }
                    break;

                case CHECK_ACCOUNT:
                    progressDialog.dismiss();

                    // obj is the boxed Integer posted by judgeTelIsRegister.
                    int success = (Integer) msg.obj;
                    isCheckedAccount = true;
                    // Success 1 means the number is registered; any other value blocks the code
                    // button with an "account not registered" toast.
                    if (success == 1) {
                        accountIsInvalid = false;
                    } else {
                        accountIsInvalid = true;
                        BindMobileActivity.this.showToast(BindMobileActivity.this, "该帐号未注册!");
                    }
            }

        }
    };

    /**
     * Sleeps about one second, then posts tick code 3, repeating while flag is true; the handler
     * does the counting and clears flag at zero.
     */
    class Mythread extends Thread {
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Dismisses a dialog still showing, so it is not left on the destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}

/*
 * Splash screen that saves the device size, fades in the layout, and races a location lookup
 * against a 10-second timer. If a location fix (code 10) comes first, a worker thread asks the web
 * service whether that city is a partner city and moves on with that type. If the timeout (code
 * 20) comes first, the city defaults to 惠州 with type 1. The flags tastisover and islocation let
 * only one of the two paths act. jumpActivity opens the guide on first launch and the main tabs
 * after that, then finishes.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DeviceTools;

import com.baidu.location.BDLocation;
import com.tencent.weibo.api.HolidayWebServiceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.LocationAddress;

/**
 * 开始界面activity
 */
public class SplashActivity extends Activity {

	private BMapApiDemoApp app;
	private TextView text;
	/**
	 * Sent as UId in the partner-city request.
	 */
	private String loginUserId = null;
	private LocationAddress locationAddress;		//定位类
	
    @Override
    protected void onResume() {
          super.onResume();
          
  		
    }

    @Override
    protected void onDestroy() {
          // Cancelling the timer stops a timeout task that has not run yet, and removeMessages(20)
          // drops one that is already queued.
          if (timer != null) {
              timer.cancel();
          }
          handler.removeMessages(20);
          // A fix that comes after leaving must not start the next screen either.
          locationAddress.stopLocation();
          handler.removeMessages(10);
          super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MobclickAgent.enableEncrypt(true);
        setContentView(R.layout.splash);
        //获取当前设备的宽高
        Config.deviceWidthHeight = DeviceTools.getDeviceInfo(this);
        Config.deviceWidth = Config.deviceWidthHeight[0];
        Config.deviceHeight = Config.deviceWidthHeight[1];
        Log.e("splash","deviceWidth = "+Config.deviceWidth);
        Log.e("splash","deviceHeight = "+Config.deviceHeight);
        loginUserId = UserConfig.getStringToShare(this, "userId");
        // This read overwrites the value from UserConfig; only the PREFERENCESLOGIN "userid" is
        // used later.
        loginUserId = Config.PREFERENCESLOGIN.read("userid");
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);

        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.4f,1.0f);
        // Fades from 40% to full opacity over 3000 ms.
        aa.setDuration(3000);
        rl.setAnimation(aa);
        text = (TextView)findViewById(R.id.textlocation);
        // The handler is passed in so the fix can come back as code 10, whose msg.obj is read as a
        // BDLocation.
        locationAddress = new LocationAddress(this, handler);
        locationAddress.getlocation();
        startTast();     //自定义任务结束，防止定位等待时间过长。
    }
    
    /**
     * 读取完成后，再进主页
     */
    private void jumpActivity(int type) {
    	// CITY_CODE is cleared before every next screen.
    	Config.CITY_CODE = ""; // 重置城市编码
    	// A null flag means first launch. It is saved as "true" before the guide opens, so the
    	// guide shows only once.
    	if (Config.PREFERENCESLOGIN.read("mainStorytell") == null) {	//引导界面
    		Config.PREFERENCESLOGIN.save("mainStorytell", "true");
    		Intent startintent = new Intent(SplashActivity.this,
    				StorytellingActivity.class);
    		startintent.putExtra("selectCity", Config.CITY_NAME); // 所选城市
    		startintent.putExtra("type", type); // 是否为合作城市
    		startActivity(startintent);
    	} else {
    		Intent intents = new Intent(SplashActivity.this,
    				MainTabActivity.class);
    		intents.putExtra("selectCity", Config.CITY_NAME); // 所选城市
    		intents.putExtra("type", type); // 是否为合作城市
    		startActivity(intents);
    	}
    	finish();
    }

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 9:
				// 数据加载完成
				text.setVisibility(View.GONE);
				break;

			case 10:
				// 定位完成
				text.setVisibility(View.GONE);
				// A fix that arrives after the timeout has run is ignored. A null location leaves
				// the timer running, so the timeout still decides.
				if (!tastisover) {
				BDLocation location = (BDLocation) msg.obj;
				if (location != null) {
					// Cancelling stops a timeout that has not run yet; islocation covers one that
					// is already queued.
					timer.cancel();
					Config.CITY_NAME = location.getCity();	//获取城市位置
					getCollaborateCity(Config.CITY_NAME);
					islocation = true;
				}
				}
				
				break;
			case 20:
				// 定位超时
				if (!islocation) {
					tastisover = true;
					locationAddress.stopLocation();
					Config.CITY_NAME = "惠州";
					jumpActivity(1);
				} 
				break;
					
			}
		}

	};
	private Timer timer;
	private TimerTask task;
	private boolean tastisover = false;
	private boolean islocation = false;

	/**
	 * 设置超时结束定位功能
	 */
	public void startTast() {
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 20;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The task runs once, 10000 ms (10 s) after onCreate, on the Timer's own thread, so it
		// only posts code 20 to the handler.
		timer.schedule(task, 10000);
	}

	/**
	 * 获取当前定位城市是否为合作城市
	 * @param city
	 */
	private void getCollaborateCity(String city) {
		text.setVisibility(View.VISIBLE);
		text.setText("数据加载中,请稍候...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				String params = "";
				try {
					JSONObject obj3 = new JSONObject();
					obj3.put("RCode", "YOUR_RCODE");
					obj3.put("ClientType", "1");
					obj3.put("Module", "SmartTour");
					obj3.put("Method", "IsSmarTourCity");
					obj3.put("Data", city);
					// A null id reaches put() as a null value, and org.json drops the key in that
					// case, so UId is sent only when an id is stored.
					if("".equals(loginUserId)){
						obj3.put("UId", "");
					}else{
						obj3.put("UId", loginUserId);
					}
					
					params = obj3.toString();
				} catch (JSONException e) {

					e.printStackTrace();
				}
				String reuslt = HolidayWebServiceHelper.get(params);

				// Code 9 hides the loading text whatever the outcome.
				handler.sendEmptyMessage(9);
				
				if("".equals(reuslt)){
					// 请求失败
					Config.CITY_NAME = "惠州";
					jumpActivity(1);
				}else{
					try {
						JSONObject obj = new JSONObject(reuslt);
						int success = obj.optInt("Success");
						// Success 1 maps Data to the type: true gives 1, false gives 0. Any other
						// Success value, an empty reply or unparsable JSON falls back to 惠州 with
						// type 1.
						if(success==1){
							boolean data=obj.optBoolean("Data");
							int type = 0;
							if(!data)
								type = 0;
							else
								type = 1;
							jumpActivity(type);
						}else{
							Config.CITY_NAME = "惠州";
							jumpActivity(1);
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
						Config.CITY_NAME = "惠州";
						jumpActivity(1);
					}
				}
				
			}
		}).start();
	}

}

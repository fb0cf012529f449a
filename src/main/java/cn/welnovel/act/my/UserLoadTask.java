package cn.welnovel.act.my;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;

import cn.welnovel.domain.UserInfo;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;

/**
 * Signs the newly registered user in (system.UserLogin with the name and password the register
 * pages saved) and keeps the user's fields in prefs; posts 1, or 0 when it failed.
 */
class UserLoadTask implements Runnable {
	private final SuccesfulRegistrationActivity activity;

	UserLoadTask(SuccesfulRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject data = new JSONObject();
			data.put("userName", AppState.prefs.getString("username"));
			data.put("password", AppState.prefs.getString("password"));
			data.put("mac", Config.ClientMac);
			JSONObject req = new JSONObject();
			req.put("RCode", "YOUR_RCODE");
			req.put("ClientType", "1");
			req.put("Module", "system");
			req.put("Method", "UserLogin");
			req.put("Data", data);
			JSONObject reply = new JSONObject(HolidayWebServiceHelper.get(req.toString()));
			if (reply.optInt("Success") != 1) {
				activity.handler.sendEmptyMessage(0);
				return;
			}
			JSONObject u = new JSONObject(reply.optString("Data"));
			UserInfo user = new UserInfo();
			user.setUid(u.optString("uid"));
			user.setUsername(u.optString("username"));
			user.setUsernick(u.optString("usernick"));
			user.setUserface(u.optString("userface"));
			user.setUserToken(u.optString("UserToken"));
			activity.user = user;
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}

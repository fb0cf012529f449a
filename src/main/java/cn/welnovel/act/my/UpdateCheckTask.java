package cn.welnovel.act.my;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;
import smartcity.util.AppUpdateManager;

/**
 * system.checkversion: posts 2 with the package address when the server's VersionCode is above
 * this version name, 3 when this is the newest, 0 when there was no answer.
 */
class UpdateCheckTask implements Runnable {
	private final UserCenterActivity activity;

	UpdateCheckTask(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject req = new JSONObject();
			req.put("RCode", "YOUR_RCODE");
			req.put("ClientType", "1");
			req.put("Module", "system");
			req.put("Method", "checkversion");
			req.put("Data", "");
			JSONObject reply = new JSONObject(HolidayWebServiceHelper.get(req.toString()));
			JSONObject data = new JSONObject(reply.optString("Data"));
			String local = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			if (AppUpdateManager.compareVersion(data.optString("VersionCode"), local) > 0) {
				activity.handler.obtainMessage(2, data.optString("FilePath")).sendToTarget();
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}

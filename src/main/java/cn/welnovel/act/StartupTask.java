package cn.welnovel.act;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;
import smartcity.util.AppUpdateManager;

/**
 * The start screen's version check (system.checkversion): posts 1 with the package address to
 * HomeHandler when the server's VersionCode is above this version name.
 */
class StartupTask implements Runnable {
	private final HomeActivity activity;

	StartupTask(HomeActivity activity) {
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
			JSONObject data = new JSONObject(new JSONObject(HolidayWebServiceHelper.get(req.toString())).optString("Data"));
			String local = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			if (AppUpdateManager.compareVersion(data.optString("VersionCode"), local) > 0) {
				activity.statusMessage = data.optString("FilePath");
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

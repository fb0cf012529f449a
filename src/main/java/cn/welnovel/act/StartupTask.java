package cn.welnovel.act;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;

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
			if (compareVersions(data.optString("VersionCode"), local) > 0) {
				activity.statusMessage = data.optString("FilePath");
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) return c;
		}
		return 0;
	}
}

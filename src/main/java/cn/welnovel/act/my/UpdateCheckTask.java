package cn.welnovel.act.my;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONObject;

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
			if (compareVersions(data.optString("VersionCode"), local) > 0) {
				activity.handler.obtainMessage(2, data.optString("FilePath")).sendToTarget();
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}

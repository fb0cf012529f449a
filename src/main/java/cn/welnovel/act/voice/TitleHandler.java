package cn.welnovel.act.voice;

import cn.welnovel.domain.Province;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Loads the provinces with their cities for the city filter and posts 1, or 0 when the list
 * could not be had.
 */
class TitleHandler implements Runnable {
	private final SearchByAreaActivity activity;

	TitleHandler(SearchByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject reply = JSON.parseObject(GetRequest.getPointString(Config.URL
					+ "201304/json/Province.aspx"));
			if (reply != null && "success".equalsIgnoreCase(reply.getString("status"))) {
				activity.provinces = JSON.parseArray(reply.getString("result"), Province.class);
				activity.ready = true;
				activity.handler.sendEmptyMessage(1);
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}

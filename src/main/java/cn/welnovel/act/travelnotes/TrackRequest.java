package cn.welnovel.act.travelnotes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;

/**
 * The travel-notes requests: the screens name the travel site's host, which the server setting
 * stands for. get answers the JSON reply ({returnNo, msg, record, list}) or null.
 */
final class TrackRequest {
	private static final String HOST = "http://android.travelsite.example/";

	private TrackRequest() {
	}

	static JSONObject get(String url) {
		try {
			return JSON.parseObject(GetRequest.getPointString(url.replace(HOST, Config.URL)));
		} catch (Throwable e) {
			return null;
		}
	}
}

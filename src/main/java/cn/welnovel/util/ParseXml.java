package cn.welnovel.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;
import cn.welnovel.domain.CodeInfo;
import cn.welnovel.domain.LocateSpot;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.global.Config;

/**
 * XML解析(pull)
 */
public class ParseXml {

	/** 城市景区列表,每个DataInfo一项 */
	public static List<ScenicItem> getScenicItems2Info(InputStream is)
			throws Exception {
		List<ScenicItem> ls = new ArrayList<ScenicItem>();
		if (is == null) {
			return ls;
		}
		ScenicItem si = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("DataInfo".equals(name)) {
					si = new ScenicItem();
				} else if (si != null) {
					if ("SID".equals(name)) {
						si.setId(parser.nextText());
					} else if ("SName".equals(name)) {
						si.setName(parser.nextText());
					} else if ("ScenicFirstLetter".equals(name)) {
						si.setFirstLetter(parser.nextText());
					} else if ("spotcount".equals(name)) {
						si.setCount(parser.nextText());
					} else if ("Pic".equals(name)) {
						si.setPicPath(parser.nextText());
					} else if ("Leve".equals(name)) {
						si.setGrade(parser.nextText());
					} else if ("SIntro".equals(name)) {
						si.setInfo(parser.nextText());
					} else if ("Type".equals(name)) {
						si.setType(parser.nextText());
					} else if ("IsVoice".equals(name)) {
						si.setIsVoice(parser.nextText());
					} else if ("IsPiao".equals(name)) {
						si.setIsPiao(parser.nextText());
					} else if ("Lon".equals(name)) {
						si.setLon(parser.nextText());
					} else if ("Lat".equals(name)) {
						si.setLat(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("DataInfo".equals(parser.getName()) && si != null) {
					ls.add(si);
					si = null;
				}
				break;
			}
			eventType = parser.next();
		}
		is.close();
		return ls;
	}

	/** 附近可听的景点,每个DataInfo一项 */
	public static List<LocateSpot> getLocateSpotInfo(InputStream is)
			throws Exception {
		List<LocateSpot> ls = new ArrayList<LocateSpot>();
		if (is == null) {
			return ls;
		}
		LocateSpot spot = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("DataInfo".equals(name)) {
					spot = new LocateSpot();
				} else if (spot != null) {
					if ("Result".equals(name)) {
						spot.setResult(parser.nextText());
					} else if ("IsContent".equals(name)) {
						spot.setIsContent(parser.nextText());
					} else if ("ScenicId".equals(name)) {
						spot.setScenicId(parser.nextText());
					} else if ("ScenicName".equals(name)) {
						spot.setScenicName(parser.nextText());
					} else if ("SpotId".equals(name)) {
						spot.setSpotId(parser.nextText());
					} else if ("SpotName".equals(name)) {
						spot.setSpotName(parser.nextText());
					} else if ("TrueUrl".equals(name)) {
						spot.setTrueUrl(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("DataInfo".equals(parser.getName()) && spot != null) {
					ls.add(spot);
					spot = null;
				}
				break;
			}
			eventType = parser.next();
		}
		is.close();
		return ls;
	}

	/**
	 * 缓存时间: 每个带文本的元素按标签名存入Config.PREFERENCESLOGIN(单位秒)
	 */
	public static void getCacheTimeInfo(InputStream is) throws Exception {
		if (is == null) {
			return;
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		String name = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				break;
			case XmlPullParser.TEXT:
				String text = parser.getText().trim();
				if (name != null && text.length() > 0) {
					Config.PREFERENCESLOGIN.save(name, text);
				}
				break;
			case XmlPullParser.END_TAG:
				name = null;
				break;
			}
			eventType = parser.next();
		}
		is.close();
	}

	/** 验证码结果 */
	public static CodeInfo getCodeInfo(InputStream is) throws Exception {
		if (is == null) {
			return null;
		}
		CodeInfo info = new CodeInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG
					&& "Result".equals(parser.getName())) {
				info.setResult(parser.nextText());
			}
			eventType = parser.next();
		}
		is.close();
		return info;
	}
}

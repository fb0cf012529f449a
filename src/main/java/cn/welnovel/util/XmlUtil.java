/*
 * Turns UTF-8 XML responses into domain objects with Android's pull parser, one static method per
 * response shape. Every method runs the same loop: read the current event, act on START_DOCUMENT,
 * START_TAG or END_TAG, then step with next() until END_DOCUMENT. Single-value readers keep the
 * text of the last matching tag. Single-object readers fill one object, most of them created at
 * START_DOCUMENT. List readers open a record when a marker tag starts, fill it from leaf tags read
 * with nextText(), and append it when the marker closes. The only state shared outside a call is
 * Config.myfocusonboolean, which the two focus readers set to "0" when parsing fails.
 */
package cn.welnovel.util;

import android.util.Xml;

import cn.welnovel.domain.AttractionsTicket;
import cn.welnovel.domain.AttractionsTickets;
import cn.welnovel.domain.AttractionsTicketstwo;
import cn.welnovel.domain.Focusonitem;
import cn.welnovel.domain.FocusonitemList;
import cn.welnovel.domain.GetAreaTrackPic;
import cn.welnovel.domain.JourneyInfo;
import cn.welnovel.domain.ModelInfo;
import cn.welnovel.domain.MyTicket;
import cn.welnovel.domain.MyTravelsListItem;
import cn.welnovel.domain.Pntroduced;
import cn.welnovel.domain.RegistUserInfo;
import cn.welnovel.domain.ResultInfo;
import cn.welnovel.domain.Root;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.domain.TicketDataInfo;
import cn.welnovel.domain.TicketOrderInfo;
import cn.welnovel.domain.TicketProduct;
import cn.welnovel.domain.TrackInfo;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.domain.Windtravelshome;
import cn.welnovel.domain.YeyInfo;
import cn.welnovel.domain.YoujiType;
import cn.welnovel.domain.peripherylist;
import cn.welnovel.domain.tuijianitem;
import cn.welnovel.exception.NetErrorException;
import cn.welnovel.global.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stateless holder: every method builds its own parser and locals, so separate calls share nothing
 * except the Config flag written by the focus readers.
 */
public class XmlUtil {
	/**
	 * Collects one GetAreaTrackPic per item element; the nine leaf tags inside an item become its
	 * string fields.
	 */
	public static List<GetAreaTrackPic> getGetAreaTrackPic(InputStream is)
			throws Throwable {
		// Stays null until the START_DOCUMENT event creates it, which is always the first event
		// the loop sees.
		List<GetAreaTrackPic> GetAreaTrackPics = null;
		GetAreaTrackPic getareatrackpic = null;

		// A new parser per call, so concurrent calls on different streams do not interfere through
		// the parser.
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		// The encoding is fixed to UTF-8 rather than detected from the XML declaration, so the
		// stream must be UTF-8 bytes.
		parser.setInput(is, "UTF-8");

		// A freshly set input reports START_DOCUMENT here, which is why the START_DOCUMENT case
		// runs exactly once, on the first loop pass.
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created before any tag is read, so a document with no item elements returns an
				// empty list, not null.
				GetAreaTrackPics = new ArrayList<GetAreaTrackPic>();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// An item start tag replaces the current record; every field tag below is assumed
				// to sit inside an item, because outside one there is no record to fill.
				if ("item".equals(name)) {

					getareatrackpic = new GetAreaTrackPic();
				}
				if ("Result".equals(name)) {
					// nextText() returns the element's text and leaves the parser on that
					// element's END_TAG; the next() at the bottom of the loop then steps past it,
					// so leaf end tags never reach the END_TAG case.
					getareatrackpic.setResult(parser.nextText());
				}

				if ("TrackId".equals(name)) {
					getareatrackpic.setTrackId(parser.nextText());
				}

				if ("AreaTrackId".equals(name)) {
					getareatrackpic.setAreaTrackId(parser.nextText());

				}

				if ("Pic".equals(name)) {
					getareatrackpic.setPic(parser.nextText());

				}

				if ("Voice".equals(name)) {
					getareatrackpic.setVoice(parser.nextText());

				}
				if ("VoiceTime".equals(name)) {
					getareatrackpic.setVoiceTime(parser.nextText());

				}
				if ("VoiceState".equals(name)) {
					getareatrackpic.setVoiceState(parser.nextText());

				}

				if ("PicHeight".equals(name)) {
					getareatrackpic.setPicHeight(parser.nextText());

				}
				if ("Record".equals(name)) {
					getareatrackpic.setRecord(parser.nextText());

				}

				break;

			case XmlPullParser.END_TAG:

				// Only the closing item tag appends, and it is reached because item itself is
				// never read with nextText(). Two items give two appends, each of a distinct
				// object.
				if ("item".equals(parser.getName())) {

					GetAreaTrackPics.add(getareatrackpic);
				}

				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		// Reached only after END_DOCUMENT; an exception from the parser leaves the loop before
		// this line.
		is.close();

		return GetAreaTrackPics;
	}

	/**
	 * Reads one Windtravelshome from anywhere in the document. If a tag repeats, the last
	 * occurrence wins, because each match overwrites the field.
	 */
	public static Windtravelshome getWindtravelshome(InputStream is)
			throws Throwable {
		Windtravelshome windmain = null;

		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				windmain = new Windtravelshome();// 初始化
				break;
			// This case has no break, but it is the last case in the switch, so control simply
			// leaves the switch.
			case XmlPullParser.START_TAG:

				String name = parser.getName();// 获取标签名

				if ("TrackId".equals(name)) {
					windmain.setTrackId(parser.nextText());

				}

				if ("TrackName".equals(name)) {
					windmain.setTrackName(parser.nextText());

				}

				if ("IsEnd".equals(name)) {
					windmain.setIsEnd(parser.nextText());

				}
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();

		return windmain;
	}

	/**
	 * Collects one MyTravelsListItem per item and also copies a single document-wide TrackNum
	 * value onto each of them.
	 */
	public static List<MyTravelsListItem> getMyTravelsListItem(InputStream is)
			throws Throwable {
		List<MyTravelsListItem> myTravelsListItems = null;
		MyTravelsListItem myTravelsListItem = null;
		// Holds the most recent TrackNum text seen anywhere in the document, whether inside or
		// outside an item.
		String TrackNum = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				myTravelsListItems = new ArrayList<MyTravelsListItem>();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名

				if ("item".equals(name)) {
					myTravelsListItem = new MyTravelsListItem();
				}
				// Not tied to an item: the value is kept aside and applied to items only when they
				// close.
				if ("TrackNum".equals(name)) {
					TrackNum = parser.nextText();
				}
				if ("TrackId".equals(name)) {
					String s = parser.nextText();
					myTravelsListItem.setTrackId(s);
				}

				if ("TrackName".equals(name)) {
					myTravelsListItem.setTrackName(parser.nextText());
				}

				if ("TrackTypeId".equals(name)) {
					myTravelsListItem.setTrackTypeId(parser.nextText());

				}

				if ("TrackTypeName".equals(name)) {
					myTravelsListItem.setTrackTypeName(parser.nextText());

				}

				if ("AreaTrackId".equals(name)) {
					myTravelsListItem.setAreaTrackId(parser.nextText());

				}
				if ("TrackSummary".equals(name)) {
					myTravelsListItem.setTrackSummary(parser.nextText());

				}
				if ("TrackPic".equals(name)) {
					myTravelsListItem.setTrackPic(parser.nextText());

				}
				if ("TrackVoice".equals(name)) {
					myTravelsListItem.setTrackVoice(parser.nextText());

				}
				if ("VoiceState".equals(name)) {
					myTravelsListItem.setVoiceState(parser.nextText());

				}
				if ("TrackTime".equals(name)) {
					myTravelsListItem.setTrackTime(parser.nextText());

				}
				if ("TrackTimeHrMin".equals(name)) {
					myTravelsListItem.setTrackTimeHrMin(parser.nextText());

				}
				if ("TrackDays".equals(name)) {
					myTravelsListItem.setTrackDays(parser.nextText());

				}
				if ("cityList".equals(name)) {
					myTravelsListItem.setCityList(parser.nextText());

				}
				if ("IsOpen".equals(name)) {
					myTravelsListItem.setIsOpen(parser.nextText());

				}

				if ("UserFace".equals(name)) {
					myTravelsListItem.setUserFace(parser.nextText());

				}
				if ("UserId".equals(name)) {
					myTravelsListItem.setUserId(parser.nextText());

				}
				if ("UserSex".equals(name)) {
					myTravelsListItem.setUserSex(parser.nextText());

				}

				if ("UserName".equals(name)) {
					myTravelsListItem.setUserName(parser.nextText());

				}
				if ("PicHeight".equals(name)) {
					myTravelsListItem.setPicHeight(parser.nextText());

				}
				if ("VoiceTime".equals(name)) {
					myTravelsListItem.setVoiceTime(parser.nextText());

				}

				if ("Address".equals(name)) {
					myTravelsListItem.setAddress(parser.nextText());

				}
				if ("IsHot".equals(name)) {
					myTravelsListItem.setIsHot(parser.nextText());

				}

				if ("IsEnd".equals(name)) {
					myTravelsListItem.setIsEnd(parser.nextText());

				}

				if ("BrowseCount".equals(name)) {
					myTravelsListItem.setBrowseCount(parser.nextText());

				}

				break;

			case XmlPullParser.END_TAG:

				if ("item".equals(parser.getName())) {
					// The stamp happens at item close, so an item gets whichever TrackNum was read
					// before its end tag. Example: with TrackNum 5 before the first item, every
					// item gets "5"; with TrackNum placed after the items, every item gets null.
					myTravelsListItem.setTrackNum(TrackNum);
					myTravelsListItems.add(myTravelsListItem);
				}

				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();

		return myTravelsListItems;
	}

	/**
	 * Fills one UserInfo from lowercase login fields plus UserToken, trueName and IDNumber. Tag
	 * matching is case sensitive, so "Result" or "Uid" would be ignored.
	 */
	public static UserInfo getUserInfo(InputStream is) throws Throwable {
		UserInfo userinfo = null;

		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				userinfo = new UserInfo();// 初始化
				break;
			case XmlPullParser.START_TAG:

				String name = parser.getName();// 获取标签名

				// Lowercase "result" here, while the track picture reader matches "Result"; the
				// two spellings are different tags.
				if ("result".equals(name)) {

					userinfo.setResult(parser.nextText());
				}

				if ("uid".equals(name)) {
					userinfo.setUid(parser.nextText());

				}

				if ("username".equals(name)) {
					String s = parser.nextText();
					userinfo.setUsername(s);

				}

				if ("email".equals(name)) {
					userinfo.setEmail(parser.nextText());

				}

				if ("userface".equals(name)) {
					userinfo.setUserface(parser.nextText());

				}

				if ("lastlogintime".equals(name)) {
					userinfo.setLastlogintime(parser.nextText());

				}

				if ("UserToken".equals(name)) {
					userinfo.setUserToken(parser.nextText());

				}

				if ("usersex".equals(name)) {
					userinfo.setUsersex(parser.nextText());

				}

				if ("usernick".equals(name)) {
					userinfo.setUsernick(parser.nextText());

				}
				if ("userphone".equals(name)) {

					String s = parser.nextText();
					userinfo.setUserphone(s);
				}

				if ("trueName".equals(name)) {
					userinfo.setTrueName(parser.nextText());

				}
				if ("IDNumber".equals(name)) {
					String Num = parser.nextText();
					userinfo.setIDNumber(Num);

				}

				// Only START_DOCUMENT and START_TAG matter here; end tags need no action because
				// nothing is appended.
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return userinfo;
	}

	// 新建轨迹
	public static ResultInfo AddTrack(InputStream is) throws Throwable {

		// Reads the result tag of a reply into a ResultInfo; it stays empty when the tag is
		// absent, and if result repeats the last text wins.
		ResultInfo resultInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				resultInfo = new ResultInfo();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// Stored as text; no conversion is made here.
				if ("result".equals(name)) {
					resultInfo.setResult(parser.nextText());
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType

		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return resultInfo;

	}

	// 获取轨迹详情
	public static List<TrackInfo> getTrackInfos(InputStream is)
			throws Throwable {

		// Created up front instead of at START_DOCUMENT, so the return value is never null, even
		// when there are no items.
		List<TrackInfo> trackInfoList = new ArrayList<TrackInfo>();
		TrackInfo trackInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("item".equals(name)) {
					trackInfo = new TrackInfo();
				}
				// Tags that appear before the first item are skipped because no record exists yet;
				// after that, the most recent record keeps receiving fields until the next item
				// start.
				if (trackInfo != null) {
					if ("result".equals(name)) {
						String net = parser.nextText();
						// Boolean.valueOf gives true only for "true" in any letter case; "TRUE"
						// becomes true, while "1" or "yes" become false.
						trackInfo.setResult(Boolean.valueOf(net));
					}
					if ("TrackId".equals(name)) {
						trackInfo.setTrackId(parser.nextText());
					}
					if ("TrackName".equals(name)) {
						trackInfo.setTrackName(parser.nextText());
					}
					if ("AreaTrackId".equals(name)) {
						trackInfo.setAreaTrackId(parser.nextText());
					}
					if ("AreaTrackName".equals(name)) {
						trackInfo.setAreaTrackName(parser.nextText());
					}
					if ("Longitude".equals(name)) {
						trackInfo.setLongitude(parser.nextText());
					}
					if ("Latitude".equals(name)) {
						trackInfo.setLatitude(parser.nextText());
					}
					if ("Mes".equals(name)) {
						trackInfo.setMes(parser.nextText());
					}
					if ("Pic".equals(name)) {
						trackInfo.setPic(parser.nextText());
					}
					if ("num".equals(name)) {
						trackInfo.setNum(parser.nextText());
					}
					if ("LastNum".equals(name)) {
						trackInfo.setLastNum(parser.nextText());
					}
					if ("TrackTime".equals(name)) {
						// The XML tag TrackTime feeds setTime, so the tag name and the setter
						// differ.
						trackInfo.setTime(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					// Appends the record that the latest item start created; leaf end tags are
					// consumed by nextText() and never reach this case.
					trackInfoList.add(trackInfo);
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return trackInfoList;

	}

	// 我的行程
	public static List<JourneyInfo> getJourneyInfos(InputStream is)
			throws Throwable {
		// Builds one JourneyInfo per item, with the same null guard as the track reader, so tags
		// before the first item are ignored.
		List<JourneyInfo> journeyInfoList = new ArrayList<JourneyInfo>();
		JourneyInfo journeyInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("item".equals(name)) {
					journeyInfo = new JourneyInfo();
				}
				if (journeyInfo != null) {
					if ("TrackNum".equals(name)) {
						journeyInfo.setTrackNum(parser.nextText());
					}
					if ("TrackId".equals(name)) {
						journeyInfo.setTrackId(parser.nextText());
					}
					if ("TrackName".equals(name)) {
						journeyInfo.setTrackName(parser.nextText());
					}
					if ("TrackPic".equals(name)) {
						journeyInfo.setTrackPic(parser.nextText());
					}
					if ("TrackMes".equals(name)) {
						journeyInfo.setTrackMes(parser.nextText());
					}
					if ("TrackTime".equals(name)) {
						journeyInfo.setTrackTime(parser.nextText());
					}
					if ("TrackDays".equals(name)) {
						journeyInfo.setTrackDays(parser.nextText());
					}
					if ("cityList".equals(name)) {
						journeyInfo.setCityList(parser.nextText());
					}
					if ("IsOpen".equals(name)) {
						// parseBoolean gives true only for "true" in any letter case; other text
						// such as "1" gives false.
						journeyInfo.setIsOpen(Boolean.parseBoolean(parser
								.nextText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					journeyInfoList.add(journeyInfo);
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return journeyInfoList;
	}

	// 返回注册信息
	public static RegistUserInfo getRegistUserInfo(InputStream is)
			throws Throwable {
		// Fills one RegistUserInfo from uid, value, msg and token, all kept as text. A missing tag
		// leaves that field at whatever RegistUserInfo starts with.
		RegistUserInfo registUserInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				registUserInfo = new RegistUserInfo();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("uid".equals(name)) {
					registUserInfo.setUid(parser.nextText());
				}
				if ("value".equals(name)) {
					registUserInfo.setValue(parser.nextText());
				}
				if ("msg".equals(name)) {
					registUserInfo.setMsg(parser.nextText());
				}
				if ("token".equals(name)) {
					registUserInfo.setToken(parser.nextText());
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();

		return registUserInfo;

	}

	/**
	 * Returns a Pntroduced holding only the result text. A repeated result overwrites, so the last
	 * one wins.
	 */
	public static Pntroduced gethuoquweizhi(InputStream is) throws Throwable {
		Pntroduced weizhi = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				weizhi = new Pntroduced();// 初始化
				break;

			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// Matches lowercase "result" only; other tags fall through without a break, which
				// has no effect because this is the last case.
				if ("result".equals(name)) {
					weizhi.setResult(parser.nextText());
				}

			}
			eventType = parser.next();
		}
		is.close();
		return weizhi;
	}

	/**
	 * Like the item-based list readers, but records are bounded by DataInfo elements instead of
	 * item.
	 */
	public static List<ScenicItem> getScenicItems(InputStream is)
			throws Throwable {
		List<ScenicItem> ls = new ArrayList<ScenicItem>();
		ScenicItem si = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// A DataInfo start opens a new record; the null guard below drops any field tag
				// that appears before the first one.
				if ("DataInfo".equals(name)) {
					si = new ScenicItem();
				}
				if (si != null) {
					if ("SID".equals(name)) {
						si.setId(parser.nextText());
					}
					if ("SName".equals(name)) {
						si.setName(parser.nextText());
					}
					if ("ScenicFirstLetter".equals(name)) {
						si.setFirstLetter(parser.nextText());
					}
					if ("spotcount".equals(name)) {
						si.setCount(parser.nextText());
					}
					if ("Pic".equals(name)) {
						si.setPicPath(parser.nextText());
					}
					// The tag is spelled Leve and feeds setGrade; the count comes from spotcount
					// and the picture path from Pic.
					if ("Leve".equals(name)) {
						si.setGrade(parser.nextText());
					}
					if ("SIntro".equals(name)) {
						si.setInfo(parser.nextText());
					}
					if ("Type".equals(name)) {
						si.setType(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("DataInfo".equals(parser.getName())) {
					// Appends at DataInfo close, so each DataInfo block yields exactly one
					// ScenicItem in document order.
					ls.add(si);
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return ls;
	}

	// 景区交通
	public static String getScenicjiaotong(InputStream is) throws Throwable {
		// Returns the text of the last traffic element, or null when the document has none.
		String jiaotong = null;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:

				String name = parser.getName();// 获取标签名

				if ("traffic".equals(name)) {

					// Only the text is kept; the rest of the document is walked but ignored.
					jiaotong = parser.nextText();
				}

				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件

		return jiaotong;
	}

	// root
	public static List<Root> getrootInfos(InputStream is) throws Throwable {
		// Despite the list type, this adds an entry only when a root element closes, so a normal
		// document yields one Root.
		List<Root> ticketOrderInfos = null;
		Root ticketOrderInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				ticketOrderInfos = new ArrayList<Root>();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// Each scspid start replaces the current Root, so only the object created at the
				// last scspid before the root closes is added.
				if ("scspid".equals(name)) {
					ticketOrderInfo = new Root();
				}

				// Fields read before the first scspid are dropped, because no Root exists yet.
				if (ticketOrderInfo != null) {
					if ("live".equals(name)) {
						ticketOrderInfo.setLive(parser.nextText());
					}
					if ("traffic".equals(name)) {
						ticketOrderInfo.setTraffic(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The match is on the lowercase root end tag; a document without one returns an
				// empty list.
				if ("root".equals(parser.getName())) {
					ticketOrderInfos.add(ticketOrderInfo);
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return ticketOrderInfos;
	}

	/**
	 * Parses one scenic ticket page: scenic fields on the TicketDataInfo, and a TicketProduct list
	 * built from ProductList blocks.
	 */
	public static TicketDataInfo getTicketDataInfo(InputStream is)
			throws IOException, NetErrorException {
		TicketDataInfo ticketOrderInfos = null;
		List<TicketProduct> ticketProducts = null;
		TicketProduct ticketProduct = null;
		// Declared outside the try so the catch can handle parser errors raised by setInput as
		// well as by next().
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();// 获取xml解析类
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();// 获取事件类型

			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					// The result object and its product list are both created at START_DOCUMENT,
					// before any tag is read.
					ticketOrderInfos = new TicketDataInfo();
					

					ticketProducts = new ArrayList<TicketProduct>();// 初始化

					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();// 获取标签名

					// Scenic fields are checked on every start tag, even inside a ProductList, so
					// a Pic or Type tag there would also overwrite the scenic value.
					if ("SName".equals(name)) {
						ticketOrderInfos.setSName(parser.nextText());
					}

					if ("Leve".equals(name)) {
						ticketOrderInfos.setLeve(parser.nextText());
					}
					if ("ScenicId".equals(name)) {
						ticketOrderInfos.setScenicId(parser.nextText());
					}

					if ("Locate".equals(name)) {
						ticketOrderInfos.setLocate(parser.nextText());
					}

					if ("Pic".equals(name)) {
						ticketOrderInfos.setPic(parser.nextText());
					}

					if ("Des".equals(name)) {
						ticketOrderInfos.setDes(parser.nextText());
					}
					if ("Type".equals(name)) {
						ticketOrderInfos.setType(parser.nextText());
					}

					if ("RIMScenic".equals(name)) {
						ticketOrderInfos.setRIMScenic(parser.nextText());
					}

					if ("Season".equals(name)) {
						ticketOrderInfos.setSeason(parser.nextText());
					}

					// A ProductList start opens a new product; the product fields below go to it
					// until the next ProductList starts.
					if ("ProductList".equals(name)) {
						ticketProduct = new TicketProduct();
					}

					// Once the first product exists this guard is always true, so product-named
					// tags after the last ProductList still land on that last product.
					if (ticketProduct != null) {

						if ("Name".equals(name)) {
							ticketProduct.setName(parser.nextText());
						}

						if ("OutPrice".equals(name)) {
							ticketProduct.setOutPrice(parser.nextText());
						}

						if ("SalePrice".equals(name)) {
							ticketProduct.setSalePrice(parser.nextText());
						}

						if ("BasePrice".equals(name)) {
							ticketProduct.setBasePrice(parser.nextText());
						}

						if ("Bonus".equals(name)) {
							ticketProduct.setBonus(parser.nextText());
						}
						if ("ProductID".equals(name)) {
							ticketProduct.setProductID(parser.nextText());
						}
						if ("PayMent".equals(name)) {
							ticketProduct.setPayMent(parser.nextText());
						}
						if ("TakeTicketAddress".equals(name)) {
							ticketProduct.setTakeTicketAddress(parser
									.nextText());
						}
						if ("ExChangeName".equals(name)) {
							ticketProduct.setExChangeName(parser.nextText());
						}
						if ("StartTime".equals(name)) {
							ticketProduct.setStartTime(parser.nextText());
						}
						if ("EndTime".equals(name)) {
							ticketProduct.setEndTime(parser.nextText());
						}
						if ("TicketCount".equals(name)) {
							ticketProduct.setTicketCount(parser.nextText());
						}

					}

					break;
				case XmlPullParser.END_TAG:

					// Appends the current product when its ProductList closes; two ProductList
					// blocks give two entries.
					if ("ProductList".equals(parser.getName())) {
						ticketProducts.add(ticketProduct);
					}

					// The list is attached only when DataInfo closes; without that end tag the
					// products are collected but never set on the result.
					if ("DataInfo".equals(parser.getName())) {
						ticketOrderInfos.setTicketProducts(ticketProducts);
					}

					break;
				}
				eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
			}
		} catch (XmlPullParserException e) {
			// A malformed document or an unusable encoding yields null after closing the stream;
			// an IOException is not caught and still reaches the caller.
			is.close();
			return null;
		}
		
		// 如果事件类型为文档结束则结束解析事件
		is.close();
		// Reached after a full parse; the object exists even when none of the tags matched.
		return ticketOrderInfos;
	}

	// 门票
	public static String getTicketData(InputStream is) throws Throwable {
		// Returns the text of the last result tag, or null when none appears.
		String ticketOrderInfos = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("result".equals(name)) {
					ticketOrderInfos = parser.nextText();
				}

				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return ticketOrderInfos;
	}

	// 我的门票
	public static MyTicket getTicketOrderInfos(InputStream is)
			throws IOException, NetErrorException {
		// Parses an order list into a MyTicket: every order goes into getAll(), and orders whose
		// status text matches one of two literals also go into a second bucket.
		MyTicket ticketOrderInfos = null;
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser();// 获取xml解析类
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();// 获取事件类型
			// pageSize and readCount are page-level values kept aside and copied onto orders.
			String pageSize = null;
			String readCount = null;

			// Created per list element; it stays set after an order closes, so later tags keep
			// writing to the last order.
			TicketOrderInfo ticketOrderInfo = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ticketOrderInfos = new MyTicket();// 初始化

					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();// 获取标签名
					if ("list".equals(name)) {
						ticketOrderInfo = new TicketOrderInfo();
					}
					if ("pageSize".equals(name)) {
						pageSize = parser.nextText();
					}
					if ("readCount".equals(name)) {
						readCount = parser.nextText();
					}
					// On every start tag after the first list element, the current order receives
					// the latest pageSize and readCount. Example: pageSize 10 before the first
					// list element means every order carries "10".
					if (ticketOrderInfo != null) {
						ticketOrderInfo.setPageSize(pageSize);
						ticketOrderInfo.setReadCount(readCount);

						if ("orderID".equals(name)) {
							ticketOrderInfo.setOrderID(parser.nextText());
						}
						if ("orderSateName".equals(name)) {
							ticketOrderInfo
									.setOrderSateName(parser.nextText());
						}
						if ("prdouctName".equals(name)) {
							ticketOrderInfo.setPrdouctName(parser.nextText());
						}
						if ("productID".equals(name)) {
							ticketOrderInfo.setProductID(parser.nextText());
						}
						if ("productNum".equals(name)) {
							ticketOrderInfo.setProductNum(parser.nextText());
						}
						if ("Doing".equals(name)) {
							// The Doing tag fills the status read back by getZhuangtai(), and the
							// sort below depends on it.
							ticketOrderInfo.setZhuangtai(parser.nextText());
						}
						if ("price".equals(name)) {
							ticketOrderInfo.setPrice(parser.nextText());
						}
						if ("TourDateTime".equals(name)) {
							// TourDateTime feeds setTime, so the tag and the setter names differ.
							ticketOrderInfo.setTime(parser.nextText());
						}
						if ("total".equals(name)) {
							ticketOrderInfo.setTotal(parser.nextText());
						}
						if ("paymentID".equals(name)) {
							ticketOrderInfo.setPaymentID(parser.nextText());
						}
						if ("paymentName".equals(name)) {
							ticketOrderInfo.setPaymentName(parser.nextText());
						}
						if ("orderCode".equals(name)) {
							ticketOrderInfo.setOrderCode(parser.nextText());

						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("list".equals(parser.getName())) {
						// Every closed list element goes into getAll(); at most one of the two
						// checks below can also match, so an order appears in one extra bucket or
						// none.
						ticketOrderInfos.getAll().add(ticketOrderInfo);
						// Exact comparison with "进行中"; any other status text, including extra
						// spaces, skips this bucket.
						if (ticketOrderInfo.getZhuangtai().equals("进行中"))
							ticketOrderInfos.getWeiwancheng().add(
									ticketOrderInfo);
						// Exact comparison with "已结束"; an order whose status matches neither
						// literal appears only in getAll().
						if (ticketOrderInfo.getZhuangtai().equals("已结束"))
							ticketOrderInfos.getYiwancheng().add(
									ticketOrderInfo);
					}
					break;
				}
				eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
			}
		} catch (XmlPullParserException e) {
			// Same contract as the ticket data reader: parser errors become null, and IOException
			// propagates.
			is.close();
			return null;
		}
		// 如果事件类型为文档结束则结束解析事件
		is.close();
		return ticketOrderInfos;
	}

	// 用生介绍
	public static String getUserjianjie(InputStream is) throws Throwable {
		// Returns the text of the last result tag, or null when none appears.
		String userinfo = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("result".equals(name)) {
					userinfo = parser.nextText();
				}

			}
			eventType = parser.next();
		}
		is.close();
		return userinfo;
	}

	// 修改用户信息
	public static UserInfo getUserInfoss(InputStream is) throws Throwable {
		// Uses the same tag-to-field mapping as getUserInfo, so a change to one mapping usually
		// needs the same change in the other.
		UserInfo userinfo = null;

		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				userinfo = new UserInfo();// 初始化
				break;
			case XmlPullParser.START_TAG:

				String name = parser.getName();// 获取标签名

				if ("result".equals(name)) {

					userinfo.setResult(parser.nextText());
				}

				if ("uid".equals(name)) {
					userinfo.setUid(parser.nextText());

				}

				if ("username".equals(name)) {
					String s = parser.nextText();
					userinfo.setUsername(s);

				}

				if ("email".equals(name)) {
					userinfo.setEmail(parser.nextText());

				}

				if ("userface".equals(name)) {
					userinfo.setUserface(parser.nextText());

				}

				if ("lastlogintime".equals(name)) {
					userinfo.setLastlogintime(parser.nextText());

				}

				if ("UserToken".equals(name)) {
					userinfo.setUserToken(parser.nextText());

				}

				if ("usersex".equals(name)) {
					userinfo.setUsersex(parser.nextText());

				}

				if ("usernick".equals(name)) {
					userinfo.setUsernick(parser.nextText());

				}
				if ("userphone".equals(name)) {

					String s = parser.nextText();
					userinfo.setUserphone(s);
				}

				if ("trueName".equals(name)) {
					userinfo.setTrueName(parser.nextText());

				}
				if ("IDNumber".equals(name)) {
					String Num = parser.nextText();
					userinfo.setIDNumber(Num);

				}

				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return userinfo;
	}

	/**
	 * Returns the last result text. It declares Exception rather than Throwable, so callers can
	 * catch it with a plain Exception handler.
	 */
	public static String updateSign(InputStream is) throws Exception {
		String result = null;

		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("result".equals(name)) {

					result = parser.nextText();
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return result;
	}

	public static YeyInfo getYeyInfo(InputStream is) throws Throwable {
		// Fills a single YeyInfo created at START_DOCUMENT; repeated tags overwrite, so the last
		// value wins.
		YeyInfo yeyInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				yeyInfo = new YeyInfo();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				// Always true after START_DOCUMENT, because the object is created on the first
				// event.
				if (yeyInfo != null) {
					if ("result".equals(name)) {
						yeyInfo.setResult(parser.nextText());
					}
					if ("name".equals(name)) {
						yeyInfo.setName(parser.nextText());
					}
					if ("dist".equals(name)) {
						yeyInfo.setDist(parser.nextText());
					}
					if ("address".equals(name)) {
						yeyInfo.setAddress(parser.nextText());
					}
					if ("tel".equals(name)) {
						yeyInfo.setTel(parser.nextText());
					}
					if ("lat".equals(name)) {
						yeyInfo.setLat(parser.nextText());
					}
					if ("lon".equals(name)) {
						yeyInfo.setLon(parser.nextText());
					}
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return yeyInfo;
	}

	public static List<tuijianitem> getNumber(InputStream inputStream)
			throws Throwable {
		// Builds one tuijianitem per item from NID, Title, Url and content; content is lowercase
		// while the other three are capitalised.
		List<tuijianitem> number = null;
		tuijianitem codeinfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				number = new ArrayList<tuijianitem>();// 初始化
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("item".equals(name)) {

					codeinfo = new tuijianitem();

				}
				// Field tags are written to the most recent item, so they must come after an item
				// start tag.
				if ("NID".equals(name)) {
					codeinfo.setNID(parser.nextText());
				}
				if ("Title".equals(name)) {
					codeinfo.setTitle(parser.nextText());
				}
				if ("Url".equals(name)) {
					codeinfo.setUrl(parser.nextText());

				}
				if ("content".equals(name)) {
					codeinfo.setContent(parser.nextText());
				}

				break;
			case XmlPullParser.END_TAG:
				// Read again here because the name variable belongs to the START_TAG branch.
				String nam = parser.getName();// 获取标签名
				if ("item".equals(nam)) {

					number.add(codeinfo);
				}

				break;

			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		inputStream.close();
		return number;
	}

	public static List<ModelInfo> getmodellist(InputStream ins)
			throws Exception {
		// Builds ModelInfo records from item blocks holding record, TemplateId and Content tags.
		ArrayList<ModelInfo> modelList = null;
		ModelInfo model = null;
		// 创建pull解析器
		// 5.1首先创建解析器对象
		XmlPullParser parser = Xml.newPullParser();
		// 5.2设置输入流
		parser.setInput(ins, "UTF-8");
		// 5.3获取解析的事件类型
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {// 判断事件类型是否是文档结束事件
			// Read before the switch on every pass; for START_DOCUMENT and text events getName()
			// gives null, which no equals check below matches.
			String tagName = parser.getName();
			switch (type) {
			// 当事件类型是解析xml的头部时触发xml头部
			case XmlPullParser.START_DOCUMENT:
				modelList = new ArrayList<ModelInfo>();
				break;
			// 当事件类型是开始标签的时候会触发
			case XmlPullParser.START_TAG:
				// An else-if chain, so one tag matches at most one branch; item itself carries no
				// text and is not read.
				if ("item".equals(tagName)) {
					model = new ModelInfo();
				} else if ("record".equals(tagName)) {
					model.setRecord(parser.nextText());
				} else if ("TemplateId".equals(tagName)) {
					model.setTemplateId(parser.nextText());

				}

				else if ("Content".equals(tagName)) {
					model.setContent(parser.nextText());
				}

				break;
			// 当事件类型是结束标签的时候会执行
			case XmlPullParser.END_TAG:
				// 如果结束标签是item，就将创建的对象保存到集合中
				if ("item".equals(tagName)) {
					modelList.add(model);
					// Cleared after the append, so a field tag outside any item finds no record to
					// write to.
					model = null;
				}
				break;
			}
			type = parser.next();
		}

		ins.close();
		return modelList;

	}

	public static List<YoujiType> getYoujiType(InputStream ins)
			throws Exception {
		// Both the list and the first record are created eagerly; the list is replaced again at
		// START_DOCUMENT, so an item-free document still returns an empty list.
		List<YoujiType> typeList = new ArrayList<YoujiType>();
		YoujiType type = new YoujiType();
		// 创建pull解析器
		// 5.1首先创建解析器对象
		XmlPullParser parser = Xml.newPullParser();
		// 5.2设置输入流
		parser.setInput(ins, "UTF-8");
		// 5.3获取解析的事件类型
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// 判断事件类型是否是文档结束事件
			// Used for START_TAG matching; the END_TAG case reads getName() again, which at that
			// point gives the same name.
			String tagName = parser.getName();
			switch (eventType) {
			// 当事件类型是解析xml的头部时触发xml头部
			case XmlPullParser.START_DOCUMENT:
				typeList = new ArrayList<YoujiType>();
				break;
			// 当事件类型是开始标签的时候会触发
			case XmlPullParser.START_TAG:
				if ("item".equals(tagName)) {
					// Each item gets a fresh YoujiType, replacing the one from the previous item
					// or from initialisation.
					type = new YoujiType();
				} else if ("record".equals(tagName)) {
					type.setRecord(parser.nextText());
				} else if ("TrackTypeId".equals(tagName)) {
					type.setTrackTypeId(parser.nextText());

				}

				else if ("TrackTypeName".equals(tagName)) {
					type.setTrackTypeName(parser.nextText());
				}

				break;
			// 当事件类型是结束标签的时候会执行
			case XmlPullParser.END_TAG:
				// 如果结束标签是item，就将创建的对象保存到集合中
				if ("item".equals(parser.getName())) {
					typeList.add(type);
					// Cleared after the append, so the next record exists only once another item
					// starts.
					type = null;
				}
				break;
			}
			eventType = parser.next();
		}

		return typeList;

	}

	public static List<peripherylist> getperiphery(InputStream inStream)
			throws Throwable {
		// Has no START_DOCUMENT case: the list exists only after a type tag, so a document without
		// one returns null.
		List<peripherylist> peripherylistll = null;
		peripherylist peripherylistl = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名

				// Each type start tag creates a new list, so only items that close after the last
				// type tag are returned. Example: type, 3 items, type, 2 items returns 2 entries.
				if ("type".equals(name)) {
					peripherylistll = new ArrayList<peripherylist>();// 初始化
				}
				if ("item".equals(name)) {
					peripherylistl = new peripherylist();// 初始化
				}

				// Skips fields until the first item start; after that, fields go to the most
				// recent item.
				if (peripherylistl != null) {
					if ("keyword".equals(name)) {
						peripherylistl.setKeyword(parser.nextText());
					}

					if ("name".equals(name)) {
						peripherylistl.setName(parser.nextText());
					}
					if ("dist".equals(name)) {
						peripherylistl.setDist(parser.nextText());
					}

					if ("address".equals(name)) {
						peripherylistl.setAddress(parser.nextText());
					}

					if ("tel".equals(name)) {
						peripherylistl.setTel(parser.nextText());
					}

					if ("lon".equals(name)) {
						peripherylistl.setLon(parser.nextText());
					}
					if ("lat".equals(name)) {
						peripherylistl.setLat(parser.nextText());
					}

				}

				break;

			case XmlPullParser.END_TAG:

				if ("item".equals(parser.getName())) {

					// The item is added to whichever list the latest type tag created.
					peripherylistll.add(peripherylistl);
				}

				break;
			}
			eventType = parser.next();
		}
		inStream.close();
		return peripherylistll;
	}

	public static AttractionsTicket getScenicremeng(InputStream is)
			throws Throwable {
		// Created eagerly, so the result is never null; it collects two kinds of records from temp
		// and hotCity blocks into the object's two lists.
		AttractionsTicket remen = new AttractionsTicket();
		AttractionsTickets content = null;
		AttractionsTicketstwo content1 = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:

				String name = parser.getName();// 获取标签名

				// temp and hotCity each have their own current record, so both kinds can be filled
				// from the same stream.
				if ("temp".equals(name)) {
					content = new AttractionsTickets();
				}
				if ("hotCity".equals(name)) {

					content1 = new AttractionsTicketstwo();
				}
				// Both guards are checked on every start tag, but their tag names do not overlap,
				// so each tag fills at most one kind of record.
				if (content != null) {

					if ("scenicId".equals(name)) {

						content.setId(parser.nextText());
					}
					if ("leve".equals(name)) {

						// Tag and setter names differ here: leve feeds setDizhi, locate feeds
						// setJiaqian, pic feeds setUrl and scenicName feeds setName.
						content.setDizhi(parser.nextText());
					}
					if ("locate".equals(name)) {

						content.setJiaqian(parser.nextText());
					}
					if ("pic".equals(name)) {

						content.setUrl(parser.nextText());
					}
					if ("scenicName".equals(name)) {

						content.setName(parser.nextText());
					}
				}
				if (content1 != null) {
					if ("hotScenic".equals(name)) {
						content1.setNeirong(parser.nextText());

					}
					if ("cityName".equals(name)) {
						content1.setName(parser.nextText());

					}
					if ("cityId".equals(name)) {

						content1.setId(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:

				// A closing temp appends the current scenic record and a closing hotCity appends
				// the current city record, each in document order.
				if ("temp".equals(parser.getName())) {

					remen.getAttractionsTickets().add(content);
				}
				if ("hotCity".equals(parser.getName())) {
					remen.getAttractionsTicketstwo().add(content1);

				}

				break;
			}
			eventType = parser.next();
		}
		is.close();
		return remen;
	}

	// 景区账户修改密码
	public static String getmymodifypassword(InputStream inStream)
			throws Throwable {
		// Returns the text of the last Msg element, or null when none appears.
		String ss = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名

				// Capitalised Msg; a lowercase msg tag would not match.
				if (("Msg").equals(name)) {

					ss = parser.nextText();
				}

				break;

			case XmlPullParser.END_TAG:

				if ("item".equals(parser.getName())) {

				}

				break;
			}
			eventType = parser.next();
		}
		inStream.close();
		return ss;
	}

	// voiceglobalhotlist 语音导览
	public static List<ScenicItem> getVoiceGlobalHotList(InputStream is)
			throws Throwable {
		// Reuses ScenicItem with a different tag set: scId, scName and level instead of SID, SName
		// and Leve. The list is never null.
		List<ScenicItem> scenicInfos = new ArrayList<ScenicItem>();
		ScenicItem scenicInfo = null;
		XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();// 获取事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名
				if ("item".equals(name)) {
					scenicInfo = new ScenicItem();
				}
				if (scenicInfo != null) {
					// Fields are written only after the first item start; earlier tags are skipped
					// by the guard above.
					if ("scId".equals(name)) {
						String scId = parser.nextText();
						scenicInfo.setId(scId);
					}
					if ("scName".equals(name)) {
						scenicInfo.setName(parser.nextText());
					}
					if ("level".equals(name)) {
						scenicInfo.setGrade(parser.nextText());
					}

					if ("isVoice".equals(name)) {
						scenicInfo.setIsVoice(parser.nextText());

					}
					if ("isPiao".equals(name)) {
						scenicInfo.setIsPiao(parser.nextText());

					}

					if ("lon".equals(name)) {
						scenicInfo.setLon(parser.nextText());
					}
					if ("lat".equals(name)) {
						scenicInfo.setLat(parser.nextText());
					}
					// mes feeds setInfo and url feeds setPicPath, the same setters that SIntro and
					// Pic feed in getScenicItems.
					if ("mes".equals(name)) {
						scenicInfo.setInfo(parser.nextText());
					}
					if ("url".equals(name)) {
						scenicInfo.setPicPath(parser.nextText());
					}
					if ("lsCount".equals(name)) {
						scenicInfo.setLsCount(parser.nextText());
					}
					if ("ticketCount".equals(name)) {

						scenicInfo.setTicketCount(parser.nextText());

					}

					if ("recommend".equals(name)) {
						scenicInfo.setRecommend(parser.nextText());

					}

					if ("BasePrice".equals(name)) {
						scenicInfo.setBasePrice(parser.nextText());
					}
					if ("SalePrice".equals(name)) {
						scenicInfo.setSalePrice(parser.nextText());
					}
					if ("OutletsPrice".equals(name)) {
						scenicInfo.setOutletsPrice(parser.nextText());

					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					scenicInfos.add(scenicInfo);
				}
				break;
			}
			eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
		}// 如果事件类型为文档结束则结束解析事件
		is.close();
		return scenicInfos;
	}
	// 关注项

	public static List<Focusonitem> getFocusonitems(InputStream inputStream) {
		// Parses followed users into a list. Any exception is caught here, so callers see null
		// instead of an exception.
		List<Focusonitem> focusonitems = null;
		Focusonitem focusonitem = null;
		String TrackNum = null;
		try {
			XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();// 获取事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					focusonitems = new ArrayList<Focusonitem>();// 初始化
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();// 获取标签名
					if ("item".equals(name)) {
						focusonitem = new Focusonitem();
					}
					if ("Record".equals(name)) {
						// The Record text is kept aside and copied onto each item when it closes,
						// in the same way TrackNum is in the travels reader.
						TrackNum = parser.nextText();
					}
					if ("UserId".equals(name)) {
						focusonitem.setUserId(parser.nextText());
					}
					if ("UserFace".equals(name)) {
						focusonitem.setUserFace(parser.nextText());
					}
					if ("UserName".equals(name)) {
						focusonitem.setUserName(parser.nextText());
					}
					if ("UserSex".equals(name)) {
						focusonitem.setUserSex(parser.nextText());
					}
					if ("FansCount".equals(name)) {
						focusonitem.setFansCount(parser.nextText());
					}
					if ("IsAttent".equals(name)) {
						focusonitem.setIsAttent(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())) {
						// An item gets whichever Record was read before its end tag; items that
						// close before any Record tag get null.
						focusonitem.setRecord(TrackNum);
						focusonitems.add(focusonitem);
					}
					break;
				}
				eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
			}// 如果事件类型为文档结束则结束解析事件
			inputStream.close();
		} catch (Exception e) {
			// On any failure, partial results are discarded, so the caller gets null rather than a
			// partial list.
			focusonitems = null;
			// Closing is attempted again, and an IOException from close is ignored so the method
			// still returns.
			try {
				inputStream.close();
			} catch (IOException e1) {
			}

			// Sets the shared flag that other code can read to learn that parsing failed; it is
			// set only here and in getFocusonitem, and nothing in this class resets it.
			Config.myfocusonboolean = "0";
		}
		return focusonitems;
	}

	/**
	 * Like getFocusonitems, but Record goes to the FocusonitemList itself instead of onto each
	 * item, and the items are added to its getFocusonitem() list.
	 */
	public static FocusonitemList getFocusonitem(InputStream inputStream) {
		FocusonitemList focusonitems = null;
		Focusonitem focusonitem = null;
		try {
			XmlPullParser parser = Xml.newPullParser();// 获取xml解析类
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();// 获取事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果事件类型不是文档结束，则进入循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					focusonitems = new FocusonitemList();// 初始化
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();// 获取标签名
					if ("item".equals(name)) {
						focusonitem = new Focusonitem();
					}
					if ("Record".equals(name)) {
						// Stored once on the container; a repeated Record overwrites, so the last
						// one wins.
						focusonitems.setRecord(parser.nextText());
					}
					if ("UserId".equals(name)) {
						focusonitem.setUserId(parser.nextText());
					}
					if ("UserFace".equals(name)) {
						focusonitem.setUserFace(parser.nextText());
					}
					if ("UserName".equals(name)) {
						focusonitem.setUserName(parser.nextText());
					}
					if ("UserSex".equals(name)) {
						focusonitem.setUserSex(parser.nextText());
					}
					if ("FansCount".equals(name)) {
						focusonitem.setFansCount(parser.nextText());
					}
					if ("IsAttent".equals(name)) {
						focusonitem.setIsAttent(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())) {

						// Appends the item that the latest item start tag created, in document
						// order.
						focusonitems.getFocusonitem().add(focusonitem);
					}
					break;
				}
				eventType = parser.next();// 将解析器的下一个事件类型赋值给eventType
			}// 如果事件类型为文档结束则结束解析事件
			inputStream.close();
		} catch (Exception e) {
			// Same failure handling as getFocusonitems: result null, stream closed, and
			// Config.myfocusonboolean set to "0".
			focusonitems = null;
			try {
				inputStream.close();
			} catch (IOException e1) {
			}

			Config.myfocusonboolean = "0";
		}
		return focusonitems;
	}
}

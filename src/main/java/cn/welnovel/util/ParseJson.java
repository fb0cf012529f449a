/*
 * Converts JSON response bodies into the domain objects used for photos, scenic spots, map points,
 * hotel rooms, registration, user profiles, voice-guide lists, location names and themes. Most
 * methods pass an InputStream to ParseGetRequest.readFile, wrap the result in a String and walk it
 * with org.json. The two theme methods instead fetch text by path through
 * GetRequest.getPointString and bind it with fastjson. Many methods first test a status-like
 * field, each with its own key and expected text, and return null, or a wrapper holding null, when
 * that test fails. All methods are static and the class keeps no fields, so calls share no state
 * and need no particular order.
 */
package cn.welnovel.util;

import cn.welnovel.domain.CommonRegData;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.HotScenic;
import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.Line;
import cn.welnovel.domain.MPoint;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.QuickRegData;
import cn.welnovel.domain.Rate;
import cn.welnovel.domain.RoomInfo;
import cn.welnovel.domain.Root;
import cn.welnovel.domain.SPoint;
import cn.welnovel.domain.ScenicDetail;
import cn.welnovel.domain.ScenicInfo;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.domain.Theme;
import cn.welnovel.domain.ThemeListJsonData;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.domain.Voice;
import cn.welnovel.domain.VoiceHontViewPoint;
import cn.welnovel.domain.VoiceHotViewPointList;
import cn.welnovel.domain.VoiceTopPicInfoList;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 解析json数据
 */
public class ParseJson {

	/**
	 * 解析图片列表，解析失败时返回null
	 */
	public static List<SmallPhoto> getPhotosInfo(InputStream ins) {
		List<SmallPhoto> list = null;
		try {
			list = new ArrayList<SmallPhoto>();

			JSONObject jsonobj = new JSONObject(new String(
					ParseGetRequest.readFile(ins)));
			// A missing totalCount key throws JSONException, so the whole call returns null even
			// when result is well formed.
			String totalCount = jsonobj.getString("totalCount");

			JSONArray jsonArray = jsonobj.getJSONArray("result");

			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast assumes every array element is an object. Any other element raises
				// ClassCastException, which the catch below does not handle, so it reaches the
				// caller.
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				SmallPhoto sp = new SmallPhoto();

				String id = jsonObject2.getString("id");
				sp.setId(id);

				String name = jsonObject2.getString("name");
				sp.setName(name);

				String url = jsonObject2.getString("url");
				sp.setUrl(url);

				list.add(sp);
			}

			// The stream is closed only on this path, after every item has parsed; a JSONException
			// skips straight to the catch. A failed close is only logged, and the list is still
			// returned.
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			// Any parse error discards the items already collected, so callers see either the full
			// list or null.
			list = null;
		}

		return list;
	}

	/**
	 * ScenicInfoByID
	 * 
	 * @param ins
	 * @return
	 * @throws JSONException
	 */
	public static ScenicInfo getScenicInfo(InputStream ins)
			throws JSONException {
		ScenicInfo si = null;

		JSONObject jsonobj = new JSONObject(new String(
				ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("result");
		// Only the exact lowercase text "true" fills the object; "True" or any other value returns
		// null. Every key read after this is required, and a missing one throws JSONException to
		// the caller.
		if ("true".equals(result)) {

			si = new ScenicInfo();

			int id = jsonobj.getInt("id");
			si.setID(id);

			String name = jsonobj.getString("name");
			si.setName(name);

			String nearScenicId = jsonobj.getString("nearScenicId");
			si.setNearScenicId(nearScenicId);

			String nearScenicName = jsonobj.getString("nearScenicName");
			si.setNearScenicName(nearScenicName);

			String level = jsonobj.getString("level");
			si.setLevel(level);

			String scenicType = jsonobj.getString("scenicType");
			si.setScenicType(scenicType);

			String bestSeason = jsonobj.getString("bestSeason");
			si.setBestSeason(bestSeason);

			String image = jsonobj.getString("image");
			si.setImageUrl(image);

			String audioUrl = jsonobj.getString("audioUrl");
			si.setAudioUrl(audioUrl);

		}

		return si;
	}

	/**
	 * 解析景点列表，只保留带有坐标的景点
	 */
	public static List<LPoint> getLBSLInfo(InputStream ins)
			throws JSONException {
		JSONObject jsonobj = new JSONObject(new String(
				ParseGetRequest.readFile(ins))); // 得到整个Json对象格式

		JSONArray jsonArray = jsonobj.getJSONArray("result"); // 得到"result"节点中的数组
		List<LPoint> ls;

		ls = new ArrayList<LPoint>();
		// No status field is checked here. An empty result array gives an empty list, never null.
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

			LPoint pl = new LPoint();

			int SpotId = jsonObject2.getInt("spId");// 得到项目的ID

			pl.setSpId(SpotId);

			String SpotName = jsonObject2.getString("spName");// 得到项目的name

			pl.setSpName(SpotName);

			String path = jsonObject2.getString("path");// 得到项目的path

			pl.setImageUrl(path);

			String asc = jsonObject2.getString("asc");// 得到项目的asc

			pl.setSumb(asc);

			String XCoordStr = jsonObject2.getString("XCoord");// 得到项目的X坐标

			String YCoordStr = jsonObject2.getString("YCoord");// 得到项目的Y坐标

			// Items whose X or Y text is empty are dropped rather than stored without a position.
			// For example, XCoord "" is skipped, while "116.4" and "39.9" are parsed to floats and
			// the item is added. Non-numeric text throws NumberFormatException, which is not a
			// JSONException and ends the whole call.
			if (XCoordStr != null && !"".equals(XCoordStr) && YCoordStr != null
					&& !"".equals(YCoordStr)) {

				float XCoord = Float.valueOf(XCoordStr);
				pl.setxCoord(XCoord);

				float YCoord = Float.valueOf(YCoordStr);// 得到项目的Y坐标

				pl.setyCoord(YCoord);

				ls.add(pl); // 将该变量添加到容器中
			}
		}

		return ls;
	}

	/**
	 * 
	 * 解析房型列表，每个房型读取第一条价格计划
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static List<RoomInfo> getMyRoomList(InputStream ins) throws JSONException

	{

		List<RoomInfo> ls = null;

		JSONObject jsonobj = new JSONObject(new String(

				ParseGetRequest.readFile(ins)));

		// status must exist, but the decision rests on msg: only the exact text 成功 builds the
		// list, and anything else returns null.
		String status = jsonobj.getString("status");

		String msg = jsonobj.getString("msg");

		if ("成功".equals(msg)) {

			JSONArray jsonArray = jsonobj.getJSONArray("result"); // 得到"result"节点中的数组

			ls = new ArrayList<RoomInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				RoomInfo roomInfo = new RoomInfo();
				
				
				String roomId = jsonObject2.getString("roomId"); // 得到RoomId

				roomInfo.setRoomId(roomId);
				
				String roomName = jsonObject2.getString("roomName"); // 得到RoomName

				roomInfo.setRoomName(roomName);
				
				String RateCount = jsonObject2.getString("RateCount"); // 得到RateCount

				roomInfo.setRateCount(RateCount);
				
				// Only the first rate plan of each room is read. An empty rateList makes opt(0)
				// return null, so the following getInt fails with NullPointerException.
				JSONArray jsonArray2 = jsonObject2.getJSONArray("rateList"); // 得到"rateList"节点中的数组
				
				JSONObject jsonObject3 = (JSONObject) jsonArray2.opt(0);
				
				Rate rate = new Rate();
				
				int roomPrice = jsonObject3.getInt("roomPrice"); // 得到roomPrice
				
				rate.setRoomPrice(roomPrice);

				String ratePlanId = jsonObject3.getString("ratePlanId"); // 得到ratePlanId
				
				rate.setRatePlanId(ratePlanId);

				String ratePlanName = jsonObject3.getString("ratePlanName"); // 得到ratePlanName

				rate.setRatePlanName(ratePlanName);

				String rateStatus = jsonObject3.getString("rateStatus"); // 得到rateStatus

				rate.setRateStatus(rateStatus);

				String startTime = jsonObject3.getString("startTime"); // 得到startTime

				
				rate.setStartTime(startTime);
				
				String endTime = jsonObject3.getString("endTime"); // 得到endTime

				rate.setEndTime(endTime);
				
				// The Rate is attached through setRoomInfo. The returned list holds RoomInfo
				// objects, one per element of result.
				rate.setRoomInfo(roomInfo);
				ls.add(roomInfo); // 将该变量添加到容器中

			}

		}

		return ls;

	}

	
	/**
	 * 
	 * 解析SPoint列表信息
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static List<SPoint> getLBSSInfo(InputStream ins) throws JSONException

	{

		List<SPoint> ls = null;

		JSONObject jsonobj = new JSONObject(new String(

				ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("returnData");

		// The gate compares against "True" with a capital T, unlike getScenicInfo's lowercase
		// "true"; any other value returns null.
		if ("True".equals(result)) {

			JSONArray jsonArray = jsonobj.getJSONArray("result"); // 得到"result"节点中的数组

			ls = new ArrayList<SPoint>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				SPoint sp = new SPoint();

				int SpotId = jsonObject2.getInt("spId"); // 得到spId

				sp.setSpId(SpotId);

				String SpotName = jsonObject2.getString("spName"); // 得到spName

				sp.setSpName(SpotName);

				String path = jsonObject2.getString("imageUrl"); // 得到图片链接地址URL

				sp.setImageUrl(path);

				String Title = jsonObject2.getString("Title"); // 得到Title

				sp.setTitle(Title);

				String Address = jsonObject2.getString("Address"); // 得到Address

				sp.setAddress(Address);

				String Tel = jsonObject2.getString("Tel"); // 得到Tel

				sp.setTel(Tel);

				String CId = jsonObject2.getString("CId"); // 得到CId

				sp.setCategoryId(CId);

				// lon and lat stay as strings, with no numeric parsing or empty check, so items
				// without coordinates are kept.
				String lon = jsonObject2.getString("lon"); // 得到lon

				sp.setLon(lon);

				String lat = jsonObject2.getString("lat"); // 得到lat

				sp.setLat(lat);

				ls.add(sp); // 将该变量添加到容器中

			}

		}

		return ls;

	}
	
	
	
	/**
	 * 
	 * 解析MPoint列表信息
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static List<MPoint> getLBSInfo(InputStream ins) throws JSONException

	{

		List<MPoint> ls = null;

		JSONObject jsonobj = new JSONObject(new String(

				ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("returnData");

		// Uses the same case-sensitive "True" gate on returnData as getLBSSInfo.
		if ("True".equals(result)) {

			JSONArray jsonArray = jsonobj.getJSONArray("result"); // 得到"result"节点中的数组

			ls = new ArrayList<MPoint>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				MPoint xp = new MPoint();

				String MCId = jsonObject2.getString("MCId"); // 得到MCId

				xp.setMoreContentId(MCId);

				int SpotId = jsonObject2.getInt("spId"); // 得到spId

				xp.setSpId(SpotId);

				String SpotName = jsonObject2.getString("spName"); // 得到spName

				xp.setSpName(SpotName);

				String path = jsonObject2.getString("imageUrl"); // 得到图片链接地址URL

				xp.setImageUrl(path);

				String Title = jsonObject2.getString("Title"); // 得到Title

				xp.setTitle(Title);

				// Unlike getLBSLInfo, coordinates are parsed without an empty check. An empty or
				// non-numeric XCoord or YCoord throws NumberFormatException, and no list is
				// returned.
				float XCoord = Float.valueOf(jsonObject2.getString("XCoord")); // 得到X坐标

				xp.setxCoord(XCoord);

				float YCoord = Float.valueOf(jsonObject2.getString("YCoord")); // 得到Y坐标

				xp.setyCoord(YCoord);

				String CId = jsonObject2.getString("CId"); // 得到CId

				xp.setCategoryId(CId);

				ls.add(xp); // 将该变量添加到容器中

			}

		}

		return ls;

	}
	
	

	/**
	 * 
	 * 得到景区旅游路线列表信息
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static List<Line> getLineInfo(InputStream ins) throws JSONException

	{

		JSONObject jsonobj = new JSONObject(new String(

				ParseGetRequest.readFile(ins))); // 得到整个Json对象格式

		JSONArray jsonArray = jsonobj.getJSONArray("result"); // 得到"result"节点中的数组

		List<Line> ls;

		ls = new ArrayList<Line>();

		// There is no status gate: every element becomes a Line holding the TLId and TouristLine
		// strings.
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i); // 由下标得到相应的值

			Line pl = new Line();

			String SpotId = jsonObject2.getString("TLId"); // 得到路线的ID

			pl.setLineId(SpotId);

			String SpotName = jsonObject2.getString("TouristLine"); // 得到路线的name

			pl.setLineName(SpotName);

			ls.add(pl); // 将该变量添加到容器中

		}

		return ls;

	}

	/**
	 * 
	 * 获取电话注册后验证的结果
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static PhonePswData getPhonePsw(InputStream ins) throws JSONException{

		PhonePswData phonePswData = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		// returnNo is the status code, and "0" counts as success. Any returnNo that is read yields
		// an object, so callers must inspect the stored returnNo to tell failure from success.
		String result = jsonobj.getString("returnNo");

		if (result != null) {

			phonePswData = new PhonePswData();

			phonePswData.setReturnNo(result);
			if ("0".equals(result)) {
				// 只有在成功的时候才读取msg
				phonePswData.setMsg(jsonobj.getString("msg"));
			}
		}

		return phonePswData;

	}

	/**
	 * 
	 * 快速注册
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static QuickRegData quickReg(InputStream ins) throws JSONException{

		QuickRegData data = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		// Same shape as getPhonePsw: returnNo is always stored and msg only when it equals "0", so
		// a failed registration carries no message.
		String result = jsonobj.getString("returnNo");

		if (result != null) {

			data = new QuickRegData();

			data.setReturnNo(result);
			if ("0".equals(result)) {
				data.setMsg(jsonobj.getString("msg"));
			}
		}

		return data;

	}

	/**
	 * 
	 * 普通注册
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static CommonRegData commonReg(InputStream ins) throws JSONException{

		CommonRegData data = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		// Handled the same way as quickReg, but produces CommonRegData.
		String result = jsonobj.getString("returnNo");

		if (result != null) {

			data = new CommonRegData();

			data.setReturnNo(result);
			if ("0".equals(result)) {
				data.setMsg(jsonobj.getString("msg"));
			}
		}

		return data;

	}

	/**
	 * 
	 * 获取用户信息
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static UserInfo getUserInfo(InputStream ins) throws JSONException{

		UserInfo userinfo = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("returnNo");

		if (result != null) {

			userinfo = new UserInfo();

			userinfo.setReturnNo(result);

			// On success all fourteen profile keys are required. getString throws JSONException
			// for any missing one, and the partly filled UserInfo is lost. Any other returnNo
			// stores only the code.
			if ("0".equals(result)) {
				String uid = jsonobj.getString("uid");

				if (uid != null) {
					userinfo.setUid(uid);
				}
				String username = jsonobj.getString("username");
				if (username != null) {
					userinfo.setUsername(username);
				}
				String email = jsonobj.getString("email");

				if (email != null) {
					userinfo.setEmail(email);
				}

				String userface = jsonobj.getString("userface");
				if (userface != null) {
					userinfo.setUserface(userface);
				}

				String lastlogintime = jsonobj.getString("lastlogintime");

				if (lastlogintime != null) {
					userinfo.setLastlogintime(lastlogintime);
				}

				String UserToken = jsonobj.getString("UserToken");

				if (UserToken != null) {
					userinfo.setUserToken(UserToken);
				}

				String usersex = jsonobj.getString("usersex");

				if (usersex != null) {
					userinfo.setUsersex(usersex);
				}

				String usernick = jsonobj.getString("usernick");

				if (usernick != null) {
					userinfo.setUsernick(usernick);
				}

				String userphone = jsonobj.getString("userphone");

				if (userphone != null) {
					userinfo.setUserphone(userphone);
				}

				String trueName = jsonobj.getString("trueName");

				if (trueName != null) {
					userinfo.setTrueName(trueName);
				}

				String IDNumber = jsonobj.getString("IDNumber");

				if (IDNumber != null) {
					userinfo.setIDNumber(IDNumber);
				}

				// The JSON key is AgeGroup with a capital A, unlike the lowercase local name.
				String ageGroup = jsonobj.getString("AgeGroup");

				if (ageGroup != null) {
					userinfo.setAgeGroup(ageGroup);
				}

				String isCheckPhone = jsonobj.getString("isCheckPhone");

				if (isCheckPhone != null) {
					userinfo.setIsCheckPhone(isCheckPhone);
				}

				String isCheckEmail = jsonobj.getString("isCheckEmail");

				if (isCheckEmail != null) {
					userinfo.setIsCheckEmail(isCheckEmail);
				}
			}
		}

		return userinfo;

	}

	/**
	 * 通用解析器
	 * 
	 * @param ins
	 * @return
	 * @throws JSONException
	 */
	public static Data parseCommonData(InputStream ins) throws JSONException{

		Data data = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("returnNo");

		if (result != null) {

			data = new Data();

			data.setReturnNo(result);

			// msg is read whatever returnNo holds, so a response without msg throws even when it
			// reports failure. The registration parsers read msg only on "0".
			data.setMsg(jsonobj.getString("msg"));

		}

		return data;

	}

	/**
	 * 
	 * 有声导游熱點列表
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static VoiceHotViewPointList getVoiceHotViewPointList(InputStream ins) throws JSONException{

		VoiceHotViewPointList ht = null;
		// The wrapper is created before parsing, so a call that does not throw never returns null.
		// An empty result array leaves the list inside it null rather than empty.
		ht = new VoiceHotViewPointList();
		List<VoiceHontViewPoint> lsi = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		JSONArray jsonArray = jsonobj.getJSONArray("result");

		if (jsonArray != null && jsonArray.length() > 0) {

			lsi = new ArrayList<VoiceHontViewPoint>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				VoiceHontViewPoint hs = new VoiceHontViewPoint();

				String id = jsonObject2.getString("scId");

				hs.setScenicId(id);

				String name = jsonObject2.getString("scName");

				hs.setScenicName(name);

				lsi.add(hs);

			}

		}

		// For example, result:[] gives a wrapper whose list is null, while two elements give a
		// list of size two.
		ht.setHotViewPointList(lsi);
		return ht;

	}
	
	
	/**
	 * 
	 * 有声导游轮播图列表
	 * 
	 * @param ins
	 * 
	 * @return
	 * 
	 * @throws JSONException
	 */

	public static VoiceTopPicInfoList getVoiceTopPicInfoList(InputStream ins) throws JSONException{

		VoiceTopPicInfoList ht = null;
		// Same contract as getVoiceHotViewPointList: a non-null wrapper, with a null list when
		// result is empty.
		ht = new VoiceTopPicInfoList();
		List<HotScenic> lsi = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		JSONArray jsonArray = jsonobj.getJSONArray("result");

		if (jsonArray != null && jsonArray.length() > 0) {

			lsi = new ArrayList<HotScenic>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				HotScenic hs = new HotScenic();

				String id = jsonObject2.getString("scId");

				hs.setScenicId(id);

				String name = jsonObject2.getString("scName");

				hs.setScenicName(name);

				// Each carousel item must carry pic as well as scId and scName, or the whole call
				// throws.
				String url = jsonObject2.getString("pic");

				hs.setImageUrl(url);

				lsi.add(hs);

			}

		}

		ht.setPicInfoList(lsi);
		return ht;

	}
	
	

	/**
	 * ScenicInfoByID
	 * 
	 * @param ins
	 * @return
	 * @throws JSONException
	 */
	public static ScenicDetail getScenicDetail(InputStream ins)

	throws JSONException {
		ScenicDetail si = null;

		JSONObject jsonobj = new JSONObject(new String(
				ParseGetRequest.readFile(ins)));

		String result = jsonobj.getString("status");
		// Only the exact lowercase status "success" fills the detail; every other status returns
		// null.
		if ("success".equals(result)) {

			si = new ScenicDetail();

			// scId is read as an int, while AreaId, ProvinceId, CityId and CountryId below stay
			// strings.
			int id = jsonobj.getInt("scId");
			si.setScId(id);

			String name = jsonobj.getString("scName");
			si.setScName(name);

			String picUrl = jsonobj.getString("picUrl");
			si.setPicUrl(picUrl);

			String level = jsonobj.getString("level");
			si.setLevel(level);

			String scType = jsonobj.getString("scType");
			si.setScType(scType);

			String season = jsonobj.getString("season");
			si.setSeason(season);

			String scMes = jsonobj.getString("scMes");
			si.setScMes(scMes);

			String AreaId = jsonobj.getString("AreaId");
			si.setAreaId(AreaId);

			String Area = jsonobj.getString("Area");
			si.setArea(Area);
			
			String provinceId = jsonobj.getString("ProvinceId");
			si.setProvinceId(provinceId);
			
			String Province = jsonobj.getString("Province");
			si.setProvince(Province);
			
			String cityId = jsonobj.getString("CityId");
			si.setCityId(cityId);
			
			String city = jsonobj.getString("City");
			si.setCity(city);
			
			String countryId = jsonobj.getString("CountryId");
			si.setCountryId(countryId);
			
			String country = jsonobj.getString("Country");
			si.setCountry(country);
			
			String avgStarLeve = jsonobj.getString("avgStarLeve");
			si.setAvgStarLeve(avgStarLeve);

			String lon = jsonobj.getString("lon");
			si.setLon(lon);

			String lat = jsonobj.getString("lat");
			si.setLat(lat);

			String mCount = jsonobj.getString("mCount");
			si.setmCount(mCount);	

			String isVoice = jsonobj.getString("IsVoice");
			// This flag and the other converted Is flags are true only for the text true in any
			// letter case: "TRUE" gives true, while "1" or "yes" gives false.
			if("true".equalsIgnoreCase(isVoice))
			{
				si.setVoice(true);
			}
			else
			{
				si.setVoice(false);
			}
			
			
			String IsPiao = jsonobj.getString("IsPiao");
			if("true".equalsIgnoreCase(IsPiao))
			{
				si.setPiao(true);
			}
			else
			{
				si.setPiao(false);
			}
			
			
			
			String lsCountStr = jsonobj.getString("lsCountStr");
			si.setLsCountStr(lsCountStr);
			
			
			// IsVoiceIn is kept as the raw string rather than converted to a boolean like the
			// neighbouring Is flags.
			String isVoiceIn = jsonobj.getString("IsVoiceIn");
			si.setIsVoiceIn(isVoiceIn);
			
			String IsScenicTrfface = jsonobj.getString("IsScenicTrfface");
			if("true".equalsIgnoreCase(IsScenicTrfface))
			{
				si.setIsScenicTrfface(true);
			}
			else
			{
				si.setIsScenicTrfface(false);
			}
			
			String IsScenicNews = jsonobj.getString("IsScenicNews");
			if("true".equalsIgnoreCase(IsScenicNews))
			{
				si.setIsScenicNews(true);
			}
			else
			{
				si.setIsScenicNews(false);
			}
			
			
			String IsScenicCustom = jsonobj.getString("IsScenicCustom");
			if("true".equalsIgnoreCase(IsScenicCustom))
			{
				si.setIsScenicCustom(true);
			}
			else
			{
				si.setIsScenicCustom(false);
			}
			
			
			String IsScenicFood = jsonobj.getString("IsScenicFood");
			if("true".equalsIgnoreCase(IsScenicFood))
			{
				si.setIsScenicFood(true);
			}
			else
			{
				si.setIsScenicFood(false);
			}

			String mapPath = jsonobj.getString("mapPath");
			si.setMapPath(mapPath);
		}

		return si;
	}

	public static List<Root> getRootInfo(InputStream ins) throws JSONException
	{
		List<Root> datas = null;

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));

		String returnNo = jsonobj.getString("returnNo");

		// When returnNo is "0", the list holds exactly one Root whose traffic is the result value
		// read as a string. Any other code returns null.
		if ("0".equals(returnNo))
		{
			datas = new ArrayList<Root>();
			Root data = new Root();

			String result = jsonobj.getString("result");

			data.setTraffic(result);

			datas.add(data);
		}

		return datas;
	}

	/**
	 * 
	 * 解析有声导游景区列表信息
	 */
	public static List<Voice> getVoicesInfo(InputStream ins) throws JSONException{

		// No status field is checked, but the result array must exist, since getJSONArray throws
		// when it is absent.
		JSONObject jsonobj = new JSONObject(new String(
				ParseGetRequest.readFile(ins)));

		JSONArray jsonArray = jsonobj.getJSONArray("result");

		List<Voice> vs = null;

		// An empty result array returns null rather than an empty list, so callers must check for
		// null.
		if (jsonArray != null && jsonArray.length() > 0) {

			vs = new ArrayList<Voice>();

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);

				Voice v = new Voice();

				int id = jsonObject2.getInt("spId");

				v.setSpotId(id);

				String spname = jsonObject2.getString("spName");

				v.setSpotName(spname);

				String path = jsonObject2.getString("path");

				v.setImageUrl(path);

				vs.add(v);

			}

		}

		return vs;
	}
	
	/****
	 * 
	 * 解析地址，读取 Data.content.address_detail.city
	 * 
	 * @param ins
	 * @return
	 * @throws JSONException
	 */
	public static String getCityName(InputStream ins) throws JSONException {

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		
		// Each level is fetched with getString and parsed again, so Data, content and
		// address_detail must each yield JSON object text. A missing level throws JSONException.
		JSONObject dataObj = new JSONObject(jsonobj.getString("Data"));
		
		JSONObject contentObj = new JSONObject(dataObj.getString("content"));
		
		JSONObject addressDetailObj = new JSONObject(contentObj.getString("address_detail"));
		
		String city = addressDetailObj.getString("city");
		
		return city;
	}

	/****
	 * 
	 * 根据经纬度解析省份地址，读取 result.addressComponent.province
	 * 
	 * @param ins
	 * @return
	 * @throws JSONException
	 */
	public static String getProvinceName(InputStream ins) throws JSONException {

		JSONObject jsonobj = new JSONObject(new String(ParseGetRequest.readFile(ins)));
		
		String status = jsonobj.getString("status");
		
		String province = null;
		// status is matched to "ok" ignoring case. Otherwise null is returned without touching
		// result.
		if("ok".equalsIgnoreCase(status))
		{
			JSONObject result = jsonobj.getJSONObject("result");
			
			JSONObject addressComponentObj = result.getJSONObject("addressComponent");
			
			province = addressComponentObj.getString("province");
		}
		
		
		return province;
	}

	public static List<Theme> getThemeList(String path) throws Exception, Throwable
	{
		// The text is fetched by path and bound by fastjson to ThemeListJsonData. Status "0" in
		// any case returns its result list, while a null parse or any other status returns null.
		// Network and parsing errors propagate through the broad throws clause.
		ThemeListJsonData li = JSON.parseObject(GetRequest.getPointString(path), ThemeListJsonData.class);
		if(li != null && "0".equalsIgnoreCase(li.getStatus()))
		{
			return li.getResult();
		}
		else
		{
			return null;
		}
	}
	
	public static List<Theme> getHomeThemeList(String path) throws Exception, Throwable
	{
		// Same fetch, binding and status "0" check as getThemeList, returning the theme list or
		// null.
		ThemeListJsonData li = JSON.parseObject(GetRequest.getPointString(path), ThemeListJsonData.class);
		if(li != null && "0".equalsIgnoreCase(li.getStatus()))
		{
			return li.getResult();
		}
		else
		{
			return null;
		}
	}
}

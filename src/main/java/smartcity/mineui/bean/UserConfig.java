/*
 * Keeps the logged-in user's profile in public static fields and mirrors it into the private
 * preferences file "user_info" and into Config.PREFERENCESLOGIN. saveConfigAll is the login entry
 * point. It parses the login response into the statics, writes both stores and sets the login
 * flags. It then starts a background thread that resolves province and city names from their
 * codes. clearUserDataAndLogout reverses this by writing empty strings and "false" flags to both
 * stores and resetting the statics.
 */
package smartcity.mineui.bean;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welnovel.global.Config;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.util.sqlite.RegionDbHelper;

public class UserConfig {
	/**
	 * Key names paired with fixed values; none of them is read inside this class.
	 */
	public static final String CLIENT_TYPE_KEY = "ClientType";
	public static final String MODULE_KEY = "Module";
	public static final String METHOD_KEY = "Method";
	public static final String DATA_KEY = "Data";
	public static final String RCODE_KEY = "RCode";
	public static final String RCODE_VALUE = "RCODE_PLACEHOLDER";
	public static final String MODULE_VALUE = "system";
	public static final String CLIENT_TYPE_VALUE = "1";

	/**
	 * Process-wide mutable state, shared with any caller. Empty strings mean no user, and the
	 * boolean-like flags are the strings "true" or "false".
	 */
	public static String USER_ID = "";
	public static String MEMBER_ID = "";
	public static String USER_NAME = "";
	public static String REAL_Name = "";
	public static String USER_NICK = "";
	public static String USER_FACE = "";
	public static String USER_PHONE = "";
	public static String ID_NUMBER = "";
	public static String USER_SEX = "";
	public static String AGE_GROUP = "";
	public static String EMAIL = "";
	public static String IS_CHECK_EMAIL = "false";
	public static String LIVE_ACTIVITY_LIST = "";
	public static String USER_TOKEN = "";
	public static String LAST_LOGIN_TIME = "";
	public static String IS_COMPERE = "false";
	public static String SELF_INFO = "";
	public static String SESSION_ID = "";

	/**
	 * The short names are written from the background thread in saveRegionByCode, so readers on
	 * other threads may see them empty until that thread finishes.
	 */
	public static String PROVINCE_CODE = "";
	public static String CITY_CODE = "";
	public static String PROVINCE_SHORT_NAME = "";
	public static String CITY_SHORT_NAME = "";

	/**
	 * 保存信息到SharedPreferences
	 */
	public static void saveToShare(Context context, String key, String value) {
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after the call sees the new value.
		getShareData(context).edit().putString(key, value).apply();
	}

	/**
	 * 返回共享参数对象
	 */
	public static SharedPreferences getShareData(Context context) {
		// Android returns the same SharedPreferences instance for a given name, so every helper
		// here works on one shared store.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/**
	 * 清理共享参数中的所有信息
	 */
	public static void cleanShare(Context context) {
		// Removes every key in "user_info" only. The static fields and Config.PREFERENCESLOGIN
		// keep their values.
		getShareData(context).edit().clear().apply();
	}

	/**
	 * 根据键取出string类型数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getStringToShare(Context context, String key) {
		// A null context and a missing key both yield "", so callers cannot tell an absent value
		// from an empty one.
		if (context == null)
			return "";
		return getShareData(context).getString(key, "");
	}

	/**
	 * 根据键取boolean型数据
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBooleanToshare(Context context, String key,
			boolean defaultValue) {
		// Needs a non-null context. defaultValue is returned when the key is absent.
		return getShareData(context).getBoolean(key, defaultValue);
	}

	/**
	 * @Title: saveConfigAll
	 * @Description: 保存登录返回的用户信息
	 * @param context
	 * @param json
	 * @return void
	 * @throws JSONException
	 */
	public static void saveConfigAll(Context context, JSONObject json)
			throws JSONException {
		// getString throws JSONException when a required key is missing. Fields assigned before
		// that point keep their new values, but nothing has been written to either store yet,
		// because every save comes after the parsing.
		USER_ID = json.getString("uid").trim();
		USER_SEX = json.getString("usersex").trim();
		MEMBER_ID = json.getString("memberid").trim();
		USER_NAME = json.getString("username").trim();
		REAL_Name = json.getString("trueName").trim();
		USER_FACE = json.getString("userface").trim();
		USER_NICK = json.getString("usernick").trim();
		USER_PHONE = json.getString("userphone").trim();
		SELF_INFO = json.getString("selfinfo").trim();
		// Optional keys: an absent or null value leaves the static with its previous content, and
		// that content is saved below.
		if (!json.isNull("province")) {
			PROVINCE_CODE = json.getString("province").trim();
		}
		if (!json.isNull("city")) {
			CITY_CODE = json.getString("city").trim();
		}
		if (!json.isNull("CanLiveActivityList")) {
			LIVE_ACTIVITY_LIST = json.getString("CanLiveActivityList").trim();
		}
		if (!json.isNull("IsCompere")) {
			// These values and the last four required ones are stored without trim, unlike the
			// keys above.
			IS_COMPERE = json.getString("IsCompere");

		}
		if (!json.isNull("UserToken")) {
			USER_TOKEN = json.getString("UserToken");
		}
		AGE_GROUP = json.getString("AgeGroup").trim();
		ID_NUMBER = json.getString("IDNumber").trim();
		IS_CHECK_EMAIL = json.getString("isCheckEmail");
		EMAIL = json.getString("email");
		LAST_LOGIN_TIME = json.getString("lastlogintime");
		SESSION_ID = json.getString("sessionId");

		// The local store uses "userId", while PREFERENCESLOGIN below uses "userid". Readers must
		// use the key that belongs to the store they read.
		UserConfig.saveToShare(context, "userId", USER_ID);
		UserConfig.saveToShare(context, "usersex", USER_SEX);
		UserConfig.saveToShare(context, "memberid", MEMBER_ID);
		UserConfig.saveToShare(context, "username", USER_NAME);
		UserConfig.saveToShare(context, "trueName", REAL_Name);
		UserConfig.saveToShare(context, "userface", USER_FACE);
		UserConfig.saveToShare(context, "usernick", USER_NICK);
		UserConfig.saveToShare(context, "userphone", USER_PHONE);
		UserConfig.saveToShare(context, "selfinfo", SELF_INFO);
		UserConfig.saveToShare(context, "provinceCode", PROVINCE_CODE);
		UserConfig.saveToShare(context, "cityCode", CITY_CODE);
		UserConfig.saveToShare(context, "IDNumber", ID_NUMBER);
		UserConfig.saveToShare(context, "AgeGroup", AGE_GROUP);
		UserConfig
				.saveToShare(context, "CanLiveActivityList", LIVE_ACTIVITY_LIST);
		UserConfig.saveToShare(context, "UserToken", USER_TOKEN);
		UserConfig.saveToShare(context, "email", EMAIL);
		UserConfig.saveToShare(context, "lastlogintime", LAST_LOGIN_TIME);
		UserConfig.saveToShare(context, "sessionId", SESSION_ID);

		// PREFERENCESLOGIN gets only the core identity fields plus its own dengluflag value
		// "success", not the token, region codes or e-mail.
		Config.PREFERENCESLOGIN.save("userid", USER_ID);
		Config.PREFERENCESLOGIN.save("usersex", USER_SEX);
		Config.PREFERENCESLOGIN.save("memberid", MEMBER_ID);
		Config.PREFERENCESLOGIN.save("username", USER_NAME);
		Config.PREFERENCESLOGIN.save("trueName", REAL_Name);
		Config.PREFERENCESLOGIN.save("userface", USER_FACE);
		Config.PREFERENCESLOGIN.save("usernick", USER_NICK);
		Config.PREFERENCESLOGIN.save("userphone", USER_PHONE);
		Config.PREFERENCESLOGIN.save("selfinfo", SELF_INFO);
		Config.PREFERENCESLOGIN.save("dengluflag", "success");
		Config.mineRefresh = true;
		UserConfig.saveToShare(context, "IsCompere", IS_COMPERE);
		UserConfig.saveToShare(context, "isCheckEmail", IS_CHECK_EMAIL);
		UserConfig.saveToShare(context, "dengluflag", "true");
		UserConfig.saveToShare(context, "keepLoginState", "true");

		// 根据省市地区代码，查询对应省市地区名
		UserConfig.saveRegionByCode(context, PROVINCE_CODE, CITY_CODE);

	}

	public static void saveRegionByCode(final Context context,
			final String provinceCode, final String cityCode) {
		// The region database lookups run off the caller's thread, and a new RegionDbHelper is
		// created for each lookup.
		new Thread() {
			public void run() {
				if (provinceCode != null && !"".equals(provinceCode)) {
					PROVINCE_SHORT_NAME = new RegionDbHelper(context)
							.getRegionByCode(provinceCode);
					UserConfig.saveToShare(context, "provinceName",
							PROVINCE_SHORT_NAME);
				} else {
					// An empty or null code stores an empty name but leaves the static short name
					// unchanged.
					UserConfig.saveToShare(context, "provinceName", "");
				}

				if (cityCode != null && !"".equals(cityCode)) {
					CITY_SHORT_NAME = new RegionDbHelper(context)
							.getRegionByCode(cityCode);
					UserConfig.saveToShare(context, "cityName", CITY_SHORT_NAME);
				} else {
					UserConfig.saveToShare(context, "cityName", "");
				}

			}
		}.start();
	}

	/**
	 * 退出登录后，清除用户信息
	 */
	public static void clearUserDataAndLogout(Context context) {
		// Keys are overwritten with "" instead of removed, which reads the same through
		// getStringToShare because its default is also "".
		UserConfig.saveToShare(context, "userId", "");
		UserConfig.saveToShare(context, "usersex", "");
		UserConfig.saveToShare(context, "memberid", "");
		UserConfig.saveToShare(context, "username", "");
		UserConfig.saveToShare(context, "trueName", "");
		UserConfig.saveToShare(context, "userface", "");
		UserConfig.saveToShare(context, "usernick", "");
		UserConfig.saveToShare(context, "userphone", "");
		UserConfig.saveToShare(context, "selfinfo", "");
		UserConfig.saveToShare(context, "provinceCode", "");
		UserConfig.saveToShare(context, "cityCode", "");
		UserConfig.saveToShare(context, "provinceName", "");
		UserConfig.saveToShare(context, "cityName", "");
		UserConfig.saveToShare(context, "AgeGroup", "");
		UserConfig.saveToShare(context, "CanLiveActivityList", "");
		UserConfig.saveToShare(context, "IDNumber", "");
		UserConfig.saveToShare(context, "UserToken", "");
		UserConfig.saveToShare(context, "email", "");
		UserConfig.saveToShare(context, "lastlogintime", "");
		UserConfig.saveToShare(context, "sessionId", "");
		UserConfig.saveToShare(context, "dengluflag", "false");
		UserConfig.saveToShare(context, "keepLoginState", "false");
		Config.LOADINFSUSSES = false;

		Config.PREFERENCESLOGIN.save("dengluflag", "false");
		Config.PREFERENCESLOGIN.save("keepLoginState", "false");

		// The statics are reset only after the preference writes above, so during this method the
		// stores and the statics can briefly disagree.
		Config.USERID = "";
		// Chained assignment gives every listed field the same empty string, evaluated from right
		// to left.
		USER_ID = MEMBER_ID = USER_NAME = REAL_Name = USER_NICK = USER_FACE = USER_PHONE = "";
		ID_NUMBER = USER_SEX = AGE_GROUP = EMAIL = LIVE_ACTIVITY_LIST = USER_TOKEN = "";
		LAST_LOGIN_TIME = SELF_INFO = SESSION_ID = PROVINCE_CODE = CITY_CODE = "";
		PROVINCE_SHORT_NAME = CITY_SHORT_NAME = "";
		IS_CHECK_EMAIL = IS_COMPERE = "false";
		Config.clearUserPhotoImg();

		// The PREFERENCESLOGIN keys cleared here include ones that saveConfigAll never writes,
		// such as password, useremail and usertoken.
		Config.PREFERENCESLOGIN.save("username", "");
		Config.PREFERENCESLOGIN.save("password", "");
		Config.PREFERENCESLOGIN.save("userface", "");
		Config.PREFERENCESLOGIN.save("usernick", "");
		Config.PREFERENCESLOGIN.save("usersex", "");
		Config.PREFERENCESLOGIN.save("userphone", "");
		Config.PREFERENCESLOGIN.save("useremail", "");
		Config.PREFERENCESLOGIN.save("userid", "");
		Config.PREFERENCESLOGIN.save("memberid", "");
		Config.PREFERENCESLOGIN.save("usertoken", "");
		Config.PREFERENCESLOGIN.save("TrueName", "");
		Config.PREFERENCESLOGIN.save("trueName", "");
		Config.PREFERENCESLOGIN.save("IDNumber", "");
		Config.PREFERENCESLOGIN.save("AgeGroup", "");
		Config.PREFERENCESLOGIN.save("isCheckPhone", "");
		Config.PREFERENCESLOGIN.save("isCheckEmail", "");
		Config.PREFERENCESLOGIN.save("selfinfo", "");
	}
}

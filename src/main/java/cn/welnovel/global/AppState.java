package cn.welnovel.global;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Contacts;
import cn.welnovel.domain.OverlaySpot;
import cn.welnovel.util.SharedPrefs;

/**
 * State of the older screens, shared by all of them (data.AppState and common.AppState are
 * this same set of statics). prefs, settings, preferences and cache are the
 * "denglu" preference file that the login writes, so the older screens see the same user.
 */
public class AppState {

	public static SharedPrefs prefs = new SharedPrefs(BMapApiDemoApp.context, "denglu");
	public static SharedPrefs settings = prefs;
	public static SharedPrefs preferences = prefs;
	public static SharedPrefs cache = prefs;

	public static String userId;
	public static String userPhotoUrl;
	public static String userPhotoImg;
	public static String loginToken;
	public static boolean isLoggedIn;
	public static Map<String, String> userInfo = new HashMap<String, String>();

	public static boolean hasSdCard = true;
	public static boolean sdCardAvailable = true;
	public static boolean sdCardReady = true;
	public static String rootPath = BMapApiDemoApp.context.getExternalFilesDir(null) + "";
	public static String storagePath = rootPath;

	public static int[] screenSize;
	public static int screenWidth;
	public static int screenHeight;
	public static int trackPage;

	public static String scenicId;
	public static String scenicName;
	public static String scenicPhone;
	public static boolean isTicket;
	public static String detailVersion;
	public static int searchPage;

	public static String currentTitle;
	public static String currentSpotId;
	public static String currentVoiceUrl;
	public static String playUrl;
	public static boolean multiVoice;
	public static boolean playing;
	public static boolean voicePageActive;
	public static MediaPlayer mediaPlayer;
	public static List<OverlaySpot> overlaySpots = new ArrayList<OverlaySpot>();

	public static HashMap<Integer, Contacts> selectedContacts = new HashMap<Integer, Contacts>();

	/** Forgets the signed-in user: the login flag and the user's fields in prefs. */
	public static void clearUserData() {
		isLoggedIn = false;
		userId = null;
		userPhotoUrl = null;
		userPhotoImg = null;
		loginToken = null;
		userInfo.clear();
		prefs.put("dengluflag", "false");
		prefs.put("userid", "");
		prefs.put("password", "");
		prefs.put("usertoken", "");
	}

	public static void resetUserData() {
		clearUserData();
	}
}

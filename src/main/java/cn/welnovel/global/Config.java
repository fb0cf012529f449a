package cn.welnovel.global;

import java.util.ArrayList;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import cn.welnovel.domain.Area;
import cn.welnovel.domain.BrandInfo;
import cn.welnovel.domain.City;
import cn.welnovel.domain.LevelInfo;
import cn.welnovel.domain.PriceInfo;
import cn.welnovel.domain.VacationFilter;
import cn.welnovel.domain.Voice;
import cn.welnovel.util.SharedPreferencesUtil;

/**
 * 全局配置与运行状态
 */
public class Config {

	public static String URL = System.getProperty("cn.welnovel.url", "http://127.0.0.1:18089/");

	/** 客户端下载地址 */
	public static String APP_URL = "http://www.scenicguide.example/";
	/** 签名用的token */
	public static String TOKEN = "YOUR_TOKEN";
	/** 摄像头信息,后接序列号 */
	public static String GETCAMERAINFO = URL + "GetCameraInfo.aspx?sn=";
	/** 直播流地址前缀,服务端返回后缓存 */
	public static String GETCAMERASTREASMVIDEO;

	public static String OS_VERSION;
	public static String VERSIONNAME = "5.1.4";// 与versionName一致
	public static String SPFILENAME = "config";
	public static String ClientMac;

	// 存储
	public static boolean SDFLAG = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState());
	public static String SD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/smart";
	public static String RECORD_PATH = SD_PATH + "/record/";
	public static String RECORD_VIDEO = SD_PATH + "/video/";
	public static String mobilePath;

	// 屏幕
	public static int[] deviceWidthHeight = { 480, 800 };
	public static int deviceWidth = 480;
	public static int deviceHeight = 800;
	public static int specialoffer_height;
	public static int vacation_height;

	// 偏好
	public static SharedPreferences PREFERENCES;
	public static SharedPreferences.Editor EDITOR;
	public static SharedPreferencesUtil PREFERENCESLOGIN;
	public static SharedPreferencesUtil perferncestime;
	public static SharedPreferencesUtil IBEACON;

	// 用户
	public static String USERID;
	public static String USERPHOTO;
	public static String MYNAME;
	public static String MYPASS;
	public static boolean LOADINFSUSSES;
	public static boolean mineRefresh;
	public static String myfocusonboolean;
	public static boolean mytravels;

	// 定位与城市
	public static double BaiduLat;
	public static double BaiduLng;
	public static String CURR_ADDRESS = "";
	public static String PROVINCE_NAME;
	public static String CITY_NAME = "";
	public static String CITY_CODE = "";
	public static String SELECT_CITY = "";
	public static String SCENIC_CITY_NAME;
	public static boolean IS_SMART_CITY;

	// 景区与语音
	public static String scenicId;
	public static String scenicName;
	public static String scenicImage;
	public static String scenicTel;
	public static double scenicLat;
	public static double scenicLng;
	public static boolean isPiao;
	public static String ticket_piao_id;
	public static int spotId;
	public static String spotName;
	public static String spotImageUrl;
	public static String spotAudioUrl;
	public static String FileNameShort;
	public static ArrayList<Voice> vs;
	public static MediaPlayer player;
	public static boolean isPause;
	public static boolean isPauseDIY;
	public static boolean isComplete;
	public static boolean isStart;
	public static boolean flag;
	public static boolean downloadMark = true; // MusicService skips the rest of a download once it is false (nothing cancels one)
	public static Dialog downloadDialog;
	public static int pager = 1;

	// iBeacon
	public static boolean autoScan;
	public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	public static BluetoothAdapter.LeScanCallback mLeScanCallback;

	// 开关
	public static boolean autoShowPicInWifi;
	public static boolean CHECK_UPDATE = true;
	public static boolean WebViewRefresh;
	public static int SharePage;

	// 筛选列表缓存
	public static ArrayList<City> hotelCityList;
	public static ArrayList<City> scenicCityList;
	public static ArrayList<BrandInfo> hotelBrandList;
	public static ArrayList<LevelInfo> hotelLevelList;
	public static ArrayList<PriceInfo> hotelPriceList;
	public static ArrayList<Area> vacationAreaList;
	public static ArrayList<VacationFilter> vacationDaysList;
	public static ArrayList<VacationFilter> vacationDepartList;
	public static ArrayList<VacationFilter> vacationPriceList;
	public static ArrayList<VacationFilter> vacationTimeList;
	public static ArrayList<VacationFilter> vacationTypeList;

	// 返回码
	public static final int NONUSER_LOGIN_SUCCESS = 101;
	public static final int HOTEL_CHOOSE_STAY_MAN = 102;
	public static final int SEARCH_CHOOSE_CITY_FROM = 103;
	public static final int SEARCH_CHOOSE_CITY_TO = 104;
	public static final int INFORMATION_CHOOSE_CITY_FROM = 105;
	public static final int INFORMATION_CHOOSE_CITY_TO = 106;
	public static final int PRICEINFORMATION_CHOOSE_CITY_FROM = 107;
	public static final int PRICEINFORMATION_CHOOSE_CITY_TO = 108;

	// 缓存时间(毫秒),默认2小时
	public static int listScenicXML = 7200000;
	public static int listScenicPic = 7200000;
	public static int provinceListXml = 7200000;
	public static int provinceListXML = 7200000;
	public static int scenicXml = 7200000;
	public static int scenicPic = 7200000;
	public static int scenicMap = 7200000;
	public static int scenicMapXml = 7200000;
	public static int scenicRoundLBSXML = 7200000;
	public static int scenicLineXML = 7200000;
	public static int piaoXML = 7200000;
	public static int piaoPic = 7200000;
	public static int provincePiaoXml = 7200000;
	public static int provincePiaoPic = 7200000;
	public static int scenicPiaoListXML = 7200000;
	public static int trackXml = 7200000;
	public static int trackPic = 7200000;
	public static int myTrackXml = 7200000;
	public static int myTrackPic = 7200000;
	public static int endTrackXML = 7200000;
	public static int endTrackPic = 7200000;
	public static int curentEndTrackXML = 7200000;
	public static int roundMes = 7200000;

	/** 保存本地头像路径 */
	public static void saveUserPhotoImg(String path) {
		USERPHOTO = path;
		PREFERENCESLOGIN.save("userPhotoImg", path);
	}

	/** 清除本地头像路径 */
	public static void clearUserPhotoImg() {
		USERPHOTO = null;
		PREFERENCESLOGIN.save("userPhotoImg", null);
	}
}

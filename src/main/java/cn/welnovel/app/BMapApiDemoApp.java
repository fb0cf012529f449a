/*
 * Sets up app-wide services when the process starts and exposes shared state through static fields
 * and getters. onCreate runs a fixed sequence: WeixinManager sharing, the Baidu map SDK, login
 * preferences, cache paths and preference wrappers in Config, the static contexts and a Handler, a
 * storage folder, the Universal Image Loader singleton, the VCamera recording SDK, and finally
 * AssertService. Other code reads these results through Config fields and the static getters, so
 * they hold real values only after onCreate has run. option and filletOption turn a small integer
 * code into image display options with a matching placeholder drawable. The class also holds
 * session values such as the phone number, password, bind code and last server message.
 */
package cn.welnovel.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.photo.tools.MyFileUtil;
import cn.welnovel.recordvideo.service.AssertService;
import cn.welnovel.util.DeviceTools;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.util.SharedPreferencesUtil;
import cn.welnovel.util.UUIDGenerator;
import cn.welnovel.wxapi.WeixinManager;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yixia.camera.VCamera;

import java.io.File;

public class BMapApiDemoApp extends Application implements
        Thread.UncaughtExceptionHandler {
    /**
     * Set in initBmap, which runs earlier in onCreate than mcontext is set; both end up pointing
     * to the same instance.
     */
    static BMapApiDemoApp mDemoApp;
    private static BMapApiDemoApp mcontext;
    /**
     * getApplicationContext() stored in onCreate and returned by gainContext; it is null before
     * that point.
     */
    public static Context context;

    public static final String mStrKey = "YOUR_BAIDU_MAP_KEY";
    boolean m_bKeyRight = true;

    /**
     * Created in onCreate, which runs on the main thread, so the Handler posts to the main looper.
     */
    private static Handler appHandler;
    BitmapDescriptor mCurrentMarker;
    /**
     * The Universal Image Loader singleton, stored once initImageLoader has configured it.
     */
    private static ImageLoader imageLoader;

    /**
     * 用户手机号码
     */
    public static String phoneNum;

    /**
     * 用户密码
     */
    public static String phonePsw = "";

   
    /**
     * Root folder for app files. It is the SD path when MyFileUtil.getSDPath is non-null,
     * otherwise getAndPath, with /smart appended.
     */
    public static String PATH_STORAGE;
    /**
     * Written from the background thread started by initCashTime.
     */
    private boolean hasNetConnection;
    private String shareTrackPic = "";


    public static String getPhonePsw() {
        return phonePsw;
    }

    public static void setPhonePsw(String phonePsw) {
        BMapApiDemoApp.phonePsw = phonePsw;
    }

    /** The message the server sent with the last register step (the next page shows it). */
    private String lastMessage;

    /**
     * Unlike the phone fields this is an instance field, so callers reach it through getContext().
     */
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String phoneNum) {
        BMapApiDemoApp.phoneNum = phoneNum;
    }

    /**
     * Static, so it lasts for the life of the process and starts empty on each launch.
     */
    public static String bindPhoneCode = ""; // 登陆的验证码

    public static String getBindPhoneCode() {
        return bindPhoneCode;
    }

    public static void setBindPhoneCode(String bindPhoneCode) {
        BMapApiDemoApp.bindPhoneCode = bindPhoneCode;
    }

    /**
     * attachBaseContext runs before onCreate. MultiDex.install has to happen here so classes in
     * secondary dex files can load before onCreate uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化微信分享
        WeixinManager.getInstance().init(this);

        // The map SDK is initialized before any other step, so later code can create map objects.
        initBmap();
        Config.OS_VERSION = Build.VERSION.RELEASE;
        if (Config.OS_VERSION.compareTo("4.3") >= 0) {
        }
        // initSharePre must run before anything reads Config.PREFERENCESLOGIN, Config.PREFERENCES
        // or Config.EDITOR.
        initSharePre();
        initSd();

        // mcontext and context are assigned only here, after the SDK and preference setup. Code
        // run by those earlier steps that calls getContext or gainContext would get null.
        mcontext = this;
        context = getApplicationContext();
        appHandler = new Handler();
        // Falls back to getAndPath when no SD path is returned. Either way /smart is then
        // appended, so "/x" becomes "/x/smart".
        PATH_STORAGE = MyFileUtil.getSDPath();
        if (PATH_STORAGE == null) {
            PATH_STORAGE = MyFileUtil.getAndPath();
        }
        PATH_STORAGE = PATH_STORAGE + "/smart";
        File f = new File(PATH_STORAGE);
        // mkdirs also creates any missing parent folders.
        if (!f.exists()) {
            f.mkdirs();
        }
        // Must run before any caller uses getImageLoader, which returns null until then.
        initImageLoader(getApplicationContext());

        // VCamera is set up in order: cache path from Config.RECORD_VIDEO, then debug logging,
        // then initialize.
        String path = Config.RECORD_VIDEO;
        VCamera.setVideoCachePath(path);
        // 开启log输出
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK
        VCamera.initialize(getApplicationContext());

        // Started last, after the contexts, storage folder and SDKs are ready.
        Intent intent = new Intent(this, AssertService.class);
        this.startService(intent);
    }

    private void initSd() {
        // Config.mobilePath is the app's private cache folder. Its temp subfolder is deleted on
        // each launch, so files left there by a previous run do not carry over.
        Config.mobilePath = getApplicationContext().getCacheDir().getAbsolutePath();
        FileUtil.delFolder(Config.mobilePath + "/temp");

        // The device MAC address and two preference wrappers, timeerorr and IBEACON, are published
        // through Config for other code to use.
        Config.ClientMac = DeviceTools.getLocalMacAddress(this);
        Config.perferncestime = new SharedPreferencesUtil(BMapApiDemoApp.this,
                "timeerorr");

        Config.IBEACON = new SharedPreferencesUtil(BMapApiDemoApp.this, "IBEACON");

    }

    private void initBmap() {
        // SDKInitializer.initialize takes the Application so the map SDK is ready before any map
        // view is created.
        SDKInitializer.initialize(this);

        mDemoApp = this;
    }

    public static Handler getAppHandler() {
        return appHandler;
    }

    /**
     * 用于获取某个参数是否为空
     */
    private void initSharePre() {
        // Wraps the denglu preference file.
        Config.PREFERENCESLOGIN = new SharedPreferencesUtil(
                BMapApiDemoApp.this, "denglu");
        // These three keys get defaults only when read returns null, so a stored user choice
        // survives restarts: icon_scenic and isAutoLogin default to "true", dengluflag to "false".
        if (Config.PREFERENCESLOGIN.read("icon_scenic") == null) {
            Config.PREFERENCESLOGIN.save("icon_scenic", "true");
        }
        if (Config.PREFERENCESLOGIN.read("isAutoLogin") == null) {
            Config.PREFERENCESLOGIN.save("isAutoLogin", "true");
        }
        if (Config.PREFERENCESLOGIN.read("dengluflag") == null) {
            Config.PREFERENCESLOGIN.save("dengluflag", "false");
        }
        // The three share flags are reset to "false" on every launch, whatever they held before.
        Config.PREFERENCESLOGIN.save("sharesina", "false");
        Config.PREFERENCESLOGIN.save("sharetx", "false");
        Config.PREFERENCESLOGIN.save("sharerr", "false");
        // Opens Config.SPFILENAME in private mode and keeps one shared Editor in Config.EDITOR for
        // all callers.
        Config.PREFERENCES = getSharedPreferences(Config.SPFILENAME,
                Context.MODE_PRIVATE);
        Config.EDITOR = Config.PREFERENCES.edit();
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader(Context context) {
        // Five loader threads; a frequency-limited memory cache of 2 * 1024 * 1024 = 2,097,152
        // bytes; in-memory decoding capped at 480 by 800. The disc cache is 52,428,800 bytes and
        // 60 files, named by MD5. Priority is NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal.
        // LIFO order loads the most recently requested image first. Only one size of each image is
        // kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(5)
                .memoryCacheExtraOptions(480, 800)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // getInstance returns the process-wide singleton, and init applies the configuration above
        // to it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns the application object typed as BMapApiDemoApp, while gainContext returns the plain
     * Context from getApplicationContext.
     */
    public static BMapApiDemoApp getContext() {
        return mcontext;
    }

    public static Context gainContext() {
        return context;
    }

    /**
     * 功能描述：所有的加载图片
     *
     * @param op
     * @return
     */
    public DisplayImageOptions option(int op) {
        // Every code caches in memory and on disc and uses EXACTLY scaling. The code then picks
        // one drawable for the empty-URI, failure, stub and loading states alike.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisc(true);
        options.imageScaleType(ImageScaleType.EXACTLY);

        // Codes 3 to 10 each map to a placeholder; option(3) uses personal_default for all four
        // states. Any other code, such as 0, falls to default and sets no placeholder.
        switch (op) {
            case 9:
                options.showImageForEmptyUri(R.drawable.smartmap_scenic_icon);
                options.showImageOnFail(R.drawable.smartmap_scenic_icon);
                options.showStubImage(R.drawable.smartmap_scenic_icon);
                options.showImageOnLoading(R.drawable.smartmap_scenic_icon);
                break;
            case 10:// 圆形图片
                options.showImageForEmptyUri(R.drawable.smartmap_scenic_icon_circle);
                options.showImageOnFail(R.drawable.smartmap_scenic_icon_circle);
                options.showStubImage(R.drawable.smartmap_scenic_icon_circle);
                options.showImageOnLoading(R.drawable.smartmap_scenic_icon_circle);
                break;
            case 8:// 方形图片默认背景图片
                options.showImageForEmptyUri(R.drawable.default_click_img);
                options.showImageOnFail(R.drawable.default_click_img);
                options.showStubImage(R.drawable.default_click_img);
                options.showImageOnLoading(R.drawable.default_click_img);
                break;
            case 7:
                options.showImageForEmptyUri(R.drawable.default_click_img2);
                options.showImageOnFail(R.drawable.default_click_img2);
                options.showStubImage(R.drawable.default_click_img2);
                options.showImageOnLoading(R.drawable.default_click_img2);
                break;
            case 6:// 图片默认背景图片
                options.showImageForEmptyUri(R.drawable.default_img);
                options.showImageOnFail(R.drawable.default_img);
                options.showStubImage(R.drawable.default_img);
                options.showImageOnLoading(R.drawable.default_img);
                break;
            case 5:
                options.showImageForEmptyUri(R.drawable.default_img2);
                options.showImageOnFail(R.drawable.default_img2);
                options.showStubImage(R.drawable.default_img2);
                options.showImageOnLoading(R.drawable.default_img2);
                break;

            case 4:
                options.showImageForEmptyUri(R.drawable.default_image_chang);
                options.showImageOnFail(R.drawable.default_image_chang);
                options.showStubImage(R.drawable.default_image_chang);
                options.showImageOnLoading(R.drawable.default_image_chang);
                break;
            case 3:// 个人头像

                options.showImageForEmptyUri(R.drawable.personal_default);
                options.showImageOnFail(R.drawable.personal_default);
                options.showStubImage(R.drawable.personal_default);
                options.showImageOnLoading(R.drawable.personal_default);
                break;

            default:
                break;
        }
        return options.build();
    }

    /**
     * 功能描述：加载圆角图片
     *
     * @param op
     * @return
     */
    public DisplayImageOptions filletOption(int op) {
        // Same mapping as option for codes 3 to 8, but codes 9 and 10 have no case here and fall
        // to default.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisc(true);
        options.imageScaleType(ImageScaleType.EXACTLY);

        switch (op) {
            case 8:
                options.showImageForEmptyUri(R.drawable.default_click_img);
                options.showImageOnFail(R.drawable.default_click_img);
                options.showStubImage(R.drawable.default_click_img);
                options.showImageOnLoading(R.drawable.default_click_img);
                break;
            case 7:
                options.showImageForEmptyUri(R.drawable.default_click_img2);
                options.showImageOnFail(R.drawable.default_click_img2);
                options.showStubImage(R.drawable.default_click_img2);
                options.showImageOnLoading(R.drawable.default_click_img2);
                break;
            case 6:// 图片默认背景图片
                options.showImageForEmptyUri(R.drawable.default_img);
                options.showImageOnFail(R.drawable.default_img);
                options.showStubImage(R.drawable.default_img);
                options.showImageOnLoading(R.drawable.default_img);
                break;
            case 5:
                options.showImageForEmptyUri(R.drawable.default_img2);
                options.showImageOnFail(R.drawable.default_img2);
                options.showStubImage(R.drawable.default_img2);
                options.showImageOnLoading(R.drawable.default_img2);
                break;

            case 4:
                options.showImageForEmptyUri(R.drawable.default_image_chang);
                options.showImageOnFail(R.drawable.default_image_chang);
                options.showStubImage(R.drawable.default_image_chang);
                options.showImageOnLoading(R.drawable.default_image_chang);
                break;
            case 3:// 个人头像

                options.showImageForEmptyUri(R.drawable.personal_default);
                options.showImageOnFail(R.drawable.personal_default);
                options.showStubImage(R.drawable.personal_default);
                options.showImageOnLoading(R.drawable.personal_default);
                break;

            default:
                break;
        }
        // Set after the switch, so every code, including default, gets corners rounded by 5
        // pixels.
        options.displayer(new RoundedBitmapDisplayer(5));
        return options.build();
    }

    /**
     * 初始化jpush
     */
    private void initJpush() {
        // Logging is turned on before init, and the alias is set only after init has run.
        JPushInterface.setDebugMode(true); // 设置开启日志
        JPushInterface.init(this); // 初始化 JPush
        String alias = JPushInterface.getUdid(getApplicationContext());
        // When getUdid returns null, a generated UUID from UUIDGenerator is used as the alias.
        if (alias == null) {
            alias = UUIDGenerator.getUUID();
        }
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null);
    }

    /**
     * 读取各类缓存时间（秒），换算为毫秒存入Config
     */
    private void initCashTime() {
        // Runs on a new thread so the network check and getCacheTime do not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    hasNetConnection = GetNetworkInfo
                            .getNetwork(BMapApiDemoApp.this);

                    // Called before the reads below, which then take whatever PREFERENCESLOGIN
                    // holds.
                    ParseGetRequest.getCacheTime(hasNetConnection);
                    // Each key holds seconds and is stored in Config as milliseconds, so "300"
                    // becomes 300000. Integer.valueOf throws on a null or non-numeric value, and
                    // the single catch then skips every later key, leaving those Config fields as
                    // they were.
                    Config.listScenicXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("listScenicXML"))
                            .intValue() * 1000;
                    Config.listScenicPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("listScenicPic"))
                            .intValue() * 1000;
                    Config.provinceListXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("provinceListXml"))
                            .intValue() * 1000;
                    Config.scenicXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicXml"))
                            .intValue() * 1000;
                    Config.scenicPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicPic"))
                            .intValue() * 1000;
                    Config.scenicMap = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicMap"))
                            .intValue() * 1000;
                    Config.scenicMapXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicMapXml"))
                            .intValue() * 1000;
                    Config.scenicRoundLBSXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicRoundLBSXML"))
                            .intValue() * 1000;
                    Config.scenicLineXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicLineXML"))
                            .intValue() * 1000;

                    Config.piaoXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("piaoXML"))
                            .intValue() * 1000;
                    Config.piaoPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("piaoPic"))
                            .intValue() * 1000;
                    Config.provinceListXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("provinceListXML"))
                            .intValue() * 1000;
                    Config.provincePiaoXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("provincePiaoXml"))
                            .intValue() * 1000;
                    Config.provincePiaoPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("provincePiaoPic"))
                            .intValue() * 1000;
                    Config.scenicPiaoListXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("scenicPiaoListXML"))
                            .intValue() * 1000;

                    Config.trackXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("trackXml"))
                            .intValue() * 1000;
                    Config.trackPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("trackPic"))
                            .intValue() * 1000;
                    Config.myTrackXml = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("myTrackXml"))
                            .intValue() * 1000;
                    Config.myTrackPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("myTrackPic"))
                            .intValue() * 1000;
                    Config.endTrackXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("endTrackXML"))
                            .intValue() * 1000;
                    Config.endTrackPic = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("endTrackPic"))
                            .intValue() * 1000;
                    Config.curentEndTrackXML = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("curentEndTrackXML"))
                            .intValue() * 1000;
                    Config.roundMes = Integer.valueOf(
                            Config.PREFERENCESLOGIN.read("roundMes"))
                            .intValue() * 1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    private void initExceptionHandler() {
        // Initialized with the application context before being set as the default handler for all
        // threads.
        MyCrashHandler catchHandler = MyCrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(catchHandler);

    }

    /*
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    /**
     * Logs only the message under the tag BMapApiDemoApp; a null message prints as "null".
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("BMapApiDemoApp", "" + "uncaughtException :" + ex.getMessage());
    }

    /**
     * Starts as an empty string until setShareTrackPic is called.
     */
    public String getShareTrackPic() {
        return shareTrackPic;
    }

    public void setShareTrackPic(String shareTrackPic) {
        this.shareTrackPic = shareTrackPic;
    }

}

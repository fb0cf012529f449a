package smartcity.findingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicLiveActivity;
import cn.welnovel.act.activity.ScenicMapActivity;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.global.Config;
import cn.welnovel.webview.view.XWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartcity.mineui.activity.MyLoginActivity;
import smartcity.mineui.bean.UserConfig;
import smartcity.tabactivity.MainTabActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindingActivityTest {

    @Rule
    public final Backend backend = new Backend();

    static XWebView web(Activity a) {
        return (XWebView) a.findViewById(R.id.xwebview);
    }

    /** Calls the page's bridge object "android" by name, as the page's script would. */
    static void js(Activity a, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web(a)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastUrl(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static FindingActivity discover() {
        return Robolectric.buildActivity(FindingActivity.class, new Intent().putExtra("selectCity", "惠州")).setup().get();
    }

    @Test
    public void discoverTabLoadsItsPageFromTheConfiguredHost() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("selectCity", "惠州").putExtra("type", 1)).setup().get();
        tabs.findViewById(R.id.tab_homeActivity_rb_finding).performClick();
        Activity finding = tabs.getCurrentActivity();
        assertEquals(Config.URL + "wap/activity/plist.html?version=" + Config.VERSIONNAME, lastUrl(finding));
        assertEquals(View.VISIBLE, finding.findViewById(R.id.rightbtn).getVisibility());
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersThePageOnlyAfterASignIn() throws Exception {
        FindingActivity a = discover();
        js(a, "jstoAndroidLogin");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
        String page = lastUrl(a);
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(page, lastUrl(a));
        UserConfig.saveToShare(a, "userId", "42");
        UserConfig.saveToShare(a, "username", "lily");
        shadowOf(a).receiveResult(login, 10, new Intent());
        assertEquals("javascript:AppLoginCallBack(true,'42','lily')", lastUrl(a));
        // signed in: the page is answered at once, and only with the login callback
        js(a, "jstoAndroidLogin");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("javascript:AppLoginCallBack(true,'42','lily')", lastUrl(a));
        js(a, "jstoAndroidRelease");
        assertEquals("javascript:releaseCallBack(42)", lastUrl(a));
        js(a, "jstoAndroidReply");
        assertEquals("javascript:replyCallBack(42)", lastUrl(a));
    }

    @Test
    public void payLeavesTheOrderUnpaidAndAPaySuccessBroadcastAnswersWithItsOrderNumber() throws Exception {
        org.robolectric.android.controller.ActivityController<FindingActivity> c =
                Robolectric.buildActivity(FindingActivity.class, new Intent()).setup();
        FindingActivity a = c.get();
        web(a).getWebViewClient().shouldOverrideUrlLoading(web(a), Config.URL + "wap/activity/pay.html?orderNo=5");
        assertEquals(Config.URL + "wap/activity/pay.html?orderNo=5", shadowOf(a).getNextStartedActivity().getDataString());
        c.pause().resume(); // back from the pay page: the list is reloaded once
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        assertTrue(!Config.WebViewRefresh);
        js(a, "jstoAndroidPay", "", 1);
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        js(a, "jstoAndroidPay", "{\"out_trade_no\":\"T100\",\"orderNo\":\"X\"}", 1);
        assertEquals("暂不支持支付，订单未支付", ShadowToast.getTextOfLatestToast());
        a.sendBroadcast(new Intent(FindingActivity.PAY_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:PayCallBack(true,'T100')", lastUrl(a));
        js(a, "jstoAndroidPay", "{\"out_trade_no\":\"X\",\"orderNo\":\"Q200\"}", 2);
        a.sendBroadcast(new Intent(FindingActivity.PAY_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:PayCallBack(true,'Q200')", lastUrl(a));
    }

    @Test
    public void shareShowsTheShareIconWhichOpensTheShareDialog() throws Exception {
        FindingActivity a = discover();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_share).getVisibility()); // nothing to share yet
        js(a, "app_Share", "标题", "内容", "http://x/p.html", "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rightbtn).getVisibility());
        a.findViewById(R.id.iv_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }

    @Test
    public void aSecondPagesShareSendsThatPagesTitle() throws Exception {
        FindingActivity a = discover();
        js(a, "app_Share", "标题一", "内容一", "http://x/1.html", "");
        a.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        js(a, "app_Share", "标题二", "内容二", "http://x/2.html", "");
        a.findViewById(R.id.iv_share).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(2); // 更多
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题二", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void mapVoiceAndLiveLinksOpenTheirScreens() throws Exception {
        FindingActivity a = discover();
        js(a, "jstoAndroidEnterMap", "23.1", "114.4");
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(4, map.getIntExtra("type", 0));
        assertEquals("114.4", map.getStringExtra("lng"));
        js(a, "jstoAndroidEnterMapScenic", "", "114.4");
        assertEquals("坐标不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        js(a, "jstoAndroidEnterMapScenic", "23.1", "114.4");
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
        js(a, "jstoAndroidEnterMapVoiceExplain", 7, "1", "西湖");
        Intent voice = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicVoiceDetailActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(7, voice.getIntExtra("scenicId", 0));
        assertEquals("0", voice.getStringExtra("source"));
        js(a, "openScenicLive", "SN9", "直播", 5);
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("SN9", live.getStringExtra("sn"));
        assertEquals(5, live.getIntExtra("id", 0));
    }

    @Test
    public void myPositionIsHandedToThePageMarker() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.5);
        l.setLongitude(114.25);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("address", "惠州市江北");
        l.setExtras(extras);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        FindingActivity a = discover();
        js(a, "jstoAndroidLocation");
        assertEquals("javascript:addMyPositionMarker({lng:114.25,lat:23.5,address:'惠州市江北'})", lastUrl(a));
    }

    @Test
    public void openAppLaunchesTheInstalledAppOrElseLoadsTheLink() throws Exception {
        FindingActivity a = discover();
        js(a, "jsOpenApp", Config.URL + "wap/app.html");
        assertEquals(Config.URL + "wap/app.html", lastUrl(a));
        PackageInfo p = new PackageInfo();
        p.packageName = "com.nyl.lingyou";
        shadowOf(a.getPackageManager()).installPackage(p);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.nyl.lingyou");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.nyl.lingyou";
            activityInfo.name = "com.nyl.lingyou.Main";
        }});
        js(a, "jsOpenApp", Config.URL + "wap/other.html");
        assertEquals("com.nyl.lingyou", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aPageDownloadShowsProgressThenOpensTheInstallerAndAFailureClosesTheDialog() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/app.apk", ex -> {
            byte[] b = new byte[3000];
            ex.sendResponseHeaders(200, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        });
        files.start();
        try {
            FindingActivity a = discover();
            String host = "http://127.0.0.1:" + files.getAddress().getPort();
            shadowOf(web(a)).getDownloadListener().onDownloadStart(host + "/app.apk", "", "", "", 3000);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals("下载中", ((android.widget.TextView) progress.findViewById(R.id.dialogtitle)).getText().toString());
            Intent install = null;
            for (int i = 0; i < 150 && install == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(a).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("apk/travelapp.apk"));
            assertTrue(!progress.isShowing());

            shadowOf(web(a)).getDownloadListener().onDownloadStart(host + "/missing.apk", "", "", "", 0);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 150 && d.isShowing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(!d.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            files.stop(0);
        }
    }
}

package cn.welnovel.webview.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import smartcity.mineui.bean.UserConfig;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class XWebViewActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static ActivityController<XWebViewActivity> open(String url, boolean third) {
        return Robolectric.buildActivity(XWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("isThirdData", third)).setup();
    }

    private static ShadowWebView web(XWebViewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.xwebview));
    }

    @Test
    public void aPageOpensWithTheVersionTakesItsTitleFollowsLinksAndRecoversFromALoadError() {
        XWebViewActivity a = open(Config.URL + "wap/hotel.html?id=3", false).get();
        WebView view = (WebView) a.findViewById(R.id.xwebview);
        assertEquals(Config.URL + "wap/hotel.html?id=3&version=" + Config.VERSIONNAME, web(a).getLastLoadedUrl());
        web(a).getWebChromeClient().onReceivedTitle(view, "酒店详情");
        assertEquals("酒店详情", ((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString());

        web(a).getWebViewClient().onReceivedError(view, -2, "offline", Config.URL + "wap/hotel.html");
        assertEquals(View.VISIBLE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        a.findViewById(R.id.nodata_layout).performClick();
        assertEquals(Config.URL + "wap/hotel.html?id=3&version=" + Config.VERSIONNAME, web(a).getLastLoadedUrl());
        web(a).getWebViewClient().shouldOverrideUrlLoading(view, Config.URL + "wap/room.html");
        assertEquals(Config.URL + "wap/room.html", web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());

        a.findViewById(R.id.backbtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thirdPartyPagesKeepTheirUrlAndTheAppTitle() {
        XWebViewActivity a = open("https://hotel.partner.example/h/1", true).get();
        assertEquals("https://hotel.partner.example/h/1", web(a).getLastLoadedUrl());
        web(a).getWebChromeClient().onReceivedTitle((WebView) a.findViewById(R.id.xwebview), "Partner");
        assertEquals("游览通", ((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString());
    }

    @Test
    public void payPagesAndDialLinksLeaveTheWebViewAndTheOthersAreSwallowed() {
        XWebViewActivity a = open(Config.URL + "wap/order.html", false).get();
        WebView view = (WebView) a.findViewById(R.id.xwebview);
        String page = web(a).getLastLoadedUrl();
        web(a).getWebViewClient().shouldOverrideUrlLoading(view, Config.URL + "wap/activity/pay.html?orderNo=9");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(Config.URL + "wap/activity/pay.html?orderNo=9", pay.getDataString());
        assertTrue(Config.WebViewRefresh); // the Discover tab reloads when it shows again
        Config.WebViewRefresh = false;

        web(a).getWebViewClient().shouldOverrideUrlLoading(view, "tel:0752123");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0752123", dial.getDataString());
        web(a).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.17u.cn/client/sj/x");
        assertEquals(page, web(a).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aSignedInLoginCallAnswersOnlyTheLoginCallback() throws Exception {
        XWebViewActivity a = open(Config.URL + "wap/activity/detail.html", false).get();
        UserConfig.saveToShare(a, "userId", "7");
        UserConfig.saveToShare(a, "username", "wang");
        a.jsListenerLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:AppLoginCallBack(true,'7','wang')", web(a).getLastLoadedUrl());
    }
}

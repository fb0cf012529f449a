package cn.welnovel.webview.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ThirdWebActivityTest {

    @Test
    public void opensThePartnerPageAndShowsTheNoNetworkLayoutUntilALinkLoads() {
        ThirdWebActivity a = Robolectric.buildActivity(ThirdWebActivity.class,
                new Intent().putExtra("url", "http://m.ctrip.com/webapp/train/")).setup().get();
        WebView view = (WebView) a.findViewById(R.id.wv_container);
        ShadowWebView web = shadowOf(view);
        assertEquals("http://m.ctrip.com/webapp/train/", web.getLastLoadedUrl());
        assertEquals("风景网", ((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString());
        web.getWebViewClient().onReceivedError(view, -2, "offline", "http://m.ctrip.com/webapp/train/");
        assertEquals(View.VISIBLE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://m.ctrip.com/webapp/bus/");
        assertEquals(View.GONE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        web.getWebViewClient().onPageStarted(view, "http://m.ctrip.com/webapp/bus/", null);
        web.getWebViewClient().onPageFinished(view, "http://m.ctrip.com/webapp/bus/");
        assertEquals("javascript:setCity();", web.getLastLoadedUrl());
        a.findViewById(R.id.rightbtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPageFileInputPicksAnImageAndHandsItToThePage() {
        ThirdWebActivity a = Robolectric.buildActivity(ThirdWebActivity.class,
                new Intent().putExtra("url", "http://m.ctrip.com/webapp/train/")).setup().get();
        WebView view = (WebView) a.findViewById(R.id.wv_container);
        final List<Uri[]> picked = new ArrayList<Uri[]>();
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, picked::add, null));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/5");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, picked.size());
        assertEquals(image, picked.get(0)[0]);
    }
}

package com.tencent.weibo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smartcity.util.Common;
import smartcity.util.saop.ToolSOAP;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HolidayWebServiceHelperTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void askingForASmartTourCityAnswersTrue() throws Exception {
        JSONObject req = new JSONObject();
        req.put("RCode", "YOUR_RCODE");
        req.put("ClientType", "1");
        req.put("Module", "SmartTour");
        req.put("Method", "IsSmarTourCity");
        req.put("Data", "惠州");
        JSONObject reply = new JSONObject(HolidayWebServiceHelper.get(req.toString()));
        assertEquals(1, reply.optInt("Success"));
        assertTrue(reply.optBoolean("Data"));
    }

    @Test
    public void toolSoapAnswersFalseForACityThatIsNotSmartTourOnTheMainThread() throws Exception {
        JSONObject data = new JSONObject();
        data.put("Position", "北京");
        data.put("UId", "");
        JSONObject req = new JSONObject();
        req.put("RCode", "YOUR_RCODE");
        req.put("ClientType", 0);
        req.put("Module", "SmartTour");
        req.put("Method", "IsSmarTourCity");
        req.put("Data", data);
        final String[] result = new String[1];
        final Thread[] thread = new Thread[1];
        ToolSOAP.callService(Common.URL, Common.NAMESPACE, Common.METHOD_NAME, req.toString(),
                new ToolSOAP.WebServiceCallBack() {
                    @Override
                    public void onSucced(String r) {
                        result[0] = r;
                        thread[0] = Thread.currentThread();
                    }

                    @Override
                    public void onFailure(String r) {
                        result[0] = "failure: " + r;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        JSONObject reply = new JSONObject(result[0]);
        assertEquals(1, reply.optInt("Success"));
        assertEquals(1, reply.optInt("HasData"));
        assertFalse(reply.optBoolean("Data"));
    }
}

package com.lorleza.wifi.sdk.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorleza.wifi.sdk.model.NetworkUtil;

import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body through the SDK's Volley queue; the answer (or the failure) reaches the
 * callback on the main thread.
 */
public final class HttpRequest {

    public void send(String url, final String input, final RequestCallback callback) {
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return input.getBytes(StandardCharsets.UTF_8);
            }
        };
        NetworkUtil.getQueue().add(request);
    }
}

/*
 * Performs one SOAP request as a Callable on a pool thread and delivers the outcome only through
 * Callback methods posted via Platform; the String that call returns is always empty. getParams
 * builds the JSON message, call sends it in a .NET-style envelope, and handleResult parses the
 * reply into BaseResultBean, the parsed data and optional PageInfo. Each final callback except a
 * getParams failure is followed by removeCallback, which clears the field so the Callback is not
 * held after delivery.
 */
package smartcity.util.saop;

import android.text.TextUtils;

import cn.welnovel.util.LogUtil;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;
import smartcity.util.LogUtils;

public class RequestCallable implements Callable<String> {

  private RequestBuilder request;
  private Platform mPlatform;
  /**
   * Set to null by removeCallback once an outcome has been delivered.
   */
  private Callback callback;

  public RequestCallable(RequestBuilder request, Callback callback) {
    this.request = request;
    this.mPlatform = Platform.get();
    this.callback = callback;
  }

  @Override
  public String call() throws Exception {
    try {
      SoapObject rpc = new SoapObject(request.namespace, request.methodName);
      String requestMessage = getParams(callback);
      // An empty message means getParams already posted onException; nothing is sent.
      if (TextUtils.isEmpty(requestMessage)) {
        // getParams has already reported the failure.
        return "";
      }
      rpc.addProperty("requestMessage", requestMessage);
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.bodyOut = rpc;// 设置请求参数
      envelope.dotNet = true;// 设置是.net开发的WebService
      envelope.setOutputSoapObject(rpc);
      HttpTransportSE ht = new HttpTransportSE(request.url);
      // The SOAP action passed to call is namespace followed directly by methodName, with no
      // separator.
      ht.debug = true;// 使用调试功能
      //此步骤开始访问网络
      ht.call(request.namespace + request.methodName, envelope);
      //访问网络结束（已经拿到数据） 将进入数据解析环节
      Object response = envelope.getResponse();
      String result = response == null ? null : response.toString();
      handleResult(result);
    } catch (Exception e) {
      // Any exception from building, sending or reading the reply ends here and is reported as
      // networkInvalid(1), meaning no connection or a failed request.
      LogUtil.i("request/" + request.methodName, e.getMessage());
      mPlatform.execute(new Runnable() {
        @Override
        public void run() {
          callback.networkInvalid(NetWorkChecker.NETWORK_WIFI);
          removeCallback();
        }
      });
    }
    return "";
  }

  /**
   * Builds requestMessage as RequestCall does: RCode, ClientType, Module and Method, plus Data as
   * the raw data string when set or as an object of the params entries, e.g. params {id=5} give
   * "Data":{"id":5}; null values such as an unset rCode are omitted by org.json.
   */
  private String getParams(Callback callback) {
    String params = "";
    JSONObject obj = new JSONObject();
    try {
      obj.put("RCode", request.rCode);
      obj.put("ClientType", request.clientType);
      obj.put("Module", request.module);
      obj.put("Method", request.method);
      if (TextUtils.isEmpty(request.data)) {
        JSONObject data = new JSONObject();
        Map<String, Object> params1 = request.params;
        if (params1 != null) {
          Set<Map.Entry<String, Object>> entries = params1.entrySet();
          for (Map.Entry<String, Object> entry : entries) {
            data.put(entry.getKey(), entry.getValue());
          }
        }
        obj.put("Data", data);
      } else {
        obj.put("Data", request.data);
      }
      params = obj.toString();
      // 日志中只输出请求数据
      LogUtils.i("params", String.valueOf(obj.opt("Data")));
    } catch (JSONException e) {
      LogUtil.e("request/" + request.methodName, e.getMessage());
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          callback.onException(new SoapException("解析数据异常"));
        }
      };
      // Posted without removeCallback, and the empty return makes call stop before anything is
      // sent.
      mPlatform.execute(runnable);
    }
    return params;
  }

  private void handleResult(String result) {
    // onFinish is queued ahead of the final callback, so it runs first.
    mPlatform.execute(new Runnable() {
      @Override
      public void run() {
        callback.onFinish();
      }
    });
    // Unlike RequestCall, an empty reply is treated the same as null: onResponse with hasData -1
    // and no data.
    if (TextUtils.isEmpty(result)) {
      final BaseResultBean baseResultBean = new BaseResultBean();
      baseResultBean.setHasData(-1);
      baseResultBean.setHasData(-1);
      baseResultBean.setMessage("数据为空!");
      mPlatform.execute(new Runnable() {
        @Override
        public void run() {
          callback.onResponse(baseResultBean, null, null);
          removeCallback();
        }
      });
    } else {
      try {
        final BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
        // getString throws when Data or PageInfo is missing and returns an object value as its
        // JSON text; missing keys, fastjson errors and exceptions from onParseResponse all land in
        // the catch below.
        JSONObject resultJson = new JSONObject(result);
        final String dataStr = resultJson.getString("Data");
        String pageInfo = resultJson.getString("PageInfo");
        if (TextUtils.isEmpty(dataStr)) {
          mPlatform.execute(new Runnable() {
            @Override
            public void run() {
              callback.onResponse(baseResultBean, null, null);
              removeCallback();
            }
          });
        } else {
          final PageInfo pageInfo1 = parsePageInfo(pageInfo);
          // onParseResponse runs on the pool thread before posting, so only onResponse runs via
          // Platform.
          final Object o = callback.onParseResponse(dataStr);
          mPlatform.execute(new Runnable() {
            @Override
            public void run() {
              callback.onResponse(baseResultBean, o, pageInfo1);
              removeCallback();
            }
          });
        }
      } catch (Exception e) {
        LogUtil.e("request/" + request.methodName, e.getMessage());
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            callback.onException(new SoapException("解析数据异常"));
            removeCallback();
          }
        };
        mPlatform.execute(runnable);
      }
    }
  }

  private PageInfo parsePageInfo(String pageInfoJson) {
    PageInfo pageInfo = null;
    // PageInfo is parsed only when the builder requested it and the reply contained it; otherwise
    // null.
    if (!TextUtils.isEmpty(pageInfoJson) && request.needPageInfo) {
      pageInfo = JSON.parseObject(pageInfoJson, PageInfo.class);
    }
    return pageInfo;
  }

  /**
   * Called from the posted runnables right after a final callback, so the Callback is no longer
   * referenced once delivered.
   */
  public void removeCallback() {
    callback = null;
  }

}

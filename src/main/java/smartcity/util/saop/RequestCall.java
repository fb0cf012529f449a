/*
 * Runs one SOAP request on a new Thread and reports every stage to a Callback. execute checks the
 * request, the optional NetWorkChecker and the module and method names on the caller's thread.
 * performRequest then wraps a JSON message built by getParams in a .NET-style SOAP envelope, calls
 * the endpoint and passes the text reply to handleResult, which parses it and posts onFinish and
 * onResponse through Platform. The callback lives in a field, so execute must set it before
 * performRequest starts.
 */
package smartcity.util.saop;

import android.text.TextUtils;
import android.util.Log;

import cn.welnovel.util.LogUtil;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;

/**
 * 保存请求, 通过{@link RequestCall#execute(Callback)}在新线程中执行请求
 */
public class RequestCall {

  /**
   * Read directly for its protected fields; when the constructor is given null, execute reports
   * that as an exception.
   */
  private RequestBuilder request;
  private Platform mPlatform;
  private Callback callback;

  /**
   * 通过对应的{@link RequestBuilder}来构造这个请求
   *
   * @param request 具体的{@link RequestBuilder}, 保存了需要的请求参数
   */
  public RequestCall(RequestBuilder request) {
    this.request = request;
    mPlatform = Platform.get();
  }

  /**
   * 执行请求
   *
   * @param callback 定义请求生命周期中各个阶段的回调
   */
  public void execute(Callback callback) {
    if (callback != null) {
      this.callback = callback;
      if (request == null) {
        this.callback.onException(new SoapException("请用RequestBUilder.build()方法创建自动该类实例!"));
        return;
      }
      if (request.netWorkChecker != null) {
        boolean networkAvailable = request.netWorkChecker.checkNetworkAvailable();
        if (!networkAvailable) {
          // networkInvalid codes follow Callback: 1 (the value of NETWORK_WIFI) means no
          // connection or a failed request, 2 (NETWORK_OTHERS) means a non-wifi connection while
          // wifi-only loading is set.
          this.callback.networkInvalid(NetWorkChecker.NETWORK_WIFI);
          return;
        }
        int networkType = request.netWorkChecker.networkType();
        // networkType is reported before the wifi-only check, so the callback sees it even when
        // the request is then refused.
        this.callback.networkType(networkType);
        if (networkType == NetWorkChecker.NETWORK_OTHERS && request.netWorkChecker
            .loadOnlyWifi()) {
          this.callback.networkInvalid(NetWorkChecker.NETWORK_OTHERS);
          return;
        }
      }
      // A null or empty module or method ends with onException and no network work; onBefore runs
      // only when both are set.
      if (TextUtils.isEmpty(request.module) || "".equals(request.module)) {
        this.callback.onException(new SoapException("请先设置模块名称!"));
      } else if (TextUtils.isEmpty(request.method) || "".equals(request.method)) {
        this.callback.onException(new SoapException("请先设置方法名称!"));
      } else {
        this.callback.onBefore(request);
        performRequest();
      }
    }
  }

  /**
   * 开始请求
   */
  private void performRequest() {
    new Thread() {
      @Override
      public void run() {
        try {
          SoapObject rpc = new SoapObject(request.namespace, request.methodName);
          String requestMessage = getParams(callback);
          // getParams returns an empty string only when building the JSON failed.
          if (TextUtils.isEmpty(requestMessage)) {
            // getParams has already reported the failure.
            return;
          }
          rpc.addProperty("requestMessage", requestMessage);
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope.bodyOut = rpc;// 设置请求参数
          envelope.dotNet = true;// 设置是.net开发的WebService
          envelope.setOutputSoapObject(rpc);
          HttpTransportSE ht = new HttpTransportSE(request.url);
          ht.debug = true;// 使用调试功能
          //此步骤开始访问网络
          ht.call(request.namespace + request.methodName, envelope);
          //访问网络结束（已经拿到数据） 将进入数据解析环节
          Object response = envelope.getResponse();
          String result = response == null ? null : response.toString();
          handleResult(result);
        } catch (Exception e) {
          LogUtil.e("RequstCall", e.getMessage());
          mPlatform.execute(new Runnable() {
            @Override
            public void run() {
              callback.networkInvalid(NetWorkChecker.NETWORK_WIFI);
            }
          });
        }
      }
    }.start();
  }

  /**
   * 处理执行结果
   *
   * @param result 请求结果
   */
  private void handleResult(String result) {
    // onFinish is posted first, so it is queued ahead of the onResponse or onException that
    // follows.
    mPlatform.execute(new Runnable() {
      @Override
      public void run() {
        callback.onFinish();
      }
    });
    // A null reply still yields onResponse, with hasData -1, the message set and no data or page
    // info.
    if (result == null) {
      final BaseResultBean baseResultBean = new BaseResultBean();
      baseResultBean.setHasData(-1);
      baseResultBean.setHasData(-1);
      baseResultBean.setMessage("数据为空!");
      performUiTask(new Runnable() {
        @Override
        public void run() {
          callback.onResponse(baseResultBean, null, null);
        }
      });
    } else {
      try {
        final BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
        // The reply is read twice: fastjson fills BaseResultBean and org.json extracts Data and
        // PageInfo as text; getString throws JSONException when either key is missing, which goes
        // to setException.
        JSONObject resultJson = new JSONObject(result);
        final String dataStr = resultJson.getString("Data");
        String pageInfo = resultJson.getString("PageInfo");
        if (TextUtils.isEmpty(dataStr)) {
          performUiTask(new Runnable() {
            @Override
            public void run() {
              callback.onResponse(baseResultBean, null, null);
            }
          });
        } else {
          final PageInfo pageInfo1 = parsePageInfo(pageInfo);
          // onParseResponse runs on this worker thread before anything is posted, so only the
          // delivery goes through Platform.
          final Object o = callback.onParseResponse(dataStr);
          performUiTask(new Runnable() {
            @Override
            public void run() {
              callback.onResponse(baseResultBean, o, pageInfo1);
            }
          });
        }
      } catch (JSONException e) {
        setException(callback, e);
      }
    }
  }

  private PageInfo parsePageInfo(String pageInfoJson) {
    PageInfo pageInfo = null;
    // Page info is parsed only when the builder asked for it; otherwise onResponse receives null
    // even if the server sent one.
    if (!TextUtils.isEmpty(pageInfoJson) && request.needPageInfo) {
      pageInfo = JSON.parseObject(pageInfoJson, PageInfo.class);
    }
    return pageInfo;
  }

  /**
   * anEx is not passed on; the callback receives the same fixed SoapException message in each
   * case.
   */
  private void setException(final Callback e, Exception anEx) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        e.onException(new SoapException("解析数据异常"));
      }
    };
    performUiTask(runnable);
  }


  /**
   * 切换至ui 执行任务
   */
  private void performUiTask(final Runnable runnable) {
    mPlatform.execute(runnable);
  }

  /**
   * Builds the requestMessage JSON from RCode, ClientType, Module, Method and Data. Data is the
   * raw data string when set, otherwise params become a nested object, e.g. params {id=5} with
   * module system give {"RCode":...,"Module":"system","Method":...,"Data":{"id":5}}; no params
   * give "Data":{}.
   */
  private String getParams(Callback callback) {
    String params = "";
    JSONObject obj = new JSONObject();
    try {
      // org.json removes a key whose value is null, so an unset rCode or clientType is left out of
      // the message.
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
      Log.e("params", String.valueOf(obj.opt("Data")));
    } catch (JSONException e) {
      // On failure the exception is posted and the empty string is returned, which makes
      // performRequest stop before sending.
      setException(callback, e);
    }
    return params;
  }

}

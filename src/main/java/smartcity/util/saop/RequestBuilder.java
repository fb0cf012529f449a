/*
 * Fluent collector of SOAP request settings: each setter stores one field and returns this cast to
 * the subclass type T, so a chain keeps subclass methods. build, supplied by subclasses, fills in
 * endpoint defaults and wraps the builder in an IRequestCall that later reads these protected
 * fields directly.
 */
package smartcity.util.saop;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求构造类,不建议手动构造此抽象类,因为需要处理好构造出来的数据是什么类型.
 * 如果需要自己扩展建议实现此类
 */
public abstract class RequestBuilder<T extends RequestBuilder> {

  protected String url;
  protected String namespace;
  protected String methodName;
  protected String rCode;
  protected String clientType;
  protected String module;
  protected String method;
  protected String data;
  protected boolean needPageInfo;

  /**
   * Used only when data is empty; the request classes then turn each entry into a member of the
   * JSON "Data" object.
   */
  protected Map<String, Object> params;
  protected NetWorkChecker netWorkChecker;

  public T namespace(String namespace) {
    this.namespace = namespace;
    return (T) this;
  }

  public T url(String url) {
    this.url = url;
    return (T) this;
  }

  public T serviceMethodName(String methodName) {
    this.methodName = methodName;
    return (T) this;
  }

  public T rCode(String rCode) {
    this.rCode = rCode;
    return (T) this;
  }

  public T clientType(String clientType) {
    this.clientType = clientType;
    return (T) this;
  }

  public T module(String module) {
    this.module = module;
    return (T) this;
  }

  public T moduleMethod(String method) {
    this.method = method;
    return (T) this;
  }

  public T data(String data) {
    this.data = data;
    return (T) this;
  }

  public T needPageInfo(boolean needPageInfo) {
    this.needPageInfo = needPageInfo;
    return (T) this;
  }

  public T netWorkChecker(NetWorkChecker netWorkChecker) {
    this.netWorkChecker = netWorkChecker;
    return (T) this;
  }

  /**
   * Replaces the whole map, dropping earlier addParameter entries; later addParameter calls write
   * into this same map.
   */
  public T params(Map<String, Object> params) {
    this.params = params;
    return (T) this;
  }

  public T addParameter(String key, Object value) {
    // Empty or null keys and null values are ignored rather than stored, so a chain never fails on
    // them.
    if (TextUtils.isEmpty(key) || value == null || "".equals(key)) {
      return (T) this;
    }
    if (params == null) params = new HashMap<>();
    params.put(key, value);
    return (T) this;
  }

  /**
   * 子类可实现这个方法构造请求,需要实现对封装好数据的解析
   * 从而函数{@link Callback#onParseResponse}的result即可视作封装好的解析方式结果
   *
   * @see RequestCall
   */
  public abstract IRequestCall build();
}

/*
 * Like SmartTourBuilder, but a module set by the caller is kept and "system" is used only when
 * none was given; the result runs on the shared pool via RequestCall1.
 */
package smartcity.util.saop;

import android.text.TextUtils;

import smartcity.util.Common;

/**
 * 系统网络请求构造
 */
public class SystemBuilder extends RequestBuilder<SystemBuilder> {

  @Override
  public IRequestCall build() {
    url = Common.URL;
    namespace = Common.NAMESPACE;
    methodName = Common.METHOD_NAME;
    if (TextUtils.isEmpty(rCode)) {
      rCode = "YOUR_RCODE";
    }
    if (TextUtils.isEmpty(clientType)) {
      clientType = "1";
    }
    if (TextUtils.isEmpty(module)) {
      module = "system";
    }
    return new RequestCall1(this);
  }
}

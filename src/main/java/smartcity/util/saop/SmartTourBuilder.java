/*
 * Fills the endpoint from Common and always sets module to "SmartTour", overriding any module set
 * earlier; rCode and clientType get defaults only when empty.
 */
package smartcity.util.saop;

import android.text.TextUtils;

import smartcity.util.Common;

/**
 * SmartTour模块网络请求构造
 */
public class SmartTourBuilder extends RequestBuilder<SmartTourBuilder> {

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
    module = "SmartTour";
    return new RequestCall1(this);
  }
}

/*
 * Makes the same up-front checks as RequestCall, but runs the request as a RequestCallable on the
 * shared CallableExecutors pool, keyed by the module method name. Because executeTask cancels the
 * previous task under that key, a second request with the same method, e.g. two "getList" calls,
 * interrupts or drops the first, and cancelRequest removes whichever is current.
 */
package smartcity.util.saop;

import android.text.TextUtils;

/**
 * 使用线程池来发送请求
 */
public class RequestCall1 implements IRequestCall {

    private CallableExecutors executors;
    private RequestBuilder request;

    public RequestCall1(RequestBuilder request) {
        executors = CallableExecutors.getInstance();
        this.request = request;
    }

    @Override
    public void execute(Callback callback) {
        if (callback != null) {
            if (request == null) {
                callback.onException(new SoapException("请用RequestBUilder.build()方法创建自动该类实例!"));
                return;
            }
            if (request.netWorkChecker != null) {
                boolean networkAvailable = request.netWorkChecker.checkNetworkAvailable();
                if (!networkAvailable) {
                    // Code 1 means no connection and code 2 means non-wifi while wifi-only loading
                    // is set, as Callback documents.
                    callback.networkInvalid(NetWorkChecker.NETWORK_WIFI);
                    return;
                }
                int networkType = request.netWorkChecker.networkType();
                callback.networkType(networkType);
                if (networkType == NetWorkChecker.NETWORK_OTHERS && request.netWorkChecker.loadOnlyWifi()) {
                    callback.networkInvalid(NetWorkChecker.NETWORK_OTHERS);
                    return;
                }
            }
            if (TextUtils.isEmpty(request.module) || "".equals(request.module)) {
                callback.onException(new SoapException("请先设置模块名称!"));
            } else if (TextUtils.isEmpty(request.method) || "".equals(request.method)) {
                callback.onException(new SoapException("请先设置方法名称!"));
            } else {
                callback.onBefore(request);
                RequestCallable requestCallable = new RequestCallable(request, callback);
                executors.executeTask(request.method, requestCallable);
            }
        }
    }

    @Override
    public void cancelRequest() {
        // Cancels by the same method key that execute queued under; request must be non-null.
        executors.cancelTask(request.method);
    }

    @Override
    public void cancelRequests() {
        // Cancels tasks queued by every RequestCall1, not only this one.
        executors.cancelAllTasks();
    }
}

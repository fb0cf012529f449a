/*
 * Contract for a built request: run it with a Callback, or cancel it alone or together with every
 * queued request.
 */
package smartcity.util.saop;

public interface IRequestCall {

    /**
     * 执行请求
     */
    void execute(Callback callback);

    /**
     * 取消请求
     */
    void cancelRequest();

    /**
     * 取消所有请求
     */
    void cancelRequests();
}

/*
 * Shortcuts that start a SystemBuilder or SmartTourBuilder with the module method set, and that
 * cancel requests queued on the shared CallableExecutors.
 */
package smartcity.util.saop;

/**
 * 封装包的使用辅助类
 */
public class SoapUtils {

    public static RequestBuilder getSystemBuilder(String moduleMethod) {
        return new SystemBuilder().moduleMethod(moduleMethod);
    }

    public static RequestBuilder getSmartTourBuilder(String moduleMethm) {
        return new SmartTourBuilder().moduleMethod(moduleMethm);
    }

    /**
     * The key is the module method, the same one RequestCall1 queues under.
     */
    public static void cancelRequestIfInQueue(String moduleMethod) {
        CallableExecutors executors = CallableExecutors.getInstance();
        executors.cancelTask(moduleMethod);
    }

    public static void cancelRequests() {
        CallableExecutors executors = CallableExecutors.getInstance();
        executors.cancelAllTasks();
    }

}

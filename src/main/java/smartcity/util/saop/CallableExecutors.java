/*
 * Keeps at most one pending or running task per string key on a shared pool of five threads.
 * executeTask cancels whatever is stored under the key before scheduling the new Callable with
 * zero delay. The returned future stays in the map until that key is cancelled, replaced or
 * cleared by cancelAllTasks.
 */
package smartcity.util.saop;

import cn.welnovel.util.LogUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CallableExecutors {
    private static ScheduledExecutorService mScheduledThreadPool;
    private static HashMap<String, ScheduledFuture> mScheduledFutures;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile CallableExecutors instance;

    private CallableExecutors() {
        mScheduledThreadPool = Executors.newScheduledThreadPool(5);
        mScheduledFutures = new HashMap<String, ScheduledFuture>();
    }

    public static CallableExecutors getInstance() {
        if (instance == null) {
            synchronized (CallableExecutors.class) {
                if (instance == null) {
                    instance = new CallableExecutors();
                }
            }
        }
        return instance;
    }

    public void executeTask(String key, Callable callable) {
        cancelTask(key);
        // A delay of 0 means the task starts as soon as one of the five threads is free.
        ScheduledFuture sf = mScheduledThreadPool.schedule(callable, 0, TimeUnit.SECONDS);
        mScheduledFutures.put(key, sf);
    }

    public void cancelTask(String key) {
        if (mScheduledFutures.containsKey(key)) {
            LogUtil.d("ssss", "取消key为" + key + "的请求");
            // cancel(true) interrupts the task if it is already running.
            mScheduledFutures.get(key).cancel(true);
            mScheduledFutures.remove(key);
        }
    }

    public void cancelAllTasks() {
        Set<String> keys = mScheduledFutures.keySet();
        for (String key : keys) {
            LogUtil.d("ssss", "取消key为" + key + "的请求");
            mScheduledFutures.get(key).cancel(true);
        }
        mScheduledFutures.clear();
    }
}

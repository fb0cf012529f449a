package cn.welnovel.e;

/** The older name of cn.welnovel.callback.LoginCallback. */
public interface LoginCallback extends cn.welnovel.callback.LoginCallback {
}

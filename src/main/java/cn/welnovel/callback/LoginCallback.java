package cn.welnovel.callback;

/**
 * Told by BaseLoginActivity when a login it started has succeeded. BaseLoginActivity supplies
 * no-ops for all of these, so an implementor overrides the ones it needs.
 */
public interface LoginCallback {
	void onLogin();

	void onLoginSuccess();

	void submit();

	void refreshData();
}

package cn.welnovel.callback;

/**
 * Told by BaseLoginActivity when a login it started has succeeded: as loginCallback it hears
 * onLogin, onLoginSuccess and submit, as loginActivity refreshData. An implementor overrides the
 * ones it needs.
 */
public interface LoginCallback {
	default void onLogin() {
	}

	default void onLoginSuccess() {
	}

	default void submit() {
	}

	default void refreshData() {
	}
}

/*
 * A single no-argument callback, onLoginSuccess, for implementers to react to a login.
 */
package cn.welnovel.interfaces;

public interface LoginSuccessListener {
	public void onLoginSuccess();
}

/*
 * Declares three no-argument callbacks named after the activity lifecycle stages resume, pause and
 * stop.
 */
package cn.welnovel.interfaces;

/**
 * 
 * @ClassName: ActivityLifecycleListener 
 * @Description: 统一调用activity生命周期
 *
 */
public interface ActivityLifecycleListener {
	public void onResume();
	public void onPause();
	public void onStop();
}

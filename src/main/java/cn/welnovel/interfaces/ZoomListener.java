/*
 * A single no-argument callback, onZoom.
 */
package cn.welnovel.interfaces;

public interface ZoomListener {
	public void onZoom();
}

/*
 * Reports a drag as four int edge values, in the order left, top, right, bottom.
 */
package cn.welnovel.interfaces;

public interface DragListener {
	public void onDrag(int left, int top, int right, int bottom);
}

package cn.welnovel.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.welnovel.interfaces.DragListener;
import cn.welnovel.interfaces.ZoomListener;

/**
 * The map picture of the guide maps (child 0 of LineMapView). A finger drag reports the moved
 * bounds to the DragListener; setScale sizes the map around its centre relative to its first
 * laid-out size and tells the ZoomListener. The parent lays the map out at the current bounds.
 */
public class StaticMapBaseView extends ImageView {

	private ZoomListener zoomListener;
	private DragListener dragListener;
	private int screen_W;
	private int screen_H;
	private int current_Left;
	private int current_Top;
	private int current_Right;
	private int current_Bottom;
	/** Size at scale 1, taken from the first layout. */
	private int start_Width;
	private int start_Height;
	private float lastX;
	private float lastY;

	public StaticMapBaseView(Context context) {
		super(context);
	}

	public void setListener(ZoomListener zoomListener) {
		this.zoomListener = zoomListener;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public int getCurrent_Left() {
		return current_Left;
	}

	public int getCurrent_Top() {
		return current_Top;
	}

	public int getCurrent_Right() {
		return current_Right;
	}

	public int getCurrent_Bottom() {
		return current_Bottom;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (start_Width == 0 && right - left > 0) {
			start_Width = right - left;
			start_Height = bottom - top;
		}
	}

	/**
	 * Scales the map to scale times its first size, keeping its centre where it is. expand tells
	 * whether the map grows or shrinks; the size only depends on scale.
	 */
	public void setScale(float scale, boolean expand) {
		if (start_Width == 0) {
			return;
		}
		int centerX = (getLeft() + getRight()) / 2;
		int centerY = (getTop() + getBottom()) / 2;
		int width = (int) (start_Width * scale);
		int height = (int) (start_Height * scale);
		current_Left = centerX - width / 2;
		current_Top = centerY - height / 2;
		current_Right = current_Left + width;
		current_Bottom = current_Top + height;
		if (zoomListener != null) {
			zoomListener.onZoom();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			int left = getLeft() + dx;
			int top = getTop() + dy;
			int right = getRight() + dx;
			int bottom = getBottom() + dy;
			// The map may move until one edge reaches the opposite screen edge.
			if (screen_W > 0 && (right <= 0 || left >= screen_W)) {
				left = getLeft();
				right = getRight();
			}
			if (screen_H > 0 && (bottom <= 0 || top >= screen_H)) {
				top = getTop();
				bottom = getBottom();
			}
			current_Left = left;
			current_Top = top;
			current_Right = right;
			current_Bottom = bottom;
			if (dragListener != null) {
				dragListener.onDrag(left, top, right, bottom);
			}
			break;
		}
		return true;
	}
}

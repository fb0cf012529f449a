/*
 * Lets the user drag the picture with one finger, resize it with a two-finger pinch, and swipe
 * through a list of image file paths. onTouchEvent keeps a mode across events. ACTION_DOWN starts
 * a drag, and a second pointer more than 10 px away starts a zoom. ACTION_MOVE lays out or resizes
 * the view, and ACTION_UP snaps it back inside the screen size given to the constructor. A
 * horizontal snap of over 100 px instead loads the neighbouring image and writes the new index to
 * SinglePhotoActivity.titletv.
 */
package cn.welnovel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.act.SinglePhotoActivity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TouchView extends ImageView {
	private int screenW;
	private int screenH;
	private float beforeLenght;
	private float afterLenght;// 两触点距离
	private boolean hasNetConnection;
	private InputStream ins = null;
	private Bitmap img;
	private ArrayList<String> images;
	private Context context;
	/**
	 * Index into images. Every read takes it modulo images.size(), so forward swipes let it grow
	 * without limit, while backward swipes stop at 0.
	 */
	private int position;

	public TouchView(Context context, int w, int h, int position,
			ArrayList<String> images) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.context = context;
		screenW = w;
		screenH = h;
		this.images = images;
		this.position = position;
	}

	/**
	 * start_x/start_y hold the touch point inside the view at ACTION_DOWN, and stop_x/stop_y hold
	 * the last raw screen point. stop minus start gives the view's new left/top: a touch at raw x
	 * 300 on a view with left 100 gives start_x 200.
	 */
	private int start_x, start_y, stop_x, stop_y;
	private TranslateAnimation trans;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	private int mode = NONE;
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	/**
	 * Zoom fraction applied to each side per step: a 500 px wide view gains 20 px on each side and
	 * becomes 540.
	 */
	private float scale = 0.04f;

	/**
	 * Needs at least two pointers, because getX(1) reads the second one.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			start_x = stop_x - this.getLeft();
			start_y = stop_y - this.getTop();
			if (event.getPointerCount() == 2)
				beforeLenght = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Lays out at the point saved by the previous event before reading the new one, so
				// the view trails the finger by one event.
				setPosition(stop_x - start_x, stop_y - start_y, stop_x
						+ this.getWidth() - start_x, stop_y - start_y
						+ this.getHeight());
				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
			} else if (mode == ZOOM) {
				if (spacing(event) > 10f) {
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {

					} else if (Math.abs(gapLenght) > 5f && this.getWidth() > 70) {
						if (gapLenght > 0) {
							setScale(scale, BIGGER);
						} else {
							setScale(scale, SMALLER);
						}
						beforeLenght = afterLenght;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int disX = 0;
			int disY = 0;
			// 如果图片高度小于屏幕高度
			if (this.getHeight() <= screenH) {
				if (this.getTop() < 0) {
					// 如果Y坐标小于0(向上移动)
					disY = this.getTop();
					setPosition(this.getLeft(), 0, this.getLeft() + this.getWidth(),
							0 + this.getHeight());
				} else if (this.getBottom() >= screenH) {
					// 如果Y+图片高度大于屏幕高度(向下移动)
					disY = this.getTop() + this.getHeight() - screenH;
					setPosition(this.getLeft(), screenH - this.getHeight(),
							this.getRight(), screenH);
				}
			} else {
				// A view taller than the screen may not show a gap. Its top is pulled up to 0 if
				// it sits below 0, and its bottom is pulled down to screenH if it sits above it.
				int Y1 = this.getTop();
				int Y2 = this.getTop() + this.getHeight() - screenH;
				if (Y1 > 0) {
					// 如果Y坐标大于0(向下移动)
					disY = Y1;
					setPosition(this.getLeft(), 0, this.getLeft() + this.getWidth(),
							0 + this.getHeight());
				} else if (Y2 < 0) {
					// 如果Y+图片高度小于屏幕高度(向上滑动)
					disY = Y2;
					setPosition(this.getLeft(), screenH - this.getHeight(),
							this.getRight(), screenH);
				}
			}

			if (this.getWidth() <= screenW) {
				if (this.getLeft() < 0) {
					// 如果X坐标小于0(向左移动)
					disX = this.getLeft();
					setPosition(0, this.getTop(), 0 + this.getWidth(),
							this.getBottom());
				} else if (this.getRight() > screenW) {
					// 如果X+图片宽度大于屏幕宽度(向右移动)
					disX = this.getLeft() + this.getWidth() - screenW;
					setPosition(screenW - this.getWidth(), this.getTop(),
							screenW, this.getBottom());
				}
			} else {
				int X1 = this.getLeft();
				int X2 = this.getLeft() + this.getWidth() - screenW;
				if (X1 > 0) {
					// 如果X坐标大于0(向右移动)
					disX = X1;
					setPosition(0, this.getTop(), 0 + this.getWidth(),
							this.getBottom());
				} else if (X2 < 0) {
					// 如果X+图片宽度小于宽度(向左滑动)
					disX = X2;
					setPosition(screenW - this.getWidth(), this.getTop(),
							screenW, this.getBottom());
				}
			}
			// 图片大小小于100强制放大
			while (this.getHeight() < 100 || this.getWidth() < 100) {
				setScale(scale, BIGGER);
			}
			if (!(disX == 0 && disY == 0)) {
				// disX over 100 means the view was dragged right past its allowed place, so the
				// previous image is shown. At index 0 the break skips both the title update and
				// the mode reset.
				if (disX > 100) {
					if (position == 0) {
						break;
					}
					position--;
					// A null entry, or a file that cannot be opened, shows R.drawable.icon
					// instead.
					if (images.get(position % images.size()) != null) {
						InputStream in = null;
						try {
							in = new BufferedInputStream(
									new FileInputStream(images
											.get(position
													% images.size())));
							img = BitmapFactory.decodeStream(in);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							img = BitmapFactory.decodeResource(getResources(),
									R.drawable.icon);
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						img = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon);
					}
					Animation animationRight = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
					this.startAnimation(animationRight);
					this.setImageBitmap(img);
				} else if (disX < -100) {
					position++;
					if (images.get(position % images.size()) != null) {
						InputStream in = null;
						try {
							in = new BufferedInputStream(
									new FileInputStream(images
											.get(position
													% images.size())));
							img = BitmapFactory.decodeStream(in);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							img = BitmapFactory.decodeResource(getResources(),
									R.drawable.icon);
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						img = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon);
					}
					Animation animationLeft = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
					this.startAnimation(animationLeft);
					this.setImageBitmap(img);
				} else {
					// Slides from the pre-snap offset to zero over 300 ms, so the snap looks like
					// a glide back.
					trans = new TranslateAnimation(disX, 0, disY, 0);
					trans.setDuration(300);
					this.startAnimation(trans);
				}
			}
			// 1-based label: position 7 with 5 images reads 3/5.
			SinglePhotoActivity.titletv.setText(position % images.size() + 1 + "/" + images.size());
			mode = NONE;
			break;
		}
		return true;
	}

	/**
	 * Moves every edge by temp times the current size. SMALLER truncates, so at the default 0.04
	 * it stops shrinking below 25 px. BIGGER always moves each edge by at least 1 px.
	 */
	private void setScale(float temp, int flag) {
		if (flag == BIGGER) {
			setFrame(this.getLeft() - Math.max(1, (int) (this.getWidth() * temp)),
					this.getTop() - Math.max(1, (int) (this.getHeight() * temp)),
					this.getRight() + Math.max(1, (int) (this.getWidth() * temp)),
					this.getBottom() + Math.max(1, (int) (this.getHeight() * temp)));
		} else if (flag == SMALLER) {
			setFrame(this.getLeft() + (int) (this.getWidth() * temp),
					this.getTop() + (int) (this.getHeight() * temp),
					this.getRight() - (int) (this.getWidth() * temp),
					this.getBottom() - (int) (this.getHeight() * temp));
		}
	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}
}

package smartcity.view.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;

/**
 * Pull-to-refresh container. Its three children, in this order: the refresh head, the content
 * (a view implementing {@link Pullable}) and the load-more footer. The head and the footer may each
 * hold a TextView with id state_tv for the state text. Pulling the content down past the head's
 * height and releasing calls {@link OnRefreshListener#onRefresh}; pulling it up past the
 * footer's height calls {@link OnRefreshListener#onLoadMore}. The caller closes them with
 * {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}: {@link #SUCCEED}, {@link #FAIL}, or
 * any other value (e.g. 2 for no network), which closes like a failure.
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** How long the result text stays before the head/footer closes. */
	private static final int FINISH_DELAY = 600;
	/** Finger distance is divided by this, so pulling feels heavy. */
	private static final float RADIO = 2f;

	private int state = INIT;
	private OnRefreshListener mListener;

	/** Offset of the content: positive when pulled down, negative when pulled up. */
	private float pullDownY = 0;
	private float pullUpY = 0;
	private float lastY;
	/** Set while a touch sequence may move the layout (not after a second pointer went down). */
	private boolean canPull = true;

	private boolean isLayout = false;
	private float refreshDist;
	private float loadmoreDist;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private TextView refreshStateTextView;
	private TextView loadStateTextView;

	private final Handler handler = new Handler();

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a refresh: 0 shows the success text, anything else the failure text, then the head closes.
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshStateTextView != null) {
			refreshStateTextView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed
					: R.string.refresh_fail);
		}
		finishLater();
	}

	/**
	 * Ends a load-more: 0 shows the success text, anything else the failure text, then the footer
	 * closes.
	 */
	public void loadmoreFinish(int refreshResult) {
		if (loadStateTextView != null) {
			loadStateTextView.setText(refreshResult == SUCCEED ? R.string.load_succeed
					: R.string.load_fail);
		}
		finishLater();
	}

	private void finishLater() {
		changeState(DONE);
		if (pullDownY == 0 && pullUpY == 0) {
			changeState(INIT);
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, FINISH_DELAY);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			if (refreshStateTextView != null) {
				refreshStateTextView.setText(R.string.pull_to_refresh);
			}
			if (loadStateTextView != null) {
				loadStateTextView.setText(R.string.pullup_to_load);
			}
			break;
		case RELEASE_TO_REFRESH:
			if (refreshStateTextView != null) {
				refreshStateTextView.setText(R.string.release_to_refresh);
			}
			break;
		case REFRESHING:
			if (refreshStateTextView != null) {
				refreshStateTextView.setText(R.string.refreshing);
			}
			break;
		case RELEASE_TO_LOAD:
			if (loadStateTextView != null) {
				loadStateTextView.setText(R.string.release_to_load);
			}
			break;
		case LOADING:
			if (loadStateTextView != null) {
				loadStateTextView.setText(R.string.loading);
			}
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			canPull = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			canPull = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (canPull && (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)) {
				float dy = (ev.getY() - lastY) / RADIO;
				Pullable pullable = (Pullable) pullableView;
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
					pullDownY = Math.max(0, pullDownY + dy);
					pullUpY = 0;
					changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
				} else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
					pullUpY = Math.min(0, pullUpY + dy);
					pullDownY = 0;
					changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
				}
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
					// The content must not scroll or click while the layout is pulled.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				pullDownY = refreshDist;
				changeState(REFRESHING);
				requestLayout();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = -loadmoreDist;
				changeState(LOADING);
				requestLayout();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
				requestLayout();
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!isLayout && getChildCount() >= 3) {
			refreshView = getChildAt(0);
			pullableView = getChildAt(1);
			loadmoreView = getChildAt(2);
			refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
			loadStateTextView = (TextView) loadmoreView.findViewById(R.id.state_tv);
			isLayout = true;
			changeState(INIT);
		}
		if (!isLayout) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		int offset = (int) (pullDownY + pullUpY);
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
				refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(),
				loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	/**
	 * Receives the pulls released past the head or footer.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

package smartcity.view.adv;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Banner: a ViewPager that moves on to the next page every few seconds while playing.
 */
public class RollPagerView extends RelativeLayout {
	private static final int DELAY = 3000;

	private ViewPager mViewPager;
	private final Handler mHandler = new Handler();
	private boolean playing;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = mViewPager.getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
			}
			mHandler.postDelayed(this, DELAY);
		}
	};

	public RollPagerView(Context context) {
		this(context, null);
	}

	public RollPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * A looping adapter (more pages than items) starts on page 1, its first real item.
	 */
	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
		if (adapter instanceof DynamicPagerAdapter
				&& adapter.getCount() > ((DynamicPagerAdapter) adapter).getRealCount()) {
			mViewPager.setCurrentItem(1, false);
		}
	}

	public void startPlay() {
		stopTimer();
		playing = true;
		mHandler.postDelayed(next, DELAY);
	}

	public void stopTimer() {
		playing = false;
		mHandler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			startPlay();
		}
	}
}

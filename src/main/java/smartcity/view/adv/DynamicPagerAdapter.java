package smartcity.view.adv;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter that builds each page afresh with {@link #getView(ViewGroup, int)}.
 * {@link #getRealCount()} is the number of distinct items, which may be fewer than
 * {@link #getCount()} when the pager loops.
 */
public abstract class DynamicPagerAdapter extends PagerAdapter {

	public abstract View getView(ViewGroup container, int position);

	public abstract int getRealCount();

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(container, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

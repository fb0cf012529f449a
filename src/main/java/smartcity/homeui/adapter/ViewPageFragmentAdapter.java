package smartcity.homeui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are fragments added as tabs: each tab has a title, a tag, the fragment
 * class and its arguments. The fragment is created when the pager first needs the page.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
	private final Context mContext;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTabs.add(new TabInfo(title, tag, clss, args));
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	private static class TabInfo {
		final String title;
		final String tag;
		final Class<?> clss;
		final Bundle args;

		TabInfo(String title, String tag, Class<?> clss, Bundle args) {
			this.title = title;
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}
}

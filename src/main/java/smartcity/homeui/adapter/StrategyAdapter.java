package smartcity.homeui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import smartcity.live.MyFragmentPagerAdapter;

/**
 * Pages of the home strategy module (special offers, vacations): one page per given fragment, as
 * the live room's pager adapter does.
 */
public class StrategyAdapter extends MyFragmentPagerAdapter {

	public StrategyAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, new ArrayList<Fragment>(fragments));
	}
}

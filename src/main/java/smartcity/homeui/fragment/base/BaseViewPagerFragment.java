package smartcity.homeui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welnovel.R;

import smartcity.homeui.adapter.ViewPageFragmentAdapter;

/**
 * Fragment showing tabs in a ViewPager (layout base_viewpage_fragment, pager id "pager"; a tab
 * strip in the layout takes the page titles from the adapter). Subclasses add their tabs in
 * {@link #onSetupTabAdapter(ViewPageFragmentAdapter)}.
 */
public abstract class BaseViewPagerFragment extends Fragment {
	protected ViewPager mViewPager;
	protected ViewPageFragmentAdapter mTabsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_viewpage_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
		onSetupTabAdapter(mTabsAdapter);
		mViewPager.setAdapter(mTabsAdapter);
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}

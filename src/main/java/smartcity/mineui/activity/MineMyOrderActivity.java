package smartcity.mineui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.welnovel.R;

import smartcity.mineui.fragments.AllFragment;
import smartcity.mineui.fragments.FootFragment;
import smartcity.mineui.fragments.HotelFragment;
import smartcity.mineui.fragments.NativeFragment;
import smartcity.mineui.fragments.OrderBaseFragment;
import smartcity.mineui.fragments.TicketFragment;

/**
 * 我的订单: the order tabs (all, tickets, hotels, foot, native) over a pager. All loads itself; the
 * others load when their tab is first shown. A row opens the order's web page (request 100), and
 * coming back reloads that tab, since the order may have been paid or cancelled there.
 */
public class MineMyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private final OrderBaseFragment[] fragments = { new AllFragment(), new TicketFragment(),
			new HotelFragment(), new FootFragment(), new NativeFragment() };
	private final int[] tabs = { R.id.btn_all, R.id.btn_ticket, R.id.btn_hotel, R.id.btn_foot, R.id.btn_native };
	private final boolean[] loaded = { true, false, false, false, false };
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_my_order);
		setTextName("我的订单");
		for (int id : tabs) {
			findViewById(id).setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.vp_order);
		pager.setOffscreenPageLimit(fragments.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				fragments[position] = (OrderBaseFragment) item;
				return item;
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		pager.addOnPageChangeListener(this);
		findViewById(tabs[0]).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v.getId() == tabs[i]) {
				pager.setCurrentItem(i);
				return;
			}
		}
		super.onClick(v);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			findViewById(tabs[i]).setSelected(i == position);
		}
		if (!loaded[position]) {
			loaded[position] = true;
			fragments[position].firstLoadData();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			fragments[pager.getCurrentItem()].ReloadData();
		}
	}
}

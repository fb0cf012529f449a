/*
 * Shows a four-page swipe guide whose pages share one layout and differ only in their image, with
 * dot indicators that follow the selected page. On the last page the dots give way to a button.
 * Depending on the "num" extra, that button either opens MainTabActivity with the city and type
 * from the launching intent or just closes the guide. Page views are built once in onCreate and
 * handed to the pager by GuidePageAdapter, which adds and removes those same view objects.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welnovel.R;

import java.util.ArrayList;

import smartcity.tabactivity.MainTabActivity;

public class StorytellingActivity extends Activity {

	private ViewPager viewPager; // viewpager对象
	private ViewGroup main;
	private LinearLayout ll_point_container; // 底部小点的图片
	private Button bt_exper_immed; // 立即体验按钮

	private ArrayList<View> pageViews; // 界面集合

	// 表示当前显示那个界面
	private ImageView iv_point_1;
	private ImageView iv_point_2;
	private ImageView iv_point_3;
	private ImageView iv_point_4;
	/**
	 * Taken from the "num" extra with default 0; 0 makes the button open MainTabActivity, and any
	 * other value only closes this screen.
	 */
	int num;
	private String selectCity;
	/**
	 * From the "type" extra with default 0, passed on unchanged to MainTabActivity.
	 */
	private int type = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		num = getIntent().getIntExtra("num", 0);
		type = getIntent().getIntExtra("type", 0);
		selectCity = getIntent().getStringExtra("selectCity");
		// Must come before setContentView later in this method; requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = getLayoutInflater();
		// The order of this list is the page order, so index 3 is the last page, the one that
		// shows the button.
		pageViews = new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.trackone, null);
		View view2 = inflater.inflate(R.layout.trackone, null);
		View view3 = inflater.inflate(R.layout.trackone, null);
		View view4 = inflater.inflate(R.layout.trackone, null);
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);
		// The layout is inflated detached and set as content only later, so every lookup goes
		// through main.findViewById.
		main = (ViewGroup) inflater.inflate(R.layout.trackhelp, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		ll_point_container = (LinearLayout) main
				.findViewById(R.id.ll_point_container);
		iv_point_1 = (ImageView) main.findViewById(R.id.iv_point_1);
		iv_point_2 = (ImageView) main.findViewById(R.id.iv_point_2);
		iv_point_3 = (ImageView) main.findViewById(R.id.iv_point_3);
		iv_point_4 = (ImageView) main.findViewById(R.id.iv_point_4);

		bt_exper_immed = (Button) main.findViewById(R.id.bt_exper_immed);
		ImageView imgIv1 = (ImageView) view1.findViewById(R.id.img1);
		ImageView imgIv2 = (ImageView) view2.findViewById(R.id.img1);
		ImageView imgIv3 = (ImageView) view3.findViewById(R.id.img1);
		ImageView imgIv4 = (ImageView) view4.findViewById(R.id.img1);

		imgIv1.setImageResource(R.drawable.flash_img_1);
		imgIv2.setImageResource(R.drawable.flash_img_2);
		imgIv3.setImageResource(R.drawable.flash_img_3);
		imgIv4.setImageResource(R.drawable.flash_img_4);

		bt_exper_immed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (num == 0) {

					Intent intent = new Intent();
					// CLEAR_TOP removes activities above an existing MainTabActivity in the task
					// instead of stacking another copy; finish then drops the guide.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(StorytellingActivity.this,
							MainTabActivity.class);
					intent.putExtra("selectCity", selectCity);
					intent.putExtra("type", type);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});


		setContentView(main);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages 0 to 2 show the dots with only the matching one checked and hide the
				// button; page 3 hides the dots and shows the button. Swiping back from page 3
				// restores the dots through the case 2 branch.
				switch (position) {
				case 0:
					ll_point_container.setVisibility(View.VISIBLE);
					bt_exper_immed.setVisibility(View.GONE);
					iv_point_1.setImageResource(R.drawable.splash_point_checked);
					iv_point_2
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_3
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_4
							.setImageResource(R.drawable.splash_point_nochecked);
					break;
				case 1:
					ll_point_container.setVisibility(View.VISIBLE);
					bt_exper_immed.setVisibility(View.GONE);
					iv_point_1
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_2.setImageResource(R.drawable.splash_point_checked);
					iv_point_3
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_4
							.setImageResource(R.drawable.splash_point_nochecked);
					break;
				case 2:
					ll_point_container.setVisibility(View.VISIBLE);
					bt_exper_immed.setVisibility(View.GONE);
					iv_point_1
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_2
							.setImageResource(R.drawable.splash_point_nochecked);
					iv_point_3.setImageResource(R.drawable.splash_point_checked);
					iv_point_4
							.setImageResource(R.drawable.splash_point_nochecked);
					break;
				case 3:
					ll_point_container.setVisibility(View.GONE);
					bt_exper_immed.setVisibility(View.VISIBLE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 指导页面数据适配器
	class GuidePageAdapter extends PagerAdapter {

		/**
		 * Pages are fixed views from pageViews, so getCount is 4 and each item's key object is its
		 * own view, which is why isViewFromObject compares identity.
		 */
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the view at the same index that instantiateItem added, so the page can be added
		 * again when it comes back into range.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Nothing is saved, and restoreState ignores what it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
}

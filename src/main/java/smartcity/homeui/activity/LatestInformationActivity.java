/*
 * Hosts LatestInforViewPagerFragment in R.id.main_content and hands it the "currentCity" extra
 * from the launching Intent; the activity itself handles only the back tap.
 */
package smartcity.homeui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;

import smartcity.homeui.fragment.LatestInforViewPagerFragment;

/**
 * 首页 - 最新消息
 */
public class LatestInformationActivity extends FragmentActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView title_name;
	// 当前城市
	private String currentCity;
	private FragmentManager mFragmentManager;
	/**
	 * Tag given in the transaction below, so findFragmentByTag with this value returns the hosted
	 * fragment.
	 */
	static final String LATEST_NEWS = "latest_news";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_latestinformation);
		currentCity = getIntent().getStringExtra("currentCity");
		Log.e("接收到的当前城市是:", currentCity);
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);

		mFragmentManager = getSupportFragmentManager();
		// This runs on every onCreate, including recreation, so a fragment restored into
		// main_content is swapped for a new one built from the current Intent.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		//切换到最新消息
		ft.replace(R.id.main_content, LatestInforViewPagerFragment.newInstance(currentCity),LATEST_NEWS);
		// commit only schedules the transaction; the fragment is attached later on the main
		// thread, not before this line returns.
		ft.commit();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;

		default:
			break;
		}
	}

}

/*
 * Hosts four tabs (HOME, BUSINESS, FINDING, MINE). Each tab runs an activity from an Intent built
 * in onCreate, and the selected city is passed along when one is given. The tab strip is driven by
 * four custom buttons: each swich method marks one button selected, clears the other three and
 * switches the TabHost by tag, so the button state and the current tab stay in step. initIntent
 * assigns mTabHost, so it must run before any tab switch. A broadcast with action fINISH_ACTIVITY
 * finishes this activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package smartcity.tabactivity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import smartcity.findingui.FindingActivity;
import smartcity.homeui.activity.HomeActivity;
import smartcity.homeui.activity.LocalaEventActivity;
import cn.welnovel.act.MineActivity;

public class MainTabActivity extends TabActivity implements View.OnClickListener {

	private TabHost mTabHost;
	
	private Button  homeBtn,businessBtn,findingBtn,mineBtn;
	
	private Intent  homeIntent,businessIntent,findIntent,mineIntent;
	
	public static String fINISH_ACTIVITY = "com.area.finish_activity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		
		// Both values come from the launching intent; type defaults to 0 when absent.
		String selectCity = getIntent().getStringExtra("selectCity");
		
		int type = getIntent().getIntExtra("type", 0);
		
		homeIntent = new Intent(this,HomeActivity.class);
		businessIntent = new Intent(this, LocalaEventActivity.class);
		findIntent = new Intent(this, FindingActivity.class);
		mineIntent =  new Intent(this, MineActivity.class);
		// The extras are added only for a non-empty city. Home gets the city and the type, finding
		// gets the city, business gets it under the key "currentCity", and mine gets nothing. They
		// must be set before initIntent hands these intents to the tab specs.
		if(!TextUtils.isEmpty(selectCity)){
			//传当前选中城市
			homeIntent.putExtra("selectCity", selectCity);
			homeIntent.putExtra("type", type);
			
			findIntent.putExtra("selectCity", selectCity);
			businessIntent.putExtra("currentCity", selectCity);
		}
		
		homeBtn = (Button) findViewById(R.id.tab_homeActivity_rb_home);
		businessBtn = (Button) findViewById(R.id.tab_homeActivity_rb_business);
		findingBtn = (Button) findViewById(R.id.tab_homeActivity_rb_finding);
		mineBtn = (Button) findViewById(R.id.tab_homeActivity_rb_mine);
		// For example, a width of 480 or less shrinks all four labels to size 11, while 720 keeps
		// the layout's own size.
		if(Config.deviceWidth <=480){
			homeBtn.setTextSize(11);
			businessBtn.setTextSize(11);
			findingBtn.setTextSize(11);
			mineBtn.setTextSize(11);
		}
		
		// Must come before setCurrentTabByTag below, because this is where mTabHost is assigned.
		initIntent();
		
		homeBtn.setOnClickListener(this);
		businessBtn.setOnClickListener(this);
		findingBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);
		
		// Starts on HOME, matching the button selected on the next line.
		mTabHost.setCurrentTabByTag("HOME");
        homeBtn.setSelected(true);
        
        regist();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The default -1 and 0 leave the tab unchanged. 1 selects home, and any other positive
		// value, such as 2 or 4, selects mine.
		int selectedIndex = intent.getIntExtra("selectedIndex", -1);
		if(mTabHost != null){
			if(selectedIndex > 0){
				if(selectedIndex == 1)
					swichHome();
				else
					swichMine();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_homeActivity_rb_home:
			swichHome();
			break;

		case R.id.tab_homeActivity_rb_business:
			swichBusiness();
			break;
			
		case R.id.tab_homeActivity_rb_finding:
			swichFind();
			break;
			
		case R.id.tab_homeActivity_rb_mine:
			swichMine();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Tabs are added in this order. Their tags must match the strings used by the swich methods,
	 * or setCurrentTabByTag finds no tab. Only HOME gets the focused icon variant.
	 */
	private void initIntent(){
		mTabHost =  getTabHost();
		TabHost localTabHost = mTabHost;
		localTabHost.addTab(buildTabSpec("HOME", "首页", R.drawable.home_fouce,
				homeIntent));
		localTabHost.addTab(buildTabSpec("BUSINESS", "活动", R.drawable.business_unfouce,
				businessIntent));
		localTabHost.addTab(buildTabSpec("FINDING", "发现", R.drawable.find_unfouce,
				findIntent));
		localTabHost.addTab(buildTabSpec("MINE", "我的", R.drawable.mine_unfouce,
				mineIntent));
	}
	
	
	/**
	 * The indicator shows the label with the icon. The content intent is launched as the tab's
	 * activity.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String label, int resIcon,
			final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	private void swichMine(){
		homeBtn.setSelected(false);
		businessBtn.setSelected(false);
		findingBtn.setSelected(false);
		mineBtn.setSelected(true);
		mTabHost.setCurrentTabByTag("MINE");
	}
	
	private void swichBusiness(){
		homeBtn.setSelected(false);
		businessBtn.setSelected(true);
		findingBtn.setSelected(false);
		mineBtn.setSelected(false);
		mTabHost.setCurrentTabByTag("BUSINESS");
	}
	
	private void swichFind(){
		homeBtn.setSelected(false);
		businessBtn.setSelected(false);
		findingBtn.setSelected(true);
		mineBtn.setSelected(false);
		mTabHost.setCurrentTabByTag("FINDING");
	}
	
	private void swichHome(){
		homeBtn.setSelected(true);
		businessBtn.setSelected(false);
		findingBtn.setSelected(false);
		mineBtn.setSelected(false);
		mTabHost.setCurrentTabByTag("HOME");
	}
	
	/**
	 * Only the fINISH_ACTIVITY action is registered, so any matching broadcast closes the whole
	 * tab host.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(fINISH_ACTIVITY)) {
				finish();
			}
		}
	};
	public void regist() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(fINISH_ACTIVITY);
		registerReceiver(receiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver)
			unregisterReceiver(receiver);
	}
}

/*
 * Sets up the air-ticket search form, with back, call and home buttons, date fields,
 * passenger-count buttons and tappable from/to city rows. Buttons, date fields and city rows all
 * register this activity as their click listener. handleActivityResult puts a chosen city name and
 * its pinyin into the from or to labels, picked by the result code.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

/**
 * 
 * 搜索机票
 *
 */
public class AirTicketSearchActivity extends Activity implements OnClickListener {

	/**
	 * The four city labels are kept as fields because handleActivityResult fills them after the
	 * layout is built.
	 */
	private TextView tv_cityFrom;

	private TextView tv_cityFromPinyin;

	private TextView tv_cityTo;

	private TextView tv_cityToPinyin;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_search);

		findViews();
	}

	private void findViews(){
		// 回退
		Button bt_back = (Button) findViewById(R.id.ticketSearchActivity_bt_back);
		bt_back.setOnClickListener(this);
		// 电话
		Button bt_call = (Button) findViewById(R.id.ticketSearchActivity_bt_call);
		bt_call.setOnClickListener(this);
		// 首页
		Button bt_home = (Button) findViewById(R.id.ticketSearchActivity_bt_home);
		bt_home.setOnClickListener(this);
		// 选择城市
		tv_cityFrom = (TextView) findViewById(R.id.ticketSearchActivity_tv_fromCity);
		tv_cityFromPinyin = (TextView) findViewById(R.id.ticketSearchActivity_tv_fromCityCharactor);
		tv_cityTo = (TextView) findViewById(R.id.ticketSearchActivity_tv_to);
		tv_cityToPinyin = (TextView) findViewById(R.id.ticketSearchActivity_tv_toCharactor);
		// 选择日期
		TextView tv_fromDate = (TextView) findViewById(R.id.ticketSearchActivity_tv_fromDate);
		tv_fromDate.setOnClickListener(this);
		TextView tv_toDate = (TextView) findViewById(R.id.ticketSearchActivity_tv_toDate);
		tv_toDate.setOnClickListener(this);
		// 选择人数
		Button button = (Button) findViewById(R.id.ticketSearchActivity_bt_num_man);
		Button button1 = (Button) findViewById(R.id.ticketSearchActivity_bt_num_children);
		// 开始搜索
		Button bt_commit = (Button) findViewById(R.id.ticketSearchActivity_bt_commit);
		bt_commit.setOnClickListener(this);
		
		// The rows around the cities and dates also take clicks, so a tap anywhere in a row
		// reaches onClick.
		LinearLayout layout_fromCity = (LinearLayout) findViewById(R.id.ticketSearchActivity_layout_fromCity);
		layout_fromCity.setOnClickListener(this);
		LinearLayout layout_toCity = (LinearLayout) findViewById(R.id.ticketSearchActivity_layout_toCity);
		layout_toCity.setOnClickListener(this);
		LinearLayout layout_fromDate = (LinearLayout) findViewById(R.id.ticketSearchActivity_layout_fromDate);
		layout_fromDate.setOnClickListener(this);
		LinearLayout layout_toDate = (LinearLayout) findViewById(R.id.ticketSearchActivity_layout_toDate);
		layout_toDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		default:
			break;
		}
	}
	
	/**
	 * A public method, not the Activity result callback, so results reach it only when other code
	 * calls it; the resultCode, not requestCode, chooses the side, and data must be non-null when
	 * a code matches.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode== Config.SEARCH_CHOOSE_CITY_FROM){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityFrom.setText(city);
			tv_cityFromPinyin.setText(cityPinyin);
		}else if(resultCode== Config.SEARCH_CHOOSE_CITY_TO){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityTo.setText(city);
			tv_cityToPinyin.setText(cityPinyin);
		}
	}
}

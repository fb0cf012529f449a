/*
 * Screen for choosing an airport: onCreate inflates the layout, init looks up the back button,
 * domestic-ticket label, search box and list, and initData attaches the shared click listener and
 * the item listener to them. init must run before initData because initData uses the views that
 * init stores.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

/**
 *选择机场
 *
 */
public class SelectAirportActivity extends Activity {
	private Button backBtn;//返回按钮
	private TextView inlandTicketBtn;//国内机票按钮
	private EditText searchEditText;//搜索机场
	private ListView airportListView;//机场ListView
	
	
	//按钮点击监听事件
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both views given this listener share it and are told apart by view id; only the back
			// button id has a case here.
			switch (v.getId()) {
			case R.id.select_airport_back:// 返回按钮
				finish();// 销毁此 Activity
				break;
			}
		}
	};
	
	//机场ListView Item 点击监听事件
		private AdapterView.OnItemClickListener MyItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_airport);
		init();
		initData();
	}
	
	/**
	 * 初始化信息
	 */
	public void init(){
		// Each cast assumes the view type declared in the layout; a mismatch throws
		// ClassCastException here.
		backBtn = (Button) findViewById(R.id.select_airport_back);
		inlandTicketBtn = (TextView) findViewById(R.id.inland_ticket);
		searchEditText = (EditText) findViewById(R.id.search_edit);
		airportListView = (ListView) findViewById(R.id.airport_ListView);
	}
	/**
	 * 初始化数据
	 */
	public void initData(){
		backBtn.setOnClickListener(MyOnClickListener);
		inlandTicketBtn.setOnClickListener(MyOnClickListener);
		airportListView.setOnItemClickListener(MyItemClickListener);
	}

}

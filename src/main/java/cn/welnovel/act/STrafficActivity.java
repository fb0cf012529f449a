/*
 * Displays traffic details handed over by the previous screen: onCreate reads the "title" and
 * "traffic" string extras from the starting Intent and shows them in two text views.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;

public class STrafficActivity extends Activity{
	private TextView title,strtv;
	private String titlestr,tvStr;
	/**
	 * Closes this screen. It takes a View so it can be used as a click handler.
	 */
	public void fanhui(View view){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.straffic);
		
		title = (TextView) findViewById(R.id.title);
		strtv = (TextView) findViewById(R.id.strtv);
		
		// 获取从上一个Activity传递过来的数据
		Intent intent = this.getIntent();
		
		titlestr = intent.getStringExtra("title");
		tvStr = intent.getStringExtra("traffic");
		
		title.setText(titlestr);
		strtv.setText(tvStr);
	}
	
}

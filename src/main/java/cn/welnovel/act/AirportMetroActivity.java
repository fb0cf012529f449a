/*
 * Shows the airport metro screen, which is just its inflated layout; it holds no state and handles
 * no input.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.os.Bundle;

import cn.welnovel.R;

/**
 * 
 * 类描述:机场轻轨
 * 
 */
public class AirportMetroActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_metro);
	}
}

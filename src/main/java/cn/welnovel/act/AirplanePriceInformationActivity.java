/*
 * Sets up the air-price screen, with from/to city rows and a submit button that all send clicks to
 * this activity. handleActivityResult fills the city and pinyin labels picked by the result code.
 * The Back key closes the hosting parent activity instead of just this one.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

public class AirplanePriceInformationActivity extends Activity implements OnClickListener {
	
	private TextView tv_cityFrom;
	
	private TextView tv_cityFromPinyin;
	
	private TextView tv_cityTo;
	
	private TextView tv_cityToPinyin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_price);
		
		findviews();
		
	}
	
	private void findviews(){
		tv_cityFrom = (TextView) findViewById(R.id.airplanePriceActivity_tv_fromCity);
		tv_cityFromPinyin = (TextView) findViewById(R.id.airplanePriceActivity_tv_fromCityCharactor);
		tv_cityTo = (TextView) findViewById(R.id.airplanePriceActivity_tv_to);
		tv_cityToPinyin = (TextView) findViewById(R.id.airplanePriceActivity_tv_toCharactor);
		
		LinearLayout layout_fromCity = (LinearLayout) findViewById(R.id.airplanePriceActivity_layout_fromCity);
		layout_fromCity.setOnClickListener(this);
		LinearLayout layout_toCity = (LinearLayout) findViewById(R.id.airplanePriceActivity_layout_toCity);
		layout_toCity.setOnClickListener(this);
		
		Button bt_commit = (Button) findViewById(R.id.airplanePriceActivity_bt_commit);
		bt_commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		default:
			break;
		}
	}
	
	/**
	 * Called by other code rather than by Android; the PRICEINFORMATION result codes choose which
	 * pair of labels gets the "city" and "cityPinyin" extras.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode== Config.PRICEINFORMATION_CHOOSE_CITY_FROM){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityFrom.setText(city);
			tv_cityFromPinyin.setText(cityPinyin);
		}else if(resultCode== Config.PRICEINFORMATION_CHOOSE_CITY_TO){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityTo.setText(city);
			tv_cityToPinyin.setText(cityPinyin);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Matches on the key code alone, so both the press and the release of Back call finish on
		// the parent, and the event is still passed on to the default dispatch afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) getParent().finish(); // only Back leaves the air tabs
		return super.dispatchKeyEvent(event);
	}
}

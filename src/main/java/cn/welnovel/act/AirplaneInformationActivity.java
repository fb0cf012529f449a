/*
 * Sets up the air-information screen, with a domestic/foreign radio group and tappable from/to
 * city and date rows. Changing the radio choice shows a toast naming the selected kind.
 * handleActivityResult puts a chosen city and its pinyin into the from or to labels, picked by the
 * result code.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;

/**
 * 
 * 机票资讯
 *
 */
public class AirplaneInformationActivity extends Activity implements OnClickListener, RadioGroup.OnCheckedChangeListener{

	private TextView tv_cityFrom;

	private TextView tv_cityFromPinyin;

	private TextView tv_cityTo;

	private TextView tv_cityToPinyin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_inofrmation);

		findviews();
	}

	private void findviews(){
		RadioGroup group = (RadioGroup) findViewById(R.id.airplaneInformationActivity_radiogroup);
		group.setOnCheckedChangeListener(this);
		tv_cityFrom = (TextView) findViewById(R.id.airplaneInformationActivity_tv_fromCity);
		tv_cityFromPinyin = (TextView) findViewById(R.id.airplaneInformationActivity_tv_fromCityCharactor);
		tv_cityTo = (TextView) findViewById(R.id.airplaneInformationActivity_tv_to);
		tv_cityToPinyin = (TextView) findViewById(R.id.airplaneInformationActivity_tv_toCharactor);
		
		LinearLayout layout_fromCity = (LinearLayout) findViewById(R.id.airplaneInformationActivity_layout_fromCity);
		layout_fromCity.setOnClickListener(this);
		LinearLayout layout_toCity = (LinearLayout) findViewById(R.id.airplaneInformationActivity_layout_toCity);
		layout_toCity.setOnClickListener(this);
		LinearLayout layout_fromDate = (LinearLayout) findViewById(R.id.airplaneInformationActivity_layout_fromDate);
		layout_fromDate.setOnClickListener(this);
		LinearLayout layout_toDate = (LinearLayout) findViewById(R.id.airplaneInformationActivity_layout_toDate);
		layout_toDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}

	/**
	 * Called by other code rather than by Android; the resultCode chooses the side, and both
	 * branches read the "city" and "cityPinyin" extras.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode== Config.INFORMATION_CHOOSE_CITY_FROM){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityFrom.setText(city);
			tv_cityFromPinyin.setText(cityPinyin);
		}else if(resultCode== Config.INFORMATION_CHOOSE_CITY_TO){
			String city =data.getStringExtra("city");
			String cityPinyin =data.getStringExtra("cityPinyin");
			tv_cityTo.setText(city);
			tv_cityToPinyin.setText(cityPinyin);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){
		// The id is read from the group, which gives the same value as checkedId; any button other
		// than the domestic one shows the foreign toast.
		if(group.getCheckedRadioButtonId()== R.id.airplaneInformationActivity_rb_inland){
			// getParent() supplies the toast context, so this activity expects to be hosted inside
			// a parent activity.
			Toast.makeText(getParent(), "国内机票", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getParent(), "外国机票", Toast.LENGTH_SHORT).show();
		}
	}
}

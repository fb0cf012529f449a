/*
 * A weather panel for the home map. It inflates smartmap_weather_view into itself and exposes
 * setters for the weekday text, the temperature text and the weather icon resource. The getters
 * read the text back trimmed. Temperatures can be shown as a range or as one averaged value.
 */
package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;

/**
* @ClassName: SmartMapWeatherView
* @Description: 首页天气信息
* 
*/

public class SmartMapWeatherView extends RelativeLayout {

	private View mRootView;
	
	private ImageView iv_weather;
	private TextView tv_week;
	private TextView tv_tem;
	
	public SmartMapWeatherView(Context context) {
		// This constructor inflates the layout the same way as the attribute constructor.
		super(context, null);
		initView();
	}
	
	public SmartMapWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mRootView = View.inflate(getContext(), R.layout.smartmap_weather_view, this);
		tv_week = (TextView) mRootView.findViewById(R.id.tv_smartmap_week);
		tv_tem = (TextView) mRootView.findViewById(R.id.tv_smartmap_tem);
		iv_weather = (ImageView) mRootView.findViewById(R.id.iv_smartmap_weather);
	}
	
	public String getWeek () {
		// The text is trimmed, so stray spaces from setWeek do not appear in the result.
		return tv_week.getText().toString().trim();
	}
	
	public void setWeek(String week) {
		tv_week.setText(week);
	}
	
	public String getTem() {
		return tv_tem.getText().toString().trim();
	}
	
	public void setTem(String minTem, String maxTem) {
		// For example, "12" and "20" give "12°~20°".
		tv_tem.setText(minTem + "°~" + maxTem + "°");
	}
	
	public void setAverageTem(String minTem, String maxTem) {
		// Integer average truncated toward zero: "12" and "19" give 15°, "-3" and "0" give -1°;
		// non-numeric input throws NumberFormatException.
		tv_tem.setText(((Integer.parseInt(minTem) + Integer.parseInt(maxTem))/2) + "°");
	}
	
	public void setWeather(int weatherResId) {
		iv_weather.setImageResource(weatherResId);
	}

}

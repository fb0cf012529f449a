/*
 * Shows the current scenic spot on a satellite map: onCreate passes Config.scenicLat and
 * Config.scenicLng through StrUtil.GoogleToBaidu and animates the map to the resulting point.
 * Button handlers open the sign chooser or the line chooser, or close the screen, and the map view
 * receives the pause, resume and destroy calls from the matching activity callbacks.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.StrUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class StarMapActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Reused by both chooser handlers, so it holds only the most recently started intent.
	 */
	private Intent intent;
	private BaiduMap mBaiduMap;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starmap);
		
		ImageView myloc = (ImageView) findViewById(R.id.iv_myloc);
		myloc.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(StrUtil.setTitle(Config.scenicName));
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		Log.e("latlng","lat = " + Config.scenicLat);
		Log.e("latlng", "lon = " + Config.scenicLng);
		// The returned pair is read as index 0 for latitude and index 1 for longitude when
		// building the LatLng.
		double db[] = StrUtil.GoogleToBaidu(Config.scenicLat, Config.scenicLng);
		LatLng ll = new LatLng(db[0], db[1]);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}
	
	public void ChooseSigns(View v){
		intent = new Intent(this , ChooseSignsActivity.class);
		startActivity(intent);
	}
	
	public void ChooseLine(View v){
		Map<String, String> guid_sc_guidline = new HashMap<String, String>();
		guid_sc_guidline.put("guid_sc_guidline_scenicid", Config.scenicId);
		guid_sc_guidline.put("guid_sc_guidline_scenicname", Config.scenicName);
		intent = new Intent( this , ChooseLineActivity.class);
		startActivity(intent);
	}
	
	
	public void fanhui(View view){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the location icon closes this screen and returns to whichever activity opened
		// it.
		case R.id.iv_myloc:
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		// MapView needs its own lifecycle calls; without them the map keeps running in the
		// background and is not released when the screen is destroyed.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}	
}

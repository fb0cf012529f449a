/*
 * Shows one place on a Baidu map from intent extras, with a marker that opens an info window with
 * its address, phone and distance when tapped. mapIntent() reads the extras and converts lat/lon
 * with StrUtil.GoogleToBaidu into bd09. initOverlay() then places the marker at (bd09[0], bd09[1])
 * and centres the map on it, so mapIntent() must run first. The MapView follows the activity
 * lifecycle, and the marker bitmap bd is recycled on destroy.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.util.StrUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

public class MapDetailActivity extends Activity {
	private String name;
	private String dist;
	private String address;
	private String lon;
	private String lat;
	private String phone;
	private BaiduMap mBaiduMap;
	private TextView nameView;
	private MapView mMapView;
	private Marker mMarker;
	private double[] bd09 ;
	Projection projection;
	private InfoWindow mInfoWindow;
	/**
	 * Marker icon loaded when the activity object is built and reused each time initOverlay() adds
	 * the marker.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.postion);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);
		mapIntent();
		nameView = (TextView) findViewById(R.id.detail_name);
		nameView.setText(name);
		mMapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();
		
		// Zoom is set to 14 first; initOverlay() then animates only the centre to the marker.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		//定义Maker坐标点
		initOverlay();
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
		        
		        View view = getLayoutInflater().inflate(R.layout.activity_map_pop, null);
		        TextView add = (TextView) view.findViewById(R.id.overlay_address);
		        TextView tel = (TextView) view.findViewById(R.id.overlay_tel);
		        TextView dis = (TextView) view.findViewById(R.id.overlay_dis);
		        add.setText("地址："+address);
		        tel.setText("电话："+phone);
		        dis.setText("距离："+dist);
		        //获取marker坐标点 
		        LatLng ll = marker.getPosition();
		        // The info window is built from the inflated view and placed at the marker's
		        // position with a y offset of -47. Returning true consumes the tap.
		        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, null);
		        mBaiduMap.showInfoWindow(mInfoWindow);
		        return true;
			}
		});
		
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback(){
            public void onMapLoaded() {
            	Log.e("mBaiduMap", "OnMapLoadedCallback");
            	// The projection is available only after the map finishes loading, so projection
            	// stays null until this callback runs.
            	projection = mBaiduMap.getProjection();
            }
        }); 
	}
	private void mapIntent(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		dist = intent.getStringExtra("dist");
		address = intent.getStringExtra("address");
		phone= intent.getStringExtra("tel");
		lon = intent.getStringExtra("lon");
		lat = intent.getStringExtra("lat");
		// The lat and lon extras must be numeric strings, because Double.valueOf throws on null or
		// non-numeric text.
		bd09 = StrUtil.GoogleToBaidu(Double.valueOf(lat), Double.valueOf(lon));
	}
	/**
	 * 初始化覆盖物
	 */
	public void initOverlay() {
		// add marker overlay
		LatLng ll = new LatLng(bd09[0],bd09[1]);
		OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).draggable(true);
		mMarker = (Marker) (mBaiduMap.addOverlay(oo));
		// 改变成在地图可见区域的中央显示
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// clear() removes every overlay, including the marker and any info window; initOverlay()
		// then adds the marker again and re-centres the map.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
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
		// The MapView is destroyed before the shared icon bitmap is recycled, so the map is no
		// longer using it when it is freed.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		if(bd != null){
			bd.recycle();
		}
	}
	public void fanhui(View view){
		finish();
	}
}

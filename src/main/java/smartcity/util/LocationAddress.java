/*
 * Wraps Baidu location and search services and reports each result to the caller's Handler as a
 * Message: what 10 for a location fix or failure, 15 for a POI keyword search, 20 for POIs found
 * by reverse geocoding. getlocation starts the client that the constructor registered a listener
 * on. That listener writes the fix into Config fields and stops the client. Each POI search
 * creates a new PoiSearch held in mPoiSearch, and the shared listener destroys it once a result
 * arrives.
 */
package smartcity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.welnovel.global.Config;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

/** 
 * <pre>
 * Description：百度定位
 * <pre>
 */
public class LocationAddress {
	private LocationClient mlocationClient;
	public BDLocationListener myListener;
	private Context context;
	private Handler handler;
	private PoiSearch mPoiSearch;
	
	/**
	 * The LocationClient is built from the application context. The handler must be non-null
	 * before any callback fires, because every result is posted to it.
	 */
	public LocationAddress(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.mlocationClient = new LocationClient(context.getApplicationContext());
		
	    this.myListener = new MyLocationListener();  //构造百度定位
		this.mlocationClient.registerLocationListener(myListener); // 注册定位监听
	}
	
	public void getlocation(){
		LocationClientOption mOption = new LocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬
		
		//设置发起定位请求的间隔，单位ms
	    mOption.setScanSpan(3000);
		mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息			
		mOption.setOpenGps(true);
		mOption.setTimeOut(10000);
		
		mlocationClient.setLocOption(mOption);
		mlocationClient.start();// 启动定位
		mlocationClient.requestLocation();// 开始定位

	}
	
	/**
	 * <pre>
	 * Description：终止定位
	 * </pre>
	 */
	public void stopLocation(){
		if(mlocationClient != null){
			mlocationClient.stop();
		}
	}
	
	/**
	 * Reverse geocodes latlng and, on success, posts the PoiInfo list with what 20. The GeoCoder
	 * is destroyed in either callback, so each call creates a fresh instance.
	 */
	public void PoiNearbySearch(LatLng latlng){
		 ReverseGeoCodeOption reOption = new ReverseGeoCodeOption().location(latlng);// 设置反向地址编码
		 final GeoCoder coder = GeoCoder.newInstance();
		 coder.reverseGeoCode(reOption);
		 OnGetGeoCoderResultListener listener2 = new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult rr) {
				if(rr.error == SearchResult.ERRORNO.NO_ERROR){//搜索成功
						 List<PoiInfo> listinfo = rr.getPoiList();
						 Message msg = Message.obtain();
				         msg.what = 20;
				         msg.obj = listinfo;
				         handler.sendMessage(msg);
				    }
				 coder.destroy();
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				coder.destroy();
			}
		};
		coder.setOnGetGeoCodeResultListener(listener2);
		
	}
	
	/**
	 * <pre>
	 * Description：百度定位监听，收到定位结果后更新定位信息
	 * Param：公共的容器存储定位的信息（BaiduLat,BaiduLng,CITY_NAME,PROVINCE_NAME,CURR_ADDRESS）
	 * </pre>
	 */
	private class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation baidu) {
			// Both outcomes use what 10, so a receiver tells a failure apart by msg.obj being
			// null.
			if(null == baidu){
				Message msg = Message.obtain();
				msg.what = 10;
				handler.sendMessage(msg);  //定位失败
			}else{
				Log.e("Location", "handler经度Lat = " + baidu.getLatitude());
				Log.e("Location", "handler纬度Lng = " + baidu.getLongitude());
				Config.BaiduLat = baidu.getLatitude();
				Config.BaiduLng = baidu.getLongitude();
				// City keeps its previous value when the fix has none, while province and address
				// are overwritten even with null.
				if( null != baidu.getCity()){
					Config.CITY_NAME = baidu.getCity();
				}
				
				Config.PROVINCE_NAME = baidu.getProvince();
				Config.CURR_ADDRESS = baidu.getAddrStr();
				
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj = baidu;
				handler.sendMessage(msg);  //刷新定位信息
				
				stopLocation();//取消定位
			}
		}
	}
	
	
	/**
	 * Shared by every PoiSearch. Each callback destroys whatever mPoiSearch holds at that moment,
	 * and listenerFor sets that field to the instance that produced the result.
	 */
	OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			//获取Place详情页检索结果
			mPoiSearch.destroy();
		}
		
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			 // A failed search posts nothing, so no what 15 message reaches the handler in that
			 // case.
			 if(poiResult.error == SearchResult.ERRORNO.NO_ERROR){//搜索成功
					 List<PoiInfo> listinfo = poiResult.getAllPoi();
					 Message msg = Message.obtain();
			         msg.what = 15;
			         msg.obj = listinfo;
			         handler.sendMessage(msg);
			    }
			mPoiSearch.destroy();
			
		}
		
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
			mPoiSearch.destroy();
			
		}
		
	};

	/**
	 * Resetting mPoiSearch before delegating matters when a second search starts before the first
	 * returns. Without it, the first result would destroy the newer instance and leave its own
	 * instance undestroyed.
	 */
	private OnGetPoiSearchResultListener listenerFor(final PoiSearch search){
		return new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				mPoiSearch = search;
				listener.onGetPoiDetailResult(result);
			}
			
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				mPoiSearch = search;
				listener.onGetPoiResult(poiResult);
			}
			
			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {
				mPoiSearch = search;
				listener.onGetPoiIndoorResult(result);
			}
		};
	}

	/**
	 * scope is the radius around latlng and poiSize is the page capacity. Results arrive with what
	 * 15.
	 */
	public void PoiNearbySearch(int scope,LatLng latlng,String keyword,int poiSize){
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(listenerFor(mPoiSearch));
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
		.location(latlng)// 坐标
		.radius(scope).keyword(keyword).pageCapacity(poiSize));
	}
	
	public void PoiSearchInCity(String city,String keyword){
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(listenerFor(mPoiSearch));
		// An exception thrown while starting the city search is swallowed. The page capacity here
		// is fixed at 20.
		try {
			mPoiSearch.searchInCity((new PoiCitySearchOption())
			.city(city).keyword(keyword).pageCapacity(20));
		} catch (Exception e) {
		}

	}
	
	
}

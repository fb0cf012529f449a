/*
 * Obtains a location fix through the Baidu LocationClient and hands latitude and longitude back as
 * strings. The constructor creates the client on the application context and registers
 * MyLocationListener; getlocation then configures and starts it. Each fix arrives in
 * onReceiveLocation, which copies it into static fields of Config and posts the result through the
 * supplied Handler. The first non-null fix stops the client, so stopLocation is needed only to
 * abandon a request early.
 */
package smartcity.util;

import android.content.Context;
import android.os.Handler;

import cn.welnovel.global.Config;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationAddressNew {

    /**
     * Invoked only through handler.post, so it runs on the Handler's thread rather than on the SDK
     * callback thread.
     */
    private LocationResult locationResult;

    public BDLocationListener myListener;
    /**
     * 百度地图
     */
    private LocationClient mlocationClient;
    private Handler handler;

    public LocationAddressNew(Context context, Handler handler, LocationResult locationResult) {
        this.locationResult = locationResult;
        this.handler = handler;
        // 初始化定位
        mlocationClient = new LocationClient(context.getApplicationContext());
        // 设置定位回调监听
        myListener = new MyLocationListener();
        // 注册监听函数
        mlocationClient.registerLocationListener(myListener);

    }

    public void getlocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // With a repeating scan span the client keeps reporting until onReceiveLocation calls
        // stopLocation.
        option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);
        //设置是否需要地址信息
        option.setOpenGps(true);
        //设置是否使用gps
        option.setTimeOut(10000);
        mlocationClient.setLocOption(option);
        mlocationClient.start();
        mlocationClient.requestLocation();
    }

    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stop();
        }
    }

    public interface LocationResult {
        public void onLocationResult(String lat, String lon);
    }

    // 定位SDK回调类
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // 定位失败
            if (location == null) {
                // 主线程刷新UI
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        locationResult.onLocationResult(null, null);
                    }
                });
            } else {
                // These shared static fields are written before the Runnable is posted, so code
                // run from onLocationResult already finds them set for this fix.
                Config.BaiduLat = location.getLatitude();
                Config.BaiduLng = location.getLongitude();
                Config.CITY_NAME = location.getCity();
                Config.PROVINCE_NAME = location.getProvince();
                Config.CURR_ADDRESS = location.getAddrStr();


                final String lat = String.valueOf(location.getLatitude());
                final String Lng = String.valueOf(location.getLongitude());
                // 主线程刷新UI
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        locationResult.onLocationResult(lat, Lng);
                    }
                });
                // Stopping after the first successful fix turns the repeating scan into a one-shot
                // lookup.
                stopLocation();

            }

        }
    }
}

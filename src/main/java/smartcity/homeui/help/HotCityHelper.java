/*
 * Loads the hot-city list on an AsyncTask and hands it to a HotCityCallBack on the UI thread.
 * onPreExecute picks the source from the timeHot stamp and the network state. doInBackground then
 * reads the cached hotCityList string or fetches GetRegionHotList, and onPostExecute passes the
 * list on. The class shares the "hotCity" preferences file with CityListHelper but keeps its own
 * keys under the same one-day cache rule.
 */
package smartcity.homeui.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.welnovel.util.GetNetworkInfo;

import com.alibaba.fastjson.JSON;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import smartcity.bean.BaseResultBean;
import smartcity.homeui.bean.City;
import smartcity.homeui.bean.CityListBean;

public class HotCityHelper extends AsyncTask<Void, Void, List<City>> {

    private Context context;
    private HotCityCallBack hotCityCallBack;
    /**
     * Set in onPreExecute on the UI thread, before doInBackground reads it on the worker thread.
     */
    private boolean loadLocal = true;
    private SharedPreferences sp;

    public HotCityHelper(Context context, @NonNull HotCityCallBack hotCityCallBack){
        this.context = context;
        sp = context.getSharedPreferences("hotCity", Context.MODE_PRIVATE);
        this.hotCityCallBack = hotCityCallBack;
    }

    @Override
    protected void onPreExecute() {
        long  time  = sp.getLong("timeHot", -1);
        long  l     = System.currentTimeMillis();
        //加载时间一天之内只能加载一次,一天之内直接加载本地
        if((l - time) > 1000 * 60 * 60 * 24){
            loadLocal = false;
        }
        if (!GetNetworkInfo.getNetwork(context)){
            loadLocal = true;
        }
    }

    @Override
    protected List<City> doInBackground(Void... params) {
        // Both paths return an empty list rather than null when no cities are found or cached.
        return (loadLocal ? initHotCityFromLocal() : initHotCityFromNet());
    }

    private List<City> initHotCityFromLocal() {
        ArrayList<City> cities = new ArrayList<>();
        String cityListStr = sp.getString("hotCityList", "");
        if(!"".equals(cityListStr)){
            CityListBean cityListBean = JSON.parseObject(cityListStr, CityListBean.class);
            List<City> hotListCity = cityListBean.getData().getCitys();
            if(null != hotListCity){
                cities.addAll(hotListCity);
            }
        }else{
            SharedPreferences.Editor edit = sp.edit();
            // Resetting the stamp to 0 makes the next run fetch. commit writes synchronously, and
            // here it runs on the worker thread.
            edit.putLong("timeHot", 0);
            edit.commit();
        }
        return cities;
    }

    private List<City> initHotCityFromNet() {
        List<City> citys;
        try {
            String getRegionHotList = HolidayWebServiceHelper.setParams(null, "GetRegionHotList");
            String result = HolidayWebServiceHelper.get(getRegionHotList);
            if(TextUtils.isEmpty(result) && "".equals(result)){
                return initHotCityFromLocal();
            }
            BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
            // Missing, unparsable or unsuccessful answers fall back to the cache without changing
            // it.
            if(baseResultBean == null || baseResultBean.getHasData() != 1 || baseResultBean.getSuccess() != 1){
                return initHotCityFromLocal();
            }
            citys = JSON.parseObject(result, CityListBean.class).getData().getCitys();
            if(citys != null){
                SharedPreferences.Editor edit = sp.edit();
                // The raw response is kept whole so initHotCityFromLocal can parse it the same way
                // as a fresh answer.
                edit.putString("hotCityList", result);
                edit.putLong("timeHot", System.currentTimeMillis());
                edit.commit();
                return citys;
            }
        } catch (Exception e) {
            return initHotCityFromLocal();
        }

        citys = initHotCityFromLocal();
        return citys;
    }

    @Override
    protected void onPostExecute(List<City> cities) {
        // Runs on the UI thread, so the callback may update views directly.
        hotCityCallBack.onSucceed(cities);
    }

    public interface HotCityCallBack{
        void onSucceed(List<City> cities);
    }
}

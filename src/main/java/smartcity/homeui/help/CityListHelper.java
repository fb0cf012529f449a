/*
 * Returns the full city list, either from a copy cached in the "hotCity" preferences under
 * cityList or from the GetRegionList service, working synchronously in the caller's thread.
 * execute first runs onPreExecute, which picks the source from the timeCity stamp and the network
 * state, then reads the cache or fetches. A fetch that yields cities rewrites the cache and its
 * stamp. Failures fall back to the cache, so when nothing is cached the list returned is empty
 * rather than null.
 */
package smartcity.homeui.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;

import com.alibaba.fastjson.JSON;
import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smartcity.bean.BaseResultBean;
import smartcity.homeui.bean.City;
import smartcity.homeui.bean.CityListBean;

public class CityListHelper {

    private Context context;
    /**
     * true means read the cache. onPreExecute sets it false only when the stamp is older than a
     * day and a network is available.
     */
    private boolean loadLocal = true;
    private SharedPreferences sp;

    public CityListHelper(Context context){
        this.context = context;
        sp = context.getSharedPreferences("hotCity", Context.MODE_PRIVATE);
    }

    public List<City> execute(){
        onPreExecute();
        return loadLocal ? initCitysFromLocal() : initCitysFromNet();
    }

    private void onPreExecute() {
        long  time  = sp.getLong("timeCity", -1);
        long  l     = System.currentTimeMillis();
        //加载时间一天之内只能加载一次,一天之内直接加载本地
        if((l - time) > 1000 * 60 * 60 * 24){
            loadLocal = false;
        }
        // Without a network the cache is used even when stale.
        if (!GetNetworkInfo.getNetwork(context)){
            loadLocal = true;
        }
    }

    private List<City> initCitysFromLocal() {
        ArrayList<City> cities = new ArrayList<>();
        String cityListStr = sp.getString("cityList", "");
        if(!"".equals(cityListStr)){
            CityListBean cityListBean = JSON.parseObject(cityListStr, CityListBean.class);
            List<City> hotListCity = cityListBean.getData().getCitys();
            if(null != hotListCity){
                cities.addAll(hotListCity);
            }
        }else{
            // An empty cache resets the stamp to 0, so the next execute fetches instead of waiting
            // out the day.
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong("timeCity", 0);
            edit.apply();
        }
        return cities;
    }

    private List<City> initCitysFromNet() {
        List<City> citys;
        try {
            String getRegionHotList = getParams();
            String result = HolidayWebServiceHelper.get(getRegionHotList);
            if(TextUtils.isEmpty(result) && "".equals(result)){
                return initCitysFromLocal();
            }
            BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
            // An answer that lacks HasData and Success both equal to 1 falls back to the cache,
            // leaving the cache and its stamp unchanged.
            if(baseResultBean == null || baseResultBean.getHasData() != 1 || baseResultBean.getSuccess() != 1){
                return initCitysFromLocal();
            }
            citys = JSON.parseObject(result, CityListBean.class).getData().getCitys();
            if(citys != null){
                SharedPreferences.Editor edit = sp.edit();
                // The whole raw response is stored, which is why initCitysFromLocal parses it
                // again with CityListBean.
                edit.putString("cityList", result);
                edit.putLong("timeCity", System.currentTimeMillis());
                edit.apply();
                return citys;
            }
        } catch (Exception e) {
            return initCitysFromLocal();
        }

        citys = initCitysFromLocal();
        return citys;
    }

    private String getParams() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("RCode", "RCODE_PLACEHOLDER");
        obj.put("ClientType", 0);
        obj.put("Module", "SmartTour");
        obj.put("Method",  "GetRegionList");
        String loginUserId = Config.PREFERENCESLOGIN.read("userid");
        JSONObject Data = new JSONObject();
        Data.put("RegionKey", "");
        // UId carries the stored login user id, or an empty string when that id is empty.
        if("".equals(loginUserId)){
            Data.put("UId", "");
        }else {
            Data.put("UId", loginUserId);
        }

        obj.put("Data", Data);
        return obj.toString();
    }
}

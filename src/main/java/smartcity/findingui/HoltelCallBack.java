/*
 * Turns the raw result string into a HotelBean list with fastjson's JSONArray.parseArray, giving
 * Callback its typed result.
 */
package smartcity.findingui;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import smartcity.businessui.bean.HotelBean;
import smartcity.util.saop.Callback;

public  class HoltelCallBack extends Callback<List<HotelBean>> {
    @Override
    public List<HotelBean> onParseResponse(String result) {
        List<HotelBean> beans = JSONArray.parseArray(result,HotelBean.class);
        return beans;
    }

}

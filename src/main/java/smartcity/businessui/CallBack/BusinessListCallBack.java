/*
 * Parses a JSON array response string into a list of HotelBean objects with fastjson, as this
 * Callback's parse step.
 */
package smartcity.businessui.CallBack;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import smartcity.businessui.bean.HotelBean;
import smartcity.util.saop.Callback;

public class BusinessListCallBack extends Callback<java.util.List<HotelBean>>{

	@Override
	public List<HotelBean> onParseResponse(String result) {
		return JSONArray.parseArray(result, HotelBean.class);
	}

}

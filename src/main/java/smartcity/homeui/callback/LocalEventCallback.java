/*
 * Parses a JSON array response string into a list of LocalEventBean objects with fastjson, for use
 * as a Callback result type.
 */
package smartcity.homeui.callback;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import smartcity.homeui.bean.LocalEventBean;
import smartcity.util.saop.Callback;

public class LocalEventCallback extends Callback<List<LocalEventBean>> {
    @Override
    public List<LocalEventBean> onParseResponse(String result) {
        return JSONArray.parseArray(result, LocalEventBean.class);
    }
}

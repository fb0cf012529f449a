/*
 * Parses a JSON array response string into a list of Scenic objects with fastjson, as a Callback's
 * typed result.
 */
package smartcity.homeui.callback;

import cn.welnovel.domain.Scenic;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import smartcity.util.saop.Callback;

public class SearchCallback extends Callback<List<Scenic>> {
    @Override
    public List<Scenic> onParseResponse(String result) {
        return JSONArray.parseArray(result, Scenic.class);
    }
}

/*
 * Parses a server reply that holds a JSON array into a list of OrderAll objects, using fastjson.
 */
package smartcity.mineui.NestCallBack;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import smartcity.mineui.bean.OrderAll;
import smartcity.util.saop.Callback;

public class OrderListCallback extends Callback<List<OrderAll>>{
    @Override
    public List<OrderAll> onParseResponse(String response) {
        return JSONArray.parseArray(response, OrderAll.class);
    }
}

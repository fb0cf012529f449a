/*
 * Parses a server reply as a decimal integer, for JudgeTelCallback users.
 */
package smartcity.mineui.NestCallBack;

import smartcity.util.saop.Callback;

public class JudgeTelCallback extends Callback<Integer>{

    @Override
    public Integer onParseResponse(String response) {
        return Integer.parseInt(response);
    }
}

/* Stand-in for afinal (net.tsz.afinal, not served by any registry): FinalHttp.download really downloads over HttpURLConnection. */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {
    /** Downloads url into the file at target on a background thread; the callback runs on the main thread. */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), callBack);
        handler.start();
        return handler;
    }
}

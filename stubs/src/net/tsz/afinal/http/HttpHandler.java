/* Stand-in for afinal (net.tsz.afinal, not served by any registry): FinalHttp.download really downloads over HttpURLConnection. */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download on its own thread. Progress goes out while the length is known, and once at the end with
 * current == count (count is the bytes read when the server sent no length). After stop() no further
 * callback is made.
 */
public class HttpHandler<T> {
    private final String url;
    private final File target;
    private final AjaxCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public HttpHandler(String url, File target, AjaxCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.callBack = callBack;
    }

    public void start() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        new Thread("afinal-download") {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    public void stop() {
        stopped = true;
    }

    @SuppressWarnings("unchecked")
    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code >= 300) {
                fail(new IOException("HTTP " + code), code, conn.getResponseMessage());
                return;
            }
            long count = conn.getContentLengthLong();
            long current = 0, last = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (callBack.isProgress() && count >= 0 && now - last >= callBack.getRate()) {
                        last = now;
                        loading(count, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (stopped) {
                return;
            }
            if (callBack.isProgress()) {
                loading(count < 0 ? current : count, current);
            }
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess((T) target);
                }
            });
        } catch (IOException e) {
            fail(e, 0, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void loading(final long count, final long current) {
        post(new Runnable() {
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final Throwable t, final int errorNo, final String msg) {
        post(new Runnable() {
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    /** Runs r on the main thread unless the download was stopped. */
    private void post(final Runnable r) {
        main.post(new Runnable() {
            public void run() {
                if (!stopped) {
                    r.run();
                }
            }
        });
    }
}

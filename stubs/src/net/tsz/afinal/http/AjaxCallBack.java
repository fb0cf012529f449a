/* Stand-in for afinal (net.tsz.afinal, not served by any registry): FinalHttp.download really downloads over HttpURLConnection. */
package net.tsz.afinal.http;

/** Callbacks of a request; with progress on, onLoading comes at most every rate ms and once at the end. */
public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

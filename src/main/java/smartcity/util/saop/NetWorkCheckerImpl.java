/*
 * Answers NetWorkChecker's questions by delegating to GetNetworkInfo with a stored Context, and
 * returns the wifi-only flag fixed at construction.
 */
package smartcity.util.saop;

import android.content.Context;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.util.GetNetworkInfo;

/**
 * 网络检测默认实现类
 */
public class NetWorkCheckerImpl implements NetWorkChecker {

    protected Context mContext;

    protected boolean loadOnlyWifi;

    public NetWorkCheckerImpl(boolean loadOnlyWifi, Context context) {
        this.mContext = context;
        this.loadOnlyWifi = loadOnlyWifi;
    }

    /**
     * Without a Context argument, uses the one from BMapApiDemoApp.getContext().
     */
    public NetWorkCheckerImpl(boolean loadOnlyWifi) {
        this.mContext = BMapApiDemoApp.getContext();
        this.loadOnlyWifi = loadOnlyWifi;
    }

    public boolean networkNonWifi() {
        return !GetNetworkInfo.isWifi(mContext);
    }

    @Override
    public boolean checkNetworkAvailable() {
        return GetNetworkInfo.getNetwork(mContext);
    }

    @Override
    public int networkType() {
        // Any connection that GetNetworkInfo does not report as wifi counts as NETWORK_OTHERS,
        // which callers refuse when loadOnlyWifi is true.
        return GetNetworkInfo.isWifi(mContext) ? NETWORK_WIFI : NETWORK_OTHERS;
    }

    @Override
    public boolean loadOnlyWifi() {
        return loadOnlyWifi;
    }
}

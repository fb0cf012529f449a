/* Stand-in for the Baidu location SDK (not served by any registry); see LocationClient for where a fix comes from. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

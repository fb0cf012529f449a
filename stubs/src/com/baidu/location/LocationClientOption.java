/* Stand-in for the Baidu location SDK (not served by any registry); see LocationClient for where a fix comes from. */
package com.baidu.location;

public final class LocationClientOption {
    int scanSpan;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 the client looks once a request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setTimeOut(int timeOut) {
    }
}

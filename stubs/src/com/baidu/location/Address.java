/* Stand-in for the Baidu location SDK (not served by any registry); see LocationClient for where a fix comes from. */
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;
    public final String province;

    Address(String address, String city, String province) {
        this.address = address;
        this.city = city;
        this.province = province;
    }
}

package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Portal host first, then the account patterns served by it.
final class ShanghaiPhoneRules extends ArrayList<String> {
    final RegionRules owner;

    ShanghaiPhoneRules(RegionRules owner) {
        this.owner = owner;

        add("wlan.sh.chntel.com");

        // C or c, then H or h, then nine digits, for example cH123456789.
        add("^(C|c)(H|h)[0-9]{9}$");
        add("^(W|w)(1|2|9)[0-9]{10}$");

    }

}

/*
 * Builds the ordered table of realm rule lists that PortalAuthenticator scans to choose a domain
 * for user names without one. Each region's list is built with a reference to the table that is
 * being filled, and lists are added in a fixed order.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

final class RegionRules extends ArrayList<ArrayList<String>>
{
	RegionRules()
	{
		// The order of these additions sets precedence, because the lookup returns the first list
		// with a matching pattern, so moving a list can change which domain a name gets.
		add(new BjRegionRules(this));
		add(new PhoneRules1(this));
		add(new HebeiPhoneRules(this));
		add(new ShanxiPhoneRules(this));
		add(new PhoneRules2(this));
		add(new PhoneRules3(this));
		add(new PhoneRules4(this));
		add(new PhoneRules5(this));
		add(new PhoneRules6(this));
		add(new HnRegionRules(this));
		add(new HaRegionRules(this));
		add(new JsRegionRules(this));
		add(new PhoneRules7(this));
		add(new PhoneRules8(this));
		add(new PhoneRules9(this));
		add(new PhoneRules10(this));
		add(new PhoneRules11(this));
		add(new PhoneRules12(this));
		add(new PhoneRules13(this));
		add(new PhoneRules14(this));
		add(new PhoneRules15(this));
		add(new PhoneRules16(this));
		add(new PhoneRules17(this));
		add(new GuangzhouPhoneRules(this));
		add(new YunnanPhoneRules(this));
		add(new PhoneRules18(this));
		add(new ShaanxiPhoneRules(this));
		add(new GansuPhoneRules(this));
		add(new QinghaiPhoneRules(this));
		add(new NingxiaPhoneRules(this));
		add(new XinjiangPhoneRules(this));
		add(new AmPhoneRules(this));
		add(new ShanghaiPhoneRules(this));
	}
}

/*
 * Builds the host-plus-patterns list for another portal, with the host first at index 0, then
 * anchored regexes that each accept exactly 11 digits.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Portal host first, then the account number patterns served by it.
final class NingxiaPhoneRules extends ArrayList<String> {
	final RegionRules owner;

	NingxiaPhoneRules(RegionRules owner) {
		this.owner = owner;

		add("wlan.nx.chntel.com");

		add("^189095[0-9][0-9]{4}$"); // ^189095

		add("^18995[0-4][0-9][0-9]{4}$"); // ^18995[0-4]
		add("^153095[0-9][0-9]{4}$"); // ^153095
		add("^1533792[0-9]{4}$"); // ^1533792
		add("^153495[0-9][0-9]{4}$"); // ^153495
		// Together with the next pattern, this accepts 153496 followed by 0, 1, 7, 8 or 9; a
		// seventh digit from 2 to 6 matches neither.
		add("^153496[0-1][0-9]{4}$"); // ^153496[0-1]
		add("^153496[7-9][0-9]{4}$"); // ^153496[7-9]
		add("^153789[0-9][0-9]{4}$"); // ^153789
		add("^15379[5-6][0-9][0-9]{4}$"); // ^15379[5-6]
		add("^180095[0-9][0-9]{4}$"); // ^180095
		add("^18095[1-5][0-9][0-9]{4}$"); // ^18095[1-5]
		add("^133095[0-9][0-9]{4}$"); // ^133095
		add("^133235[0-9][0-9]{4}$"); // ^133235
		add("^133695[0-9][0-9]{4}$"); // ^133695
		add("^133895[0-9][0-9]{4}$"); // ^133895
		add("^181095[0-9][0-9]{4}$"); // ^181095
		add("^18195[0-5][0-9][0-9]{4}$"); // ^18195[0-5]

	}

}

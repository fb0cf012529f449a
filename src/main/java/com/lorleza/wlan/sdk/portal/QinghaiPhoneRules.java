/*
 * Builds the host-plus-patterns list for another portal, with the host at index 0 and anchored
 * 11-digit regexes after it, grouped by their leading three digits.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Portal host first, then the account number patterns served by it.
final class QinghaiPhoneRules extends ArrayList<String> {
	final RegionRules owner;

	QinghaiPhoneRules(RegionRules owner) {
		this.owner = owner;

		add("wlan.qh.chntel.com");

		add("^189097[0-9][0-9]{4}$"); // ^189097
		add("^189195[8-9][0-9]{4}$"); // ^189195[8-9]
		add("^18935[5-6][0-9][0-9]{4}$"); // ^18935[5-6]
		add("^189468[0-9][0-9]{4}$"); // ^189468
		add("^18997[0-4][0-9][0-9]{4}$"); // ^18997[0-4]

		add("^153097[0-9][0-9]{4}$"); // ^153097
		// The seventh digit is fixed at 1 only; the neighbouring prefix 1533792 is listed in
		// NingxiaPhoneRules instead.
		add("^1533791[0-9]{4}$"); // ^1533791
		add("^153497[0-9][0-9]{4}$"); // ^153497
		add("^153529[0-9][0-9]{4}$"); // ^153529

		add("^180097[0-9][0-9]{4}$"); // ^180097
		add("^180957[0-9][0-9]{4}$"); // ^180957
		// Covers 180970 through 180974, so 18097412345 matches but 18097512345 does not.
		add("^18097[0-4][0-9][0-9]{4}$"); // ^18097[0-4]

		add("^133097[0-9][0-9]{4}$"); // ^133097
		add("^133276[0-9][0-9]{4}$"); // ^133276
		add("^133697[0-9][0-9]{4}$"); // ^133697
		add("^133897[0-9][0-9]{4}$"); // ^133897

		add("^181097[0-9][0-9]{4}$"); // ^181097
		add("^181957[0-9][0-9]{4}$"); // ^181957
		add("^18197[0-4][0-9][0-9]{4}$"); // ^18197[0-4]

	}

}

/*
 * Builds a list whose index 0 is the portal host and whose later entries are anchored regexes,
 * each matching one 11-digit account prefix range.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Portal host first, then the account number patterns served by it.
final class AmPhoneRules extends ArrayList<String> {
	final RegionRules owner;

	AmPhoneRules(RegionRules owner) {
		this.owner = owner;

		add("wlan.am.chntel.com");

		// 18948681234 matches: 189486, then 8, then four digits.
		add("^189486[8-9][0-9]{4}$"); // ^189486[8-9]

		add("^153381[5-7][0-9]{4}$"); // ^153381[5-7]
		add("^153448[0-9][0-9]{4}$"); // ^153448

		add("^153635[0-9][0-9]{4}$"); // ^153635
		add("^153843[4-6][0-9]{4}$"); // ^153843[4-6]

		add("^180638[0-9][0-9]{4}$"); // ^180638
		add("^180639[0-1][0-9]{4}$"); // ^180639[0-1]

		add("^153637[0-9][0-9]{4}$"); // ^153637
		add("^180636[0-9][0-9]{4}$"); // ^180636

	}

}

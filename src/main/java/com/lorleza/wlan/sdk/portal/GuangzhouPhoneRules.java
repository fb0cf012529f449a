/*
 * Builds the host-plus-patterns list for another portal; the host is added first so it sits at
 * index 0, and each pattern matches an 11-digit account number by its first six or seven digits.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Portal host first, then the account number patterns served by it.
final class GuangzhouPhoneRules extends ArrayList<String> {
	final RegionRules owner;

	GuangzhouPhoneRules(RegionRules owner) {
		this.owner = owner;

		add("wlan.gz.chntel.com");

		add("^189085[0-9][0-9]{4}$");// 189085
		add("^189320[0-9][0-9]{4}$");// 189320
		add("^189344[0-9][0-9]{4}$");// 189344
		// The bracketed fifth digit spans two prefixes, so 18984xx and 18985xx both match, e.g.
		// 18985001234.
		add("^1898[4-5][0-9][0-9][0-9]{4}$");// 18984-5

		add("^153085[0-9][0-9]{4}$");// 153085
		add("^15329[0-9][0-9][0-9]{4}$");// 15329
		// Seven fixed digits leave only four free, so 15331321234 matches.
		add("^1533132[0-9]{4}$");// 1533132
		add("^15338[5-6][0-9][0-9]{4}$");
		add("^153395[0-9][0-9]{4}$");// 153395
		add("^15348[5-6][0-9][0-9]{4}$");

		add("^180085[0-9][0-9]{4}$");// 180085
		add("^18076[0-2][0-9][0-9]{4}$");
		add("^18083[1-6][0-9][0-9]{4}$");
		add("^18084[1-5][0-9][0-9]{4}$");
		add("^18085[0-9][0-9][0-9]{4}$");// 18085
		add("^180896[0-9][0-9]{4}$");// 180896
		add("^18096[0-1][0-9][0-9]{4}$");

		add("^133085[0-9][0-9]{4}$");// 133085
		add("^133104[0-9][0-9]{4}$");// 133104
		add("^133107[0-9][0-9]{4}$");// 133107
		add("^13312[2-4][0-9][0-9]{4}$");
		add("^133144[0-9][0-9]{4}$");// 133144
		// The range sits in the fourth digit, so 133296 and 133396 are both covered.
		add("^133[2-3]96[0-9][0-9]{4}$");
		add("^13368[5-6][0-9][0-9]{4}$");
		add("^133785[0-9][0-9]{4}$");// 133785
		add("^133796[0-9][0-9]{4}$");// 133796
		add("^133851[0-9][0-9]{4}$");// 133851
		add("^133855[0-9][0-9]{4}$");// 133855
		add("^133985[0-9][0-9]{4}$");// 133985

		add("^181085[0-9][0-9]{4}$");// 181085
		add("^181841[0-9][0-9]{4}$");// 181841
		add("^18185[0-9][0-2][0-9]{4}$");
		add("^18188[0-1][0-9][0-9]{4}$");

	}

}

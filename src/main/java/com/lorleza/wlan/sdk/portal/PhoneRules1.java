package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

/**
 * One region's (PhoneRules2..18 are the others) realm and phone-number patterns for PortalAuthenticator. This region's list is not in the tree,
 * so it stays empty (findRealmDomain skips empty lists and the default realm applies).
 */
class PhoneRules1 extends ArrayList<String>
{
	final RegionRules owner;

	PhoneRules1(RegionRules owner)
	{
		this.owner = owner;
	}
}

package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

/**
 * One region's realm and phone-number patterns for PortalAuthenticator. This region's list is not in the tree,
 * so it stays empty (findRealmDomain skips empty lists and the default realm applies).
 */
final class PhoneRules13 extends ArrayList<String>
{
	final RegionRules owner;

	PhoneRules13(RegionRules owner)
	{
		this.owner = owner;
	}
}

package com.lorleza.wlan.sdk.portal;

/** Another region's realm and phone-number patterns: not in the tree either, so empty (see PhoneRules1). */
final class PhoneRules5 extends PhoneRules1
{
	PhoneRules5(RegionRules owner)
	{
		super(owner);
	}
}

package com.lorleza.wlan.sdk.portal;

public enum PortalType {
	AccountPortal,
	TokenPortal,
	NoPortal;

	/**
	 * Return a PortalType
	 * @param name
	 * @return PortalType
	 */
	public static PortalType fromName(String name)
	{
		// Names must match exactly; unknown names throw IllegalArgumentException, null throws
		// NullPointerException.
		return Enum.valueOf(PortalType.class, name);
	}
	
	/**
	 * Returns an array containing all constants of this enum type, in the order they're declared.
	 * @return PortalType[] values
	 */
	public static PortalType[] getAll()
	{
		return values().clone();
	}
	
};

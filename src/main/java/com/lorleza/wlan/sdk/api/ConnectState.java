package com.lorleza.wlan.sdk.api;

/**
 * the Wi-Fi connection state
 */
public enum ConnectState 
{
	/** The initialize connection state of SDK */
	Initialize,
	/**
	 * Constant order is what getAll returns and fixes each ordinal; inserting a constant here
	 * shifts the ordinals after it.
	 */
	AvailableCarrier,
	AvailableCommerce,
	AvailableAll, 
	/** The free wifi state is not available */
	NotAvailable, 
	/** The free wifi state is offline */
	Offline, 
	/** The free wifi state is start connect */ 
	StartConnecting,
	/** The free wifi state is attaching */ 
	Attaching,
	/** The free wifi state is authentication */ 
	Authenticating;
	
	/**
	 * Return a connection state in the enum
	 * @param name
	 * @return ConnectState
	 */
	public static ConnectState fromName(String name)
	{
		// Case-sensitive: "Offline" resolves, "offline" throws IllegalArgumentException.
		return Enum.valueOf(ConnectState.class, name);
	}
	
	/**
	 * Returns an array containing all constants of this enum type, in the order they're declared.
	 * @return ConnectState[] values
	 */
	public static ConnectState[] getAll()
	{
		return values().clone();
	}
	
}

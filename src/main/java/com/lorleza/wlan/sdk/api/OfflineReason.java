package com.lorleza.wlan.sdk.api;

public enum OfflineReason {
	/** disconnect with the ap network without error */
	OfflineNormal,
	/** disconnect with the ap network when the network is blocked */
	OfflineNetworkBlock,
	/** disconnect with the ap network when reached data limitation */
	OfflineLimitationReached,
	OfflineCarrierPeriod;
	
	/**
	 * Return a OfflineReason
	 * @param name
	 * @return OfflineReason
	 */
	public static OfflineReason fromName(String name)
	{
		// Exact, case-sensitive name match; unknown names throw IllegalArgumentException, null
		// throws NullPointerException.
		return Enum.valueOf(OfflineReason.class, name);
	}
	
	/**
	 * Returns an array containing all constants of this enum type, in the order they're declared.
	 * @return OfflineReason[] values
	 */
	public static OfflineReason[] getAll()
	{
		// Returns a copy, in declaration order.
		return values().clone();
	}
	
}

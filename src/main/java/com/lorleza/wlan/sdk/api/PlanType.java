package com.lorleza.wlan.sdk.api;

public enum PlanType {
	TimePlan,
	FlowPlan;
	
	/**
	 * Return a PlanType
	 * @param name
	 * @return PlanType
	 */
	public static PlanType fromName(String name)
	{
		// Exact name match; "TimePlan" works, "timeplan" throws IllegalArgumentException.
		return Enum.valueOf(PlanType.class, name);
	}
	
	/**
	 * Returns an array containing all constants of this enum type, in the order they're declared.
	 * @return PlanType[] values
	 */
	public static PlanType[] getAll()
	{
		return values().clone();
	}
	
}

package com.lorleza.wlan.sdk.portal;

public enum AuthenResult {
	Success,
	Failed,
	AuthenTimeout,
	AuthenRefuse,
	AccountError,
	PasswordError,
	AccoutNotRegistered,
	ParamShortage,
	ParamIncorrect,
	InvalidIp,
	AuthenDiffer,
	AccountBeenLocked,
	TokenError,
	MobileBlacklist,
	VerificationCodeError,
	SystemFailure;

	/**
	 * Return a AuthenResult
	 * @param name
	 * @return AuthenResult
	 */
	public static AuthenResult fromName(String name)
	{
		// Exact, case-sensitive match on the constant name; an unknown name throws
		// IllegalArgumentException and null throws NullPointerException.
		return Enum.valueOf(AuthenResult.class, name);
	}
	
	/**
	 * Returns an array containing all constants of this enum type, in the order they're declared.
	 * @return AuthenResult[] values
	 */
	public static AuthenResult[] getAll()
	{
		// Callers get their own array.
		return values().clone();
	}
	
}

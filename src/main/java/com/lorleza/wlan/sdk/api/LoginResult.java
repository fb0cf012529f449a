package com.lorleza.wlan.sdk.api;

/**
 * Outcome of an engine request (register, connect, portal login, logout), handed to ResultCallback.onResult.
 */
public enum LoginResult {
	Success, Failed, AlreadyLogin, AccountError, AttachNetworkTimeout, AuthenticationFailed, BlacklistAp, Break,
	CommunicateNetworkFailed, CommunicateServerError, CommunicateServerNoNetwork, CommunicateServerTimeout,
	ConnectFreeApFailed, GetAccountFailed, InternalStorageError, InvalidCarrierId, LoginTooFrequently,
	LogoutForciblyFailed, NetworkBad, NetworkNotAvailableCurrently, NoLifetime, OfflineConditionError,
	ParametersMismatch, PortalLoginFailed, PortalTimeout, RedirectFailed, RegisterExpired, RequireRegister,
	ServerRefused, SessionExpired, TokenMismatch, UnknownReturnCode, VerificationFailed
}

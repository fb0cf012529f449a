/*
 * Kinds of stored result records; UploadTask picks one from each file's name prefix, and fromName
 * throws on unknown names.
 */
package com.lorleza.wlan.sdk.record;

public enum ResultType {
    LoginResult, LogoutResult, GenericResult, ApErrorResult;

    public static ResultType fromName(final String name) {
        return ResultType.valueOf(ResultType.class, name);
    }
    
    public static ResultType[] all() {
        // Clone for protection
        return values().clone();
    }

}

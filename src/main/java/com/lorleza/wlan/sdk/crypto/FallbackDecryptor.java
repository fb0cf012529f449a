package com.lorleza.wlan.sdk.crypto;

/**
 * Ignores all of its arguments and always returns CryptoUtils.fallback().
 */
final class FallbackDecryptor implements Decryptor {
    @Override // com.lorleza.wlan.sdk.crypto.Decryptor
    public final String decode(byte[] data, int first, int second, int third) {
        return CryptoUtils.fallback();
    }
}

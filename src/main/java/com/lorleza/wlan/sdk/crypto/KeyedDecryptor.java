package com.lorleza.wlan.sdk.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Decodes through a table entry that is chosen by the input bytes and combined with the key held
 * by this instance.
 */
final class KeyedDecryptor implements Decryptor {
    final String key;

    KeyedDecryptor(String k) {
        this.key = k;
    }

    @Override // com.lorleza.wlan.sdk.crypto.Decryptor
    public final String decode(byte[] data, int first, int second, int third) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The sum of the three chosen bytes selects the table entry, so the same three bytes
        // always select the same entry.
        int index = (data[first] + data[second] + data[third]) % CryptoUtils.table.length;
        String unscrambled = CryptoUtils.unscramble(CryptoUtils.table[index]);
        // key.getBytes() uses the platform default charset.
        byte[] encrypted = CryptoUtils.encryptBytes(key.getBytes(), CryptoUtils.decodeBase64(unscrambled.getBytes()));
        return CryptoUtils.encodeBase64(encrypted);
    }
}

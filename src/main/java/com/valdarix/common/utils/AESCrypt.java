package com.valdarix.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over UTF-8 text; the ciphertext travels as Base64 without line breaks.
 * <ul>
 * <li>key: its UTF-8 bytes, zero-padded to the next AES key size (16, 24 or 32 bytes) and cut
 * at 32, so a 12-character key is used as AES-128, a 16-character key as is and a 19-character
 * key as AES-192.</li>
 * <li>iv: its UTF-8 bytes, zero-padded or cut to the 16-byte block; a null iv is 16 zero
 * bytes.</li>
 * </ul>
 * Neither method throws: a failure (null input, text that is no Base64, wrong key, broken
 * padding) gives null.
 */
public class AESCrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BLOCK = 16;

    public static String encrypt(String data, String key, String iv) {
        try {
            // A null data, key or bad padding throws and is caught below, giving null.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            // trim drops surrounding blanks such as a trailing newline; DEFAULT also accepts
            // Base64 with line breaks.
            byte[] in = Base64.decode(data.trim(), Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        byte[] keyBytes = key.getBytes(UTF_8);
        // Counts UTF-8 bytes, not characters: 10 bytes give 16, 20 give 24, 40 are cut to 32. A
        // non-ASCII character can take three bytes.
        int keyLen = keyBytes.length <= 16 ? 16 : keyBytes.length <= 24 ? 24 : 32;
        // copyOf pads a short iv with zeros and cuts a long one to 16 bytes.
        byte[] ivBytes = iv == null ? new byte[BLOCK] : Arrays.copyOf(iv.getBytes(UTF_8), BLOCK);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(keyBytes, keyLen), "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }
}

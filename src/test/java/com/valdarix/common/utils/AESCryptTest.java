/*
 * Round-trips JSON text containing Chinese characters through AESCrypt.encrypt and decrypt with
 * several keys, with and without an IV, and checks that decrypt returns null instead of throwing
 * on input that is not its ciphertext.
 */
package com.valdarix.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {
    /**
     * Sixteen characters, the length of one AES block.
     */
    private static final String IV = "0000000000000000";

    @Test
    public void roundTripWithTheCodesKeyLengths() {
        String text = "{\"code\":\"0\",\"msg\":\"成功 ok\"}";
        String[][] keysAndIvs = {{"YOUR_API_KEY", null}, {"YOUR_AES_KEY_16B", IV}, {"AES_KEY_PLACEHOLDER", IV}};
        for (String[] k : keysAndIvs) {
            String enc = AESCrypt.encrypt(text, k[0], k[1]);
            // The output is a single line that does not show the plain text.
            assertFalse(enc.contains("\n"));
            assertFalse(enc.contains("msg"));
            assertEquals(text, AESCrypt.decrypt(enc, k[0], k[1]));
        }
        // the 19-character key is used whole, not cut to 16
        assertNull(AESCrypt.decrypt(AESCrypt.encrypt(text, "AES_KEY_PLACEHOLDER", IV), "AES_KEY_PLACEHOL", IV));
    }

    @Test
    public void garbageDecryptsToNull() {
        assertNull(AESCrypt.decrypt("<html>502 Bad Gateway</html>", "YOUR_AES_KEY_16B", IV));
        assertNull(AESCrypt.decrypt("QUJD", "YOUR_AES_KEY_16B", IV)); // Base64, not a whole block
        // A different key yields null, not wrong text.
        assertNull(AESCrypt.decrypt(AESCrypt.encrypt("x", "YOUR_AES_KEY_16B", IV), "YOUR_API_KEY", IV));
        // Null input also gives null.
        assertNull(AESCrypt.decrypt(null, "YOUR_AES_KEY_16B", IV));
    }
}

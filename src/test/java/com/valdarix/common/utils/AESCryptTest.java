package com.valdarix.common.utils;

import android.os.Looper;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTNetCallback;
import com.valdarix.common.pay.DBTNetResultBean;
import com.valdarix.common.pay.DBTPayUtil;
import com.valdarix.common.pay.ErrorCode;
import com.valdarix.stub.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {
    private static final String IV = "0000000000000000";

    @Test
    public void roundTripWithTheCodesKeyLengths() {
        String text = "{\"code\":\"0\",\"msg\":\"成功 ok\"}";
        String[][] keysAndIvs = {{"YOUR_API_KEY", null}, {"YOUR_AES_KEY_16B", IV}, {"AES_KEY_PLACEHOLDER", IV}};
        for (String[] k : keysAndIvs) {
            String enc = AESCrypt.encrypt(text, k[0], k[1]);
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
        assertNull(AESCrypt.decrypt(AESCrypt.encrypt("x", "YOUR_AES_KEY_16B", IV), "YOUR_API_KEY", IV));
        assertNull(AESCrypt.decrypt(null, "YOUR_AES_KEY_16B", IV));
    }

    /** DBTNetUtil decrypts the pay server's answer: a readable one succeeds, garbage is SERVER_ERR. */
    @Test
    public void payAnswerIsDecryptedOrRejected() throws Exception {
        Field appField = UserApp.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(UserApp.getInstance(), RuntimeEnvironment.getApplication());
        ReplacementServer server = new ReplacementServer(Integer.parseInt(System.getProperty("http.proxyPort")), (Map<String, Object>) null).start();
        try {
            assertEquals("ok", upPayResult());
            server.answerWith("/pay/upPayResult.do", "not encrypted at all");
            assertEquals(ErrorCode.SERVER_ERR.code, upPayResult());
        } finally {
            server.stop();
        }
    }

    private static String upPayResult() throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<String>();
        DBTPayUtil.upPayResult("order-1", "1", "plat-1", "google", "receipt", "msg", new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean out) {
                result.set("0".equals(out.getCode()) ? "ok" : "bad code");
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                result.set(errCode);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }
}

/*
 * Connects the SDK's payment and order-result reporting to Unity. buyProduct starts a purchase,
 * and its delegate reduces every outcome to one JSON result with code 0 or -1 plus details.
 * notifyProductResult sends the game's own result for an order and reports back the same way.
 * onActivityResult passes activity results to the SDK, which the payment flow may need.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Intent;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.pay.DBTPayInfo;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Singleton payment bridge; every result reaches VALDARIXPlug as JSON with code 0 for success and -1
 * otherwise.
 */
public class VALDARIXPay {
    private static String TAG = VALDARIXPay.class.getSimpleName();

    private static VALDARIXPay instance = null;
    private static Object lock = new Object();

    public static VALDARIXPay getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new VALDARIXPay();
                }
            }
        }
        return instance;
    }

    public void buyProduct(Activity activity, DBTPayInfo data) {
        // One map is shared by both delegate methods. prodId is put in before the purchase starts,
        // so every pay result JSON also carries the product id.
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("prodId", data.prodId);
        VALDARIXConfigure.buyProduct(activity, data, new DBTPayManager.PayDelegate() {
            @Override
            public void onPayFailed(String errorCode, String errorMsg) {
                // An SDK failure becomes code -1, with the SDK's error code and message copied as
                // they are.
                hashMap.put("code", -1);
                hashMap.put("errorCode", errorCode);
                hashMap.put("errorMsg", errorMsg);
                VALDARIXPlug.onPayResultCallback(getJsonString(hashMap));
            }

            @Override
            public void onPayComplete(String dbtOrderNo, String status) {
                // Only status "1" counts as success, and then the order number is added to the
                // result. Any other status becomes code -1, and the raw status is used as
                // errorCode.
                if (status.equals("1")) {
                    hashMap.put("code", 0);
                    hashMap.put("dbtOrderNo", dbtOrderNo);
                } else {
                    // Statuses "0", "2" and "3" each map to a fixed message. Any other status
                    // keeps this empty string as errorMsg, so
                    // {"code":-1,"errorCode":"5","errorMsg":""} can occur, though key order is up
                    // to the HashMap.
                    String statusMsg = "";
                    if (status.equals("0")) {
                        statusMsg = "未完成";
                    } else if (status.equals("2")) {
                        statusMsg = "支付失败";
                    } else if (status.equals("3")) {
                        statusMsg = "取消订单";
                    }
                    hashMap.put("code", -1);
                    hashMap.put("errorCode", status);
                    hashMap.put("errorMsg", statusMsg);
                }
                VALDARIXPlug.onPayResultCallback(getJsonString(hashMap));
            }


        });
    }

    /**
     * Sends the game's own status and message for an order number to the SDK. Unity gets
     * {"code":0} on success, or code -1 with the SDK's errorCode and errorMsg.
     */
    public void notifyProductResult(Activity activity, String dbtOrderNo, String cpResultStatus, String cpResultMsg) {
        VALDARIXConfigure.notifyProductResult(activity, dbtOrderNo, cpResultStatus, cpResultMsg, new DBTPayManager.NotifyDelegate() {
            @Override
            public void onNotifySuccess() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", 0);
                VALDARIXPlug.onNotifyResultCallback(getJsonString(hashMap));
            }

            @Override
            public void onNotifyFailed(String errorCode, String errorMsg) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("code", -1);
                hashMap.put("errorCode", errorCode);
                hashMap.put("errorMsg", errorMsg);
                VALDARIXPlug.onNotifyResultCallback(getJsonString(hashMap));
            }
        });
    }


    public void onDestory() {
    }

    /**
     * Always passes activity results on to the SDK; no check is made here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VALDARIXConfigure.onActivityResult(requestCode, resultCode, data);
    }


    private String getJsonString(HashMap<String, Object> hashMap) {
        return new Gson().toJson(hashMap);
    }
}

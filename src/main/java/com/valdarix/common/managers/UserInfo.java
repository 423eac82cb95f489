/*
 * Plain user record with public mutable fields and defaults. toString(Context) serializes it into
 * a JSON object and adds the app version, the package name, a fixed platform marker and the device
 * id.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.google.gson.Gson;

import java.util.HashMap;

@Keep
public class UserInfo {
    public String userId = "";
    public String userName = "";
    public String password = "";
    public String nickName = "";
    public String icon = "";
    public String phone = "";
    public String email = "";
    public int age = 0;
    public int gender = 0;
    public UserType type = UserType.QQ;
    public String openId = "";
    public String unionId = "";

    public int qq_vipLevel = 0;
    public int qq_yellowVipLevel = 0;

    public String city = "";
    public String province = "";
    public String country = "CN";

    public Double lon = 0d;
    public Double lat = 0d;

    // 额外信息
    public String ext = "";

    /**
     * toString sends type as its ordinal, so this order is what gets sent: TOURIST is 0, QQ 1,
     * WECHAT 2, and so on through FACEBOOK 7. Inserting or reordering constants changes the
     * numbers.
     */
    public enum UserType {
        TOURIST, QQ, WECHAT, SINA, SDK, PHONE,APP,FACEBOOK
    }

    /**
     * It builds a HashMap, so key order in the output JSON is not fixed; a null type throws
     * NullPointerException at the ordinal call.
     */
    public String toString(Context appCtx) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("userName", userName);
        hashMap.put("password", password);
        hashMap.put("nickName", nickName);
        hashMap.put("icon", icon);
        hashMap.put("phone", phone);
        hashMap.put("age", age);
        hashMap.put("gender", gender);
        hashMap.put("email", email);
        hashMap.put("type", type.ordinal());
        hashMap.put("openId", openId);
        hashMap.put("unionId", unionId);
        hashMap.put("qq_vipLevel", qq_vipLevel);
        hashMap.put("qq_yellowVipLevel", qq_yellowVipLevel);
        hashMap.put("city", city);
        hashMap.put("province", province);
        hashMap.put("country", country);
        hashMap.put("lon", lon);
        hashMap.put("lat", lat);

        hashMap.put("app_version", UserApp.getVersionName(appCtx));
        hashMap.put("app_name", UserApp.getAppPkgName(appCtx));
        hashMap.put("plat","A");
        hashMap.put("ext", ext);

        // A null device id is sent as "", so the deviceId key is always present with a string
        // value.
        String deviceID = UserApp.getDeviceId(false);
        if (null == deviceID) deviceID = "";

        hashMap.put("deviceId", deviceID);
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }
}

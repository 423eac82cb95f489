/*
 * Holds the device and app fields that DBTPayUtil.buildInBase fills before a new order is posted.
 * Gson serializes the private fields by name, so renaming a field changes the key the server
 * receives. Any field left null is omitted from the request. The getters and setters only read and
 * write the matching field.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayInBase implements Serializable{
    private  String mchId;		//本机MAC地址
    private  String imei   ;    //登录玩家的硬件信息
    private  String instVer   ;//安装的版本
    private  String androidId; //安卓ID
    private String dbtid;
    private String appVer;
    private String pkg;
    /**
     * Filled with the channel name UserApp reports.
     */
    private String chnl;
    private String model;
    /**
     * buildInBase sets this to a fixed string, not a value read from the device.
     */
    private String os;
    /**
     * The platform SDK level as text, for example "28".
     */
    private String osVer;
    /**
     * Filled from UserApp.getDeviceId(false).
     */
    private String deviceId;
    private String lang;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getInstVer() {
        return instVer;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDbtid() {
        return dbtid;
    }

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

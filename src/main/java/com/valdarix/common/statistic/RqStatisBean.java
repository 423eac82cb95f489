/*
 * Serializable holder for one statistics request: seventeen string fields, an Integer field
 * fstTime, and a list of StatisticsBean entries. Each field is private with a plain getter and
 * setter, and no method checks, converts or defaults a value, so any field never set stays null.
 * Callers fill the bean field by field before it is serialized or sent.
 */
package com.valdarix.common.statistic;

import java.io.Serializable;
import java.util.ArrayList;

public class RqStatisBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class changes, as long
     * as the changes are compatible.
     */
    private static final long serialVersionUID = 1598006517919521054L;

    private String adId;

    private String oriChnl;
    /**
     * Boxed rather than int, so an unset value stays null instead of 0.
     */
    private Integer fstTime;
    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private String deviceId;
    private String installVer;
    private String uuid;
    private String dbtid;
    private String chnl;
    private String appVer;
    private String pkg;
    private String devType;
    private String osVer;
    private String userId;
    /**
     * Declared as the concrete ArrayList, which is Serializable; serializing the bean succeeds
     * only if every StatisticsBean in the list can be serialized too.
     */
    private ArrayList<StatisticsBean> data;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getOriChnl() {
        return oriChnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public Integer getFstTime() {
        return fstTime;
    }

    public void setFstTime(Integer fstTime) {
        this.fstTime = fstTime;
    }

    public String getAdrid() {
        return adrid;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInstallVer() {
        return installVer;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDbtid() {
        return dbtid;
    }

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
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

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean.
     */
    public ArrayList<StatisticsBean> getData() {
        return data;
    }

    /**
     * Stores the reference it is given, and null is accepted.
     */
    public void setData(ArrayList<StatisticsBean> data) {
        this.data = data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

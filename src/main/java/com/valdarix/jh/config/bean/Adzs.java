/*
 * Bean for one ad slot in the config data: ids, type, banner refresh and close times, version,
 * close button, zone type and size, accepted image type, timeouts, splash options, a key, and
 * lists of per-platform IdsInfo entries and VirIds. Each field is private and has a plain getter
 * and setter with no checks, so values come back exactly as they were stored.
 */
package com.valdarix.jh.config.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Adzs {
    private String adzId;
    private String jhId;
    private int jhType;
    private double banRefreshTime;
    private double banCloseTime;
    private int adzVer;
    private int closeBtn;
    private int zoneType;
    private int zoneSize;
    private int acceptType;
    private double rotaTimeout;
    private double reqTimeout;
    private int splaClickSkip;
    private int splaMaxShowTm;
    private double spaceTime;   //两个启动页之间的时间间隔
    private double delayTime;   //启动页的展示延迟时间

    private String zkey;
    /**
     * Both lists are null until set, unlike the config classes, which start with empty lists.
     * Callers must check for null before iterating.
     */
    private List<IdsInfo> idsInfo;
    private List<VirIds> virIds;


    public void setZkey(String key) {
        zkey = key;
    }

    public String getZkey() {
        return zkey;
    }
    public void setAdzId(String id) {
        adzId = id;
    }

    public String getAdzId() {
        return adzId;
    }

    public void setJhId(String id) {
        jhId = id;
    }

    public String getJhId() {
        return jhId;
    }
    public void setJhType(int id) {
        jhType = id;
    }
    public int getJhType() {
        return jhType;
    }

    public void setBanRefreshTime(double time) {
        banRefreshTime = time;
    }

    /**
     * Boxes the primitive field into a Double, so the result is never null; an unset value reads
     * as 0.0.
     */
    public Double getBanRefreshTime() {
        return banRefreshTime;
    }

    public void setBanCloseTime(double time) {
        banCloseTime = time;
    }

    /**
     * Boxes like getBanRefreshTime: never null, and 0.0 when unset.
     */
    public Double getBanCloseTime() {
        return banCloseTime;
    }
    public void setAdzVer(int ver) {
        adzVer = ver;
    }

    public int getAdzVer() {
        return adzVer;
    }

    public void setCloseBtn(int closeBtn) {
        this.closeBtn = closeBtn;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public int getZoneType() {
        return zoneType;
    }
    public void setZoneSize(int zoneSize) {
        this.zoneSize = zoneSize;
    }

    public int getZoneSize() {
        return zoneSize;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public void setRotaTimeout(double rotaTimeout) {
        this.rotaTimeout = rotaTimeout;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public void setReqTimeout(double reqTimeout) {
        this.reqTimeout = reqTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public void setSplaClickSkip(int splaClickSkip) {
        this.splaClickSkip = splaClickSkip;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public void setSplaMaxShowTm(int splaMaxShowTm) {
        this.splaMaxShowTm = splaMaxShowTm;
    }

    public int getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getIdsInfo.
     */
    public void setIdsInfo(List<IdsInfo> idsInfo) {
        this.idsInfo = idsInfo;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    public void setSpaceTime(double spaceTime) {
        this.spaceTime = spaceTime;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public void setDelayTime(double delayTime) {
        this.delayTime = delayTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public void setVirIds(List<VirIds> virIds) {
        this.virIds = virIds;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }
}

/*
 * Bean for one platform entry of an ad slot: platform id, priority, share percent, id values, show
 * and request intervals, display limits, close button layout, ensure flag, failure and retry
 * counts, and virtual ids. Its fields parallel DAUAdPlatDistribConfig and share its starting
 * values for timesLimit, clsbtnSize and ensure.
 */
package com.valdarix.jh.config.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class IdsInfo {
    private int platformId;
    private int priority;
    private double percent;
    private String idVals;
    private double banShowTime;
    private double reqInter;
    /**
     * Unlike the other reference fields, these two strings start non-null, with four and two
     * comma-separated zeros.
     */
    private String timesLimit = "0,0,0,0";
    private int clsbtnPosition;
    private String clsbtnSize = "0,0";
    private int ensure = 0;
    private double maxReqFailTimes;
    private double retryTimes;
    /**
     * Null until setVirIds is called; no empty list is created.
     */
    private List<VirIds> virIds;

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getPercent() {
        return percent;
    }

    public void setIdVals(String idVals) {
        this.idVals = idVals;
    }

    public String getIdVals() {
        return idVals;
    }

    public void setReqInter(double reqInter) {
        this.reqInter = reqInter;
    }

    public double getReqInter() {
        return reqInter;
    }

    public void setBanShowTime(double time) {
        this.banShowTime = time;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    public void setTimesLimit(String timesLimit) {
        this.timesLimit = timesLimit;
    }

    public String getTimesLimit() {
        return timesLimit;
    }
    /**
     * The accessors say ClsBtn while the field says clsbtn. A mapper that works by bean property
     * sees clsBtnPosition, while one that works by field name sees clsbtnPosition.
     */
    public void setClsBtnPosition(int clsbtnPosition) {
        this.clsbtnPosition = clsbtnPosition;
    }

    public int getClsBtnPosition() {
        return clsbtnPosition;
    }

    public void setClsBtnSize(String clsbtnSize) {
        this.clsbtnSize = clsbtnSize;
    }

    public String getClsBtnSize() {
        return clsbtnSize;
    }

    public void setEnsure(int ensure) {
        this.ensure = ensure;
    }

    public int getEnsure() {
        return ensure;
    }

    public void setMaxReqFailTimes(double maxReqFailTimes) {
        this.maxReqFailTimes = maxReqFailTimes;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public void setRetryTimes(double retryTimes) {
        this.retryTimes = retryTimes;
    }

    public double getRetryTimes() {
        return retryTimes;
    }

    public void setVirIds(List<VirIds> virIds) {
        this.virIds = virIds;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }
}

package com.valdarix.common.statistic;

import java.io.Serializable;

/**
 * One statistics row: the count and duration of an event id + label on one day (date yyyyMMdd).
 * uuid is the row's key; upid is set when the row is taken into an upload and shared by all rows
 * of that upload, so a row with an upid that is still stored is one whose upload failed.
 * Uploaded as JSON with these field names.
 */
public class StatisticsBean implements Serializable {
    /**
     * Kept fixed so serialized beans stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String event;
    private String label;
    private String date;
    /**
     * Sort key of every query: oldest rows are taken into uploads first.
     */
    private Long tstamp;
    private Integer times;
    private Long du;
    /**
     * Queries filter on status, so a row is only found by the status it was saved with.
     */
    private Integer status;
    /**
     * App version that recorded the row; null is treated as "" by queryBuilderLastVer.
     */
    private String ver;
    /**
     * Null or "" means not yet taken into an upload; see StatisticSQLiteHelper.
     */
    private String upid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getTstamp() {
        return tstamp;
    }

    public void setTstamp(Long tstamp) {
        this.tstamp = tstamp;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getDu() {
        return du;
    }

    public void setDu(Long du) {
        this.du = du;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }
}

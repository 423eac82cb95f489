/*
 * Carries a client-side payment result to the upPayResult endpoint. DBTPayUtil.upPayResult fills
 * every field, and DBTNetUtil serializes the object with Gson. Each private field name becomes a
 * parameter key, and fields left null are dropped. The class does not extend DBTPayInBase, so no
 * device or app fields travel with it. Every value is a string, payDate included.
 */
package com.valdarix.common.pay;

public class DBTUpPayResultIn {
    // DBTID
    private String dbtid;
    // dbt订单号
    private String orderNo;
    // 支付状态
    private String payStatus;
    // 支付时间，毫秒时间戳
    private String payDate;
    //	平台订单号
    private String platOrderNo;
    //	内容文案状态
    private String resMsg;
    //	购买凭证
    private String receipt;
    //	平台标识
    private String platformVer;

    public String getDbtid() {
        return dbtid;
    }
    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    public String getPayDate() {
        return payDate;
    }
    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }
    public String getPlatOrderNo() {
        return platOrderNo;
    }
    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }
    public String getResMsg() {
        return resMsg;
    }
    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
    public String getReceipt() {
        return receipt;
    }
    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
    public String getPlatformVer() {
        return platformVer;
    }
    public void setPlatformVer(String platformVer) {
        this.platformVer = platformVer;
    }
}

/*
 * Describes one order's status as returned by the status query. Gson fills the private fields from
 * matching keys in the reply, so any key the server leaves out stays null. Instances sit in the
 * result list of DBTPayQryStatusOut.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayQryStatus implements Serializable{

    //	dbt 订单号
    private String orderNo;
    //	商品ID
    private String prodId;
    //	平台订单状态
    private String platStatus;
    //	平台订单号
    private String platOrderNo;
    //	平台状态更新时间（时间戳）
    private Long platStatusDate;

    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getProdId() {
        return prodId;
    }
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }
    public String getPlatStatus() {
        return platStatus;
    }
    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }
    public String getPlatOrderNo() {
        return platOrderNo;
    }
    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }
    /**
     * Boxed, so a reply without the date gives null here; unboxing that to long would throw
     * NullPointerException.
     */
    public Long getPlatStatusDate() {
        return platStatusDate;
    }
    public void setPlatStatusDate(Long platStatusDate) {
        this.platStatusDate = platStatusDate;
    }
    /**
     * Quotes the text fields and prints the date as its raw number, or null when absent.
     */
    @Override
    public String toString() {
        return "DBTPayQryStatus{" +
                "orderNo='" + orderNo + '\'' +
                ", prodId='" + prodId + '\'' +
                ", platStatus='" + platStatus + '\'' +
                ", platOrderNo='" + platOrderNo + '\'' +
                ", platStatusDate=" + platStatusDate +
                '}';
    }
}

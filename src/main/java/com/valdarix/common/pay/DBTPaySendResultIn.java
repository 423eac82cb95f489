package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Request of /pay/upSendResultClient.do: the game's delivery result for an order.
 */
@Keep
public class DBTPaySendResultIn implements Serializable {
    // DBTID
    private String dbtid;
    // dbt订单号
    private String orderNo;
    // CP返回的发货状态
    private String status;
    // CP返回的结果消息
    private String resMsg;

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * status and resMsg are the game's delivery result as text, passed on unchanged with no check
     * or conversion here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}

/*
 * Request body for the status query: DBTPayUtil.qryPayStatus sets dbtid to the app key and
 * orderNos to the one order number it is given.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayQryStatusIn implements Serializable{

    //	DBTID
    private String dbtid;
    // dbt订单号
    private String orderNos;

    public String getDbtid() {
        return dbtid;
    }
    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }
    public String getOrderNos() {
        return orderNos;
    }
    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

}

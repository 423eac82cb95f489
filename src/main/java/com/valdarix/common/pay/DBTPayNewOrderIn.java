/*
 * A write-only request: the setters fill private fields and nothing here reads them back. Whatever
 * serialises the request must therefore read the fields themselves, so their names must not
 * change.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

/**
 * Request of /pay/newOrder.do; the fields are sent by name.
 */
@Keep
public class DBTPayNewOrderIn extends DBTPayInBase {
    //商品Id
    private String prodId;
    //商品名称
    private String prodName;
    //商品描述
    private String body;
    //CP订单号
    private String cpOrderNo;
    //支付渠道
    private String payChnl;
    //第二渠道
    private String payChnl2;
    //货币
    private String currency;
    //货币数量
    private Float amount;
    private String payAppId;
    //支付渠道的 appKey / appId / appCpId
    private String ext1;
    private String ext2;
    private String ext3;
    private String userId;

    /**
     * Each setter replaces its field without checks; any field left unset stays null.
     */
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setPayChnl2(String payChnl2) {
        this.payChnl2 = payChnl2;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The boxed Float lets an unset amount stay null instead of defaulting to 0.
     */
    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

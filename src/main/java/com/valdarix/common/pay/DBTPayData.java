/*
 * Holds a purchase request in public fields set by the caller. DBTPayUtil.newOrder copies prodId
 * through amount into its request bean, and the remaining fields are not read on that path. The
 * boxed amount, prodType and count stay null until set.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

@Keep
public class DBTPayData {
    //商品Id（必需）
    public String prodId;
    //商品名称(必需)
    public String prodName;
    //商品描述(必需)
    public String body;
    //CP订单号(必需)
    public String cpOrderNo;
    //微信、支付宝(必需)
    public String payChnl;
    //如果有第二渠道填入
    public String payChnl2;
    //货币(必需)
    public String currency;
    //货币数量(必需)
    public Float amount;
    //产品类型，1单次(必需)
    public Integer prodType;
    //产品数量 (必需)
    public Integer count;
    //购买同步凭证(如果能同步提供)
    public String cpReceipt;
    //CP返回的支付结果状态(如果能同步提供)
    public String cpResStatus;
    //CP返回的支付结果消息(如果能同步提供)
    public String cpResMsg;
    //DBT返回的玩家订单号(如果能同步提供)
    public String orderNo;


    /**
     * Quotes the text fields but not the numeric ones; null fields print as null.
     */
    @Override
    public String toString() {
        return "DBTPayData{" +
                "prodId='" + prodId + '\'' +
                ", prodName='" + prodName + '\'' +
                ", body='" + body + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", payChnl='" + payChnl + '\'' +
                ", payChnl2='" + payChnl2 + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", prodType=" + prodType +
                ", count=" + count +
                ", cpReceipt='" + cpReceipt + '\'' +
                ", cpResStatus='" + cpResStatus + '\'' +
                ", cpResMsg='" + cpResMsg + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}

/*
 * Holds a product's id, name, description, CP order number and amount in public fields; toString
 * prints all five on one line, showing null fields as null.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

@Keep
public class DBTPayInfo {
    //商品Id（必需）
    public String prodId;
    //商品名称(必需)
    public String prodName;
    //商品描述
    public String body;
    //CP订单号(必需)
    public String cpOrderNo;
    //货币数量(必需)
    public Float amount;

    @Override
    public String toString() {
        return "DBTPayInfo [prodId=" + prodId + ", prodName=" + prodName
                + ", body=" + body + ", cpOrderNo=" + cpOrderNo + ", amount="
                + amount + "]";
    }
}

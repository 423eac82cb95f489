/*
 * Reply to the status query; result holds one DBTPayQryStatus per order and is null when the reply
 * has no result key.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DBTPayQryStatusOut extends DBTNetResultBean {
   // 返回结果
    private ArrayList<DBTPayQryStatus> result;

    public ArrayList<DBTPayQryStatus> getResult() {
        return result;
    }

    public void setResult(ArrayList<DBTPayQryStatus> result) {
        this.result = result;
    }
}

package com.valdarix.common.pay;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Common part of every pay server answer: code "0" is success, anything else an error with msg.
 */
@Keep
public class DBTNetResultBean implements Serializable {
    /**
     * Filled only by deserialisation, since there are no setters. Compare code as the string "0",
     * not as a number.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

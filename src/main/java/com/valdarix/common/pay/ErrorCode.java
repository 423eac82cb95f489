/*
 * Pairs each pay error with a string code and a Chinese message; DBTNetUtil passes code and msg
 * straight to onFailed.
 */
package com.valdarix.common.pay;

public enum ErrorCode {
    SERVER_ERR("-101","服务器错误"),
    NET_ERR("-102","网络错误"),
    PAY_CANCEL("-201","取消支付"),
    PAY_SDK_ERR("-202","支付SDK出错"),
    PAY_SDK_NOT_SUPPORT_ERR("-204","当前服务地不支持"),
    SIGN_ERR("-203","支付校验签名异常"),
    PAY_SDK_NOT_SUPPORT_SUB("-205","不支持订阅"),
    PAY_REPEATE("-206","重复购买");


    public String code;
    public String msg;

    private ErrorCode(String code, String msg){
        this.code = code;
        this.msg=msg;
    }

    /**
     * Parses the string code, so SERVER_ERR gives -101.
     */
    public int getInt(){
        return Integer.valueOf(code);
    }
}

/*
 * Builds request beans for four pay endpoints and posts each through DBTNetUtil.post to BASEURL
 * plus an endpoint path. Each method fills its bean from its arguments and UserApp, picks the
 * response class with a Gson TypeToken, and returns at once. The server's answer, or an ErrorCode,
 * reaches the callback later. Only newOrder adds the DBTPayInBase device fields through
 * buildInBase; the other three set only dbtid and their own arguments.
 */
package com.valdarix.common.pay;

import android.os.Build;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DBTPayUtil {
    private static final String BASEURL="http://pay-service.example";

    public static void newOrder(String userId, DBTPayData payData, String payAppId, DBTPayConfigIn configIn, DBTNetCallback<DBTPayNewOrderOut> callback){
        // payData must be non-null because its fields are read directly; only prodId through
        // amount are copied, so prodType, count and the receipt and result fields are not sent
        // here.
        DBTPayNewOrderIn netIn=new DBTPayNewOrderIn();
        netIn.setProdId(payData.prodId);
        netIn.setProdName(payData.prodName);
        netIn.setBody(payData.body);
        netIn.setCpOrderNo(payData.cpOrderNo);
        netIn.setPayChnl(payData.payChnl);
        netIn.setPayChnl2(payData.payChnl2);
        netIn.setCurrency(payData.currency);
        netIn.setAmount(payData.amount);
        netIn.setPayAppId(payAppId);
        // configIn is optional; without it ext1 to ext3 stay unset.
        if(configIn!=null) {
            netIn.setExt1(configIn.getAppKey());
            netIn.setExt2(configIn.getAppId());
            netIn.setExt3(configIn.getAppCpId());
        }
        netIn.setUserId(userId);
        // buildInBase returns the same object it fills, so the reassignment only keeps the
        // concrete type.
        netIn=buildInBase(netIn);
        // The anonymous TypeToken subclass keeps the full type for Gson at runtime; it must match
        // the callback's type argument.
        Type type = new TypeToken<DBTPayNewOrderOut>() {
        }.getType();
        DBTNetUtil.post(netIn, BASEURL, "/pay/newOrder.do", type, callback);
    }

    /***
     * 查询订单状态
     * @param orderNo 订单编号
     * @param callback 回调
     */
    public static void qryPayStatus(String orderNo,DBTNetCallback<DBTPayQryStatusOut> callback) {
        DBTPayQryStatusIn netIn=new DBTPayQryStatusIn();
        // dbtid is the app key UserApp reports for the current app, the same value buildInBase
        // uses.
        netIn.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        netIn.setOrderNos(orderNo);
        Type type = new TypeToken<DBTPayQryStatusOut>(){}.getType();
        DBTNetUtil.post(netIn, BASEURL, "/pay/qryOrderStatus.do", type,callback);
    }

    public static void notifyPayStatus(String orderNo, String callbackStatus,  String resMsg,DBTNetCallback<DBTNetResultBean> callback){
        DBTPaySendResultIn netIn=new DBTPaySendResultIn();
        netIn.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        netIn.setOrderNo(orderNo);
        // callbackStatus and resMsg are sent as given; the reply is checked only for code "0".
        netIn.setStatus(callbackStatus);
        netIn.setResMsg(resMsg);
        Type type = new TypeToken<DBTNetResultBean>() {
        }.getType();
        DBTNetUtil.post(netIn, BASEURL, "/pay/upSendResultClient.do", type,callback);
    }

    /**
     * Fills every DBTPayInBase field from UserApp and the platform and returns the same instance;
     * each call reads the current values afresh.
     */
    private static <T extends DBTPayInBase> T buildInBase(T base) {
        base.setAppVer(UserApp.getVersionName(UserApp.curApp()));
        base.setChnl(UserApp.getUmengChannel());
        base.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        base.setDeviceId(UserApp.getDeviceId(false));
        base.setLang(UserApp.getOsLanguage(UserApp.curApp()));
        base.setModel(UserApp.getMode());
        base.setOs("1");
        base.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        base.setPkg(UserApp.curApp().getPackageName());

        //DBT标准接口需要参数
        base.setAndroidId(UserApp.getAndroidId());
        base.setInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));
        base.setImei(UserApp.getIMEI());

        base.setMchId(UserApp.getLocalMacAddress(UserApp.curApp()));

        return base;
    }


    /**
     * 上报支付结果
     * @param dbtOrderNo      dbt订单号
     * @param payStatus       支付状态
     * @param platOrderNo     平台订单号
     * @param platformVer     平台标识
     * @param receipt         购买凭证
     * @param resMsg          结果消息
     * @param callback        回调
     */
    public static void upPayResult(String dbtOrderNo, String payStatus, String platOrderNo, String platformVer, String receipt, String resMsg, DBTNetCallback<DBTNetResultBean> callback) {
        DBTUpPayResultIn netIn = new DBTUpPayResultIn();
        netIn.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        netIn.setOrderNo(dbtOrderNo);
        netIn.setPayStatus(payStatus);
        netIn.setPlatOrderNo(platOrderNo);
        netIn.setPlatformVer(platformVer);
        netIn.setResMsg(resMsg);
        netIn.setReceipt(receipt);
        // Taken from the device clock when this method runs, as a millisecond count in text.
        netIn.setPayDate(String.valueOf(System.currentTimeMillis()));  //支付时间
        Type type=new TypeToken<DBTNetResultBean>(){}.getType();
        DBTNetUtil.post(netIn,BASEURL,"/pay/upPayResult.do",type,callback);
    }
}

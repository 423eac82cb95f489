package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.pay.DBTPayInfo;

/**
 * 支付管理的接缝类
 */
@Keep
public interface DBTPayManager {
    /**
     * 支付的回调
     */
    @Keep
    interface PayDelegate {

        /**
         * 支付成功
         */
        void onPayComplete(String status, String msg);

        /**
         * 支付错误
         *
         * @param errCode 错误码，SDK错误码
         * @param errMsg  错误信息
         */
        void onPayFailed(String errCode, String errMsg);
    }
    /**
     * Returned to the game on exit. showExit asks the game to draw its own exit screen, and onExit
     * means the SDK has shown its own.
     */
    @Keep
    interface ExitDelegate {

        /**
         * 显示退出界面
         */
        void showExit();

        /**
         * SDK带退出界面
         */
        void onExit();
    }

    /**
     * 初始化支付SDK
     *
     * @param mContext 程序的 Application
     */
    void initInApplication(Application mContext);

    /**
     * Base implementations treat this as init(act, true), so automatic login starts.
     */
    void init(Activity act);

    /**
     * 初始化支付SDK
     *
     * @param autoLogin 是否自动登录
     */
    void init(Activity act, boolean autoLogin);

    /**
     * 用户登录
     * 外部登录，第三方登录
     * @param act
     * @param delegate 登录成功回调 loginSucceed(），登录失败 回调 loginFail()
     */
    void thirdUserLogin(Activity act, LoginDelegate delegate);

    /**
     * 游戏退出
     *
     * @param act      Activity
     * @param delegate 如果支付SDK有退出界面等操作，则回调给游戏
     */
    void exit(Activity act, ExitDelegate delegate);

    /**
     * 生命周期的相关调用
     *
     * @param ctx Activity
     */
    void resume(Activity ctx);

    /**
     * Lifecycle hooks that are forwarded from the host Activity.
     */
    void pause(Activity ctx);

    void stop(Activity ctx);

    /**
     * Forwards the Activity result so SDKs that start their own Activity can finish their flow.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 有些支付渠道需要特有的标识，额外处理
     */
    int getMarketType();

    /**
     * sdk 主动拉起没检查项目
     */
    void jumpLeisureSubject();

    /**
     * 购买商品(外部接口)
     *
     * @param act         Activity，必传
     * @param payinfo     DBTPayInfo 支付参数对象，必传
     * @param payDelegate 支付的回调函数，可空
     */
    void buyProduct(Activity act, DBTPayInfo payinfo, PayDelegate payDelegate);


    /**
     * 通知订单发货状态(外部接口)
     *
     * @param dbtOrderNo  DBT订单号
     * @param resStatus   发货状态
     * @param resMsg      发货信息
     * @param delegate    通知的回调函数
     */
    void notifyProductResult(Activity act, String dbtOrderNo, String resStatus, String resMsg, NotifyDelegate delegate);

    /**
     * 向支付服务器通知支付发货状态的回调函数
     */
    @Keep
    interface NotifyDelegate {

        /**
         * 通知成功
         */
        void onNotifySuccess();

        /**
         * 通知失败
         */
        void onNotifyFailed(String errCode, String errMsg);
    }

    /**
     * Login result callback. Base code reports -1 as the code for a generic failure.
     */
    @Keep
    interface LoginDelegate {

        /**
         * 登录成功
         *
         * @param userInfo 用户信息
         */
        void onLoginSuccess(UserInfo userInfo);

        /**
         * 登录错误
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         */
        void onLoginFailed(int errCode, String errMsg);
    }

    /**
     * 实名认证接口
     *
     * @param delegate 实名认证的回调
     */
    void startCertification(CertificationDelegate delegate,int gameCert);

    /**
     * 是否需要实名认证
     *
     * @param def
     * @return
     */
    boolean needCertification(boolean def);

    /**
     * 是否限制支付
     *
     * @return
     */
    boolean isLimitPay();
}

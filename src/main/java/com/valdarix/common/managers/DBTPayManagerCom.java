/*
 * Abstract base for payment managers that tracks login state, retries login while SDK
 * initialization is incomplete, and takes a purchase through server order creation into the
 * subclass's buyPaySDK. Subclasses implement initPaySDK, loginPaySDK and exitPaySDK. They report
 * login results through loginSucceed or loginFail, which notify both the direct delegate and any
 * queued delegates. initLogin waits on isInitSuccess, which this class only ever sets to false, so
 * a subclass has to set it true. buyProduct validates input and checks purchase limits, then
 * creates the order on the main thread; notifications and status queries go through DBTPayUtil
 * callbacks.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTNetCallback;
import com.valdarix.common.pay.DBTNetResultBean;
import com.valdarix.common.pay.DBTPayConfigIn;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.pay.DBTPayNewOrderOut;
import com.valdarix.common.pay.DBTPayQryStatus;
import com.valdarix.common.pay.DBTPayQryStatusOut;
import com.valdarix.common.pay.DBTPayUtil;
import com.valdarix.common.pay.ErrorCode;
import com.valdarix.common.utils.TypeUtil;

import java.util.ArrayList;

@Keep
public abstract class DBTPayManagerCom implements DBTPayManager {

    /**
     * Last user passed to loginSucceed; thirdUserLogin hands it straight to new callers instead of
     * logging in again.
     */
    public UserInfo mUserInfo;

    protected boolean isInitSuccess = false;
    protected boolean isLoginSuccess = false;
    /**
     * Set true when a delayed retry is scheduled, and false when login gives up or goes ahead.
     */
    protected boolean isRetryLogin = false;//是否重新登录了
    protected boolean isLoginIng = false;//是否登录中
    /**
     * Incremented just before each delayed retry and reset only in initInApplication, so once it
     * reaches 3 every later initLogin fails at once until initInApplication runs again.
     */
    protected int retryLoginCount = 0; //正在登录没有初始化成功，再次重试登录的次数
    /**
     * Delegates that asked for login while one was already running; created lazily in
     * thirdUserLogin and emptied after each success or failure.
     */
    private ArrayList<LoginDelegate> loginCallbackList;//登录成功回调

    /**
     * 子类初始化 支付SDK
     */
    protected abstract void initPaySDK(Application context);

    /**
     * 子类登录 支付SDK
     */
    protected abstract void loginPaySDK(Activity act, LoginDelegate delegate);


    /**
     * Default does nothing; a subclass overrides it to start its SDK payment using the
     * server-assigned order and the info string from order creation.
     */
    protected void buyPaySDK(Activity act, DBTPayData payData, String info, PayDelegate delegate) {
    }

    /**
     * 子类游戏退出处理
     */
    protected abstract void exitPaySDK(Activity act, ExitDelegate delegate);


    @Override
    public void init(Activity act) {
        // Same as init(act, true).
        init(act, true);
    }

    @Override
    public void init(Activity act, boolean autoLogin) {
        // Passes a null delegate, so the result reaches only callbacks queued in
        // loginCallbackList.
        initLogin(act, autoLogin, null);
    }

    @Override
    public void thirdUserLogin(Activity act, LoginDelegate delegate) {
        if (loginCallbackList == null) {
            loginCallbackList = new ArrayList<>();
        }
        // Three paths: already logged in with a user and a delegate, so answer at once; login
        // running, so queue the delegate; otherwise start a new login. After a success, a null
        // delegate skips the first branch and starts a fresh login if none is running.
        if (isLoginSuccess && delegate != null && mUserInfo != null) {
            delegate.onLoginSuccess(mUserInfo);
        } else if (isLoginIng) {
            if(delegate!=null){
                loginCallbackList.add(delegate);
            }

        } else {
            initLogin(act, true, delegate);
        }
    }

    @Override
    public void initInApplication(Application context) {
        log("initInApplication");
        // Clears all login state before SDK init, so retries count from zero again.
        isInitSuccess = false;
        isLoginSuccess = false;
        isRetryLogin = false;//是否重新登录了
        isLoginIng = false;//是否登录中
        retryLoginCount = 0; //正在登录没有初始化成功，再次重试登录的次数
        initPaySDK(context);//初始化SDK
    }

    @Override
    public void resume(Activity ctx) {

    }

    @Override
    public void pause(Activity ctx) {

    }

    @Override
    public void stop(Activity ctx) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void exit(Activity act, ExitDelegate delegate) {
        log("退出游戏");
        exitPaySDK(act, delegate);
    }

    /**
     * 处理登录逻辑：SDK未初始化成功时延迟3秒重试，最多重试3次；已初始化则直接登录
     *
     * @param act
     * @param autoLogin
     * @param delegate
     */
    protected void initLogin(final Activity act, boolean autoLogin, final LoginDelegate delegate) {
        // With autoLogin false nothing happens, and isLoginIng keeps its previous value.
        if (autoLogin) {
            log("开始登录");
            // Set before the init check so that thirdUserLogin also queues callers during the
            // retry delays.
            isLoginIng = true;
            if (!isInitSuccess) {
                // Example: starting with the count at 0, three delayed retries of 3 s each raise
                // it to 3, and the fourth check fails the login about 9 s after the first call.
                if (retryLoginCount >= 3) {
                    log("重试了3次放弃重试");
                    isRetryLogin = false;
                    loginFail(delegate);
                } else {
                    isRetryLogin = true;
                    log("初始化没有成功,延迟3秒再登录");
                    // new Handler() binds to the calling thread's Looper, so initLogin must be
                    // called on a thread that has one, such as the main thread. The Runnable keeps
                    // act and delegate for the retry.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryLoginCount++;
                            initLogin(act, true, delegate);
                        }
                    }, 3000);
                }
            } else {
                isRetryLogin = false;
                // From here the subclass has to call loginSucceed or loginFail. Only those two
                // clear isLoginIng, so without one of them queued delegates wait indefinitely.
                loginPaySDK(act, delegate);
            }
        }
    }

    protected void log(String _msg) {
        UserApp.LogD("DBT-PayManager", _msg);
    }

    protected void loginSucceed(UserInfo userInfo, LoginDelegate delegate) {
        log("登陆成功");
        // State is updated before any callback runs, so a delegate that calls back into
        // thirdUserLogin sees the user as logged in.
        isLoginSuccess = true;
        isLoginIng = false;
        mUserInfo = userInfo;
        if (delegate != null) {
            delegate.onLoginSuccess(userInfo);
        }
        if (loginCallbackList != null) {
            // Queued delegates are called after the direct one, then the list is cleared so each
            // is notified once.
            for (LoginDelegate back : loginCallbackList) {
                back.onLoginSuccess(userInfo);
            }
            loginCallbackList.clear();
        }
    }

    protected void loginFail(LoginDelegate delegate) {
        // Default failure code -1.
        loginFail(-1, "登入失败", delegate);
    }

    protected void loginFail(int code, String msg, LoginDelegate delegate) {
        log("登陆失败错误码：" + code + " 错误Msg:" + msg);
        // Clears isLoginSuccess even after an earlier success, but mUserInfo keeps the previous
        // user.
        isLoginSuccess = false;
        isLoginIng = false;
        if (delegate != null) {
            delegate.onLoginFailed(code, msg);
        }
        if (loginCallbackList != null) {
            for (LoginDelegate back : loginCallbackList) {
                back.onLoginFailed(code,msg);
            }
            loginCallbackList.clear();
        }
    }

    @Override
    public void buyProduct(Activity act, DBTPayInfo payinfo, PayDelegate payDelegate) {
        // A missing or finishing activity returns silently, and no delegate callback fires.
        if (act == null || act.isFinishing()) {
            return;
        }
        if (payinfo == null) {
            throw new IllegalArgumentException("支付对象不能为空");
        }
        // isLimitPay can show a dialog or toast as a side effect; when it returns true the
        // purchase is dropped and payDelegate is never called.
        if (isLimitPay()) {
            log("未成年/试玩状态 限制购买");
        } else {
            final Activity payactivity = act;
            final PayDelegate payPayDelegate = payDelegate;
            // Only id, name, body, cpOrderNo and amount come from payinfo. currency keeps whatever
            // DBTPayData starts with and becomes CNY if that is empty.
            final DBTPayData data = new DBTPayData();
            data.prodId = payinfo.prodId;
            data.prodName = payinfo.prodName;
            data.body = payinfo.body;
            data.cpOrderNo = payinfo.cpOrderNo;
            data.amount = payinfo.amount;
            // Throws IllegalArgumentException on the first empty required field, before any
            // network call.
            checkPayDataForPay(data);//检查参数合法性
            log("CP发起支付参数:" + data.toString());
            if (TextUtils.isEmpty(data.currency)) {
                data.currency = "CNY";//默认货币
            }
            // Order creation always runs on the main thread: directly if already there, otherwise
            // posted through runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                newOrder(payactivity, data, payPayDelegate);//发起支付
            } else {
                final DBTPayData data1 = data;
                payactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newOrder(payactivity, data1, payPayDelegate);//发起支付
                    }
                });
            }
        }

    }

    /**
     * Null by default; a subclass can override it to pass its own app id into order creation.
     */
    protected String getPayAppId() {
        return null;
    }

    /**
     * Null by default; a subclass can override it to pass config into order creation.
     */
    protected DBTPayConfigIn getPayConfigIn() {
        return null;
    }

    @Override
    public void notifyProductResult(Activity act, String dbtOrderNo, String resStatus, String resMsg, NotifyDelegate delegate) {
        final NotifyDelegate notifyDelegate = delegate;
        final DBTPayData data = new DBTPayData();
        data.orderNo = dbtOrderNo;
        data.cpResStatus = resStatus;
        data.cpResMsg = resMsg;
        // Throws before any request if the order number or status is empty; resMsg may be empty.
        checkPayDataForNotify(data);//检查参数合法性
        log("CP发起通知商品发货结果参数:" + data.toString());
        notifyPayStatusByServer(data, notifyDelegate);
    }

    /**
     * 发起新建商品订单
     *
     * @param act
     * @param data
     * @param payDelegate
     */
    protected void newOrder(Activity act, DBTPayData data, PayDelegate payDelegate) {
        // Overridable hook; the default goes straight to creating the order on the server.
        newOrderByServer(act, data, payDelegate);
    }

    /**
     * 向支付服务器新建订单
     */
    private void newOrderByServer(final Activity act, final DBTPayData data, final PayDelegate payDelegate) {
        final Activity ac1 = act;
        final PayDelegate payPayDefaultDelegate1 = payDelegate;
        final DBTPayData data1 = data;
        // The user comes from the DBTLoginManager, not from this class's mUserInfo; a null user
        // throws here before any request is sent.
        UserInfo userInfo = DBTClient.getManager(DBTLoginManager.class).getUserInfo(act);
        String userId = userInfo.userId;//用户校验
        DBTPayUtil.newOrder(userId, data, getPayAppId(), getPayConfigIn(), new DBTNetCallback<DBTPayNewOrderOut>() {
            @Override
            public void onSuccess(DBTPayNewOrderOut out) {
                log("创建订单成功");
                // The server order number is written onto the same data object, which then goes
                // with the response's info string to the subclass SDK.
                data1.orderNo = out.getOrderNo();
                buyPaySDK(ac1, data1, out.getPingppResult(), payPayDefaultDelegate1);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("创建订单失败：code：" + code + " errorMsg:" + errorMsg);
                if (payDelegate != null) {
                    payDelegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    protected void dbtPaySuccess(Float amount, String contentType, String productid, String currency) {
        // Reports revenue through UserApp with the amount, product name as content type, product
        // id and currency.
        UserApp.onEventRevenue(amount, contentType, productid, currency);
    }

    /**
     * 查询支付状态
     *
     * @param data
     * @param payDelegate
     */
    protected void qryPayStatusByServer(final DBTPayData data, final PayDelegate payDelegate) {

        DBTPayUtil.qryPayStatus(data.orderNo, new DBTNetCallback<DBTPayQryStatusOut>() {
            @Override
            public void onSuccess(DBTPayQryStatusOut out) {
                log("支付状态查询成功");
                // Only the first result entry is used; a null or empty result list is reported as
                // SERVER_ERR.
                if (out.getResult() != null && !out.getResult().isEmpty()) {
                    if (payDelegate != null) {

                        DBTPayQryStatus s = out.getResult().get(0);
                        // onPayComplete receives the order number as status and the platform
                        // status as msg.
                        payDelegate.onPayComplete(s.getOrderNo(), s.getPlatStatus());
                        // Revenue is recorded only when a delegate exists and the platform status
                        // is "1".
                        if ("1".equals(s.getPlatStatus())) {
                            dbtPaySuccess(data.amount, data.prodName, data.prodId, data.currency);
                        }

                    }
                } else {
                    if (payDelegate != null) {
                        payDelegate.onPayFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("支付状态查询失败：code：" + code + " errorMsg:" + errorMsg);
                if (payDelegate != null) {
                    payDelegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 通知支付服务器发货结果
     *
     * @param data        支付数据对象
     * @param delegate    通知的回调函数
     */
    private void notifyPayStatusByServer(final DBTPayData data, final NotifyDelegate delegate) {

        // Failures only reach the delegate; nothing here retries the notification.
        DBTPayUtil.notifyPayStatus(data.orderNo, data.cpResStatus, data.cpResMsg, new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean out) {
                log("通知发货状态成功");
                if (delegate != null) {
                    delegate.onNotifySuccess();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("通知发货状态失败：code：" + code + " errorMsg:" + errorMsg);
                if (delegate != null) {
                    delegate.onNotifyFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 检查data支付参数是否合法
     *
     * @param data 支付数据对象
     */
    protected void checkPayDataForPay(DBTPayData data) {
        // Checks run in this order and stop at the first empty field, so the message names only
        // that one.
        if (TextUtils.isEmpty(data.prodId)) {
            throw new IllegalArgumentException("支付项ID不能为空");
        }
        if (TextUtils.isEmpty(data.prodName)) {
            throw new IllegalArgumentException("商品名称不能为空");
        }
        if (TextUtils.isEmpty(data.body)) {
            throw new IllegalArgumentException("商品描述信息不能为空");
        }
        if (TextUtils.isEmpty(data.cpOrderNo)) {
            throw new IllegalArgumentException("CP端订单号不能为空");
        }
    }

    /**
     * 检查data支付参数是否合法
     *
     * @param data 支付数据对象
     */
    protected void checkPayDataForNotify(DBTPayData data) {

        if (TextUtils.isEmpty(data.orderNo)) {
            throw new IllegalArgumentException("DBT订单号不能为空");
        }
        if (TextUtils.isEmpty(data.cpResStatus)) {
            throw new IllegalArgumentException("支付道具通知状态不能为空");
        }
    }

    @Override
    public void startCertification(CertificationDelegate delegate,int gameCert) {
        if (delegate != null) {
            // Default skips certification at once with 0 and does not use gameCert.
            delegate.onSkip(0);
        }
    }

    @Override
    public boolean isLimitPay() {
        // Example: certification info 1 shows the limit dialog and blocks; -1 or 0 starts
        // certification, shows a toast and blocks; any other value allows payment.
        if (BaseActivityHelper.getCertificationInfo() == 1) {
            DBTClient.getManager(CertificationManager.class).showLimitPayDialog(UserApp.curApp());
            return true;
        }
        if (BaseActivityHelper.getCertificationInfo() == -1 || BaseActivityHelper.getCertificationInfo() == 0) {
            DBTClient.getManager(CertificationManager.class).startCheckFromPayLimit(UserApp.getTopAct());
            UserApp.showToast(UserApp.curApp(), "未进行实名认证，不支持购买");
            return true;
        }
        return false;
    }

    @Override
    public boolean needCertification(boolean def) {
        // Can only turn false into true: def false with online GameCert 3 gives true; a missing
        // value defaults to 0, which returns def; def true always returns true.
        if (!def && TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("GameCert"), 0) == 3) {
            return true;
        } else {
            return def;
        }
    }

    @Override
    public int getMarketType() {
        // Default market type 0; a subclass overrides it when its channel needs its own marker.
        return 0;
    }

    @Override
    public void jumpLeisureSubject() {
    }
}

/*
 * Login manager that contacts no service: it fills a UserInfo with fixed values and reports it
 * through the delegate. init seeds a not-logged-in tourist profile, and login and switchLogin each
 * replace it with a different fixed profile (openId 123456 or 654321). Both call onLoginSuccess
 * synchronously before they return. getUserInfo hands back whatever the most recent of these three
 * calls stored, or null if none has run. onActivityResult and overrideUserInfo only log.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * 测试用的登录方式：直接返回固定的测试用户信息
 */
@Keep
public class DBTLoginManagerTest implements DBTLoginManager {

    /**
     * Single current profile shared by every method; null until init, login or switchLogin runs.
     */
    private UserInfo userInfo = null;

    @Override
    public void init(){
        UserApp.LogD("DBTLoginManagerTest init ");
        // A new object is built instead of mutating the old one, so a UserInfo already returned by
        // getUserInfo keeps its earlier values.
        userInfo = new UserInfo();
        userInfo.userName = "未登录";                                                     //用户名
        userInfo.password = "";                                                         //密码
        userInfo.nickName = "";                                                         //昵称
        // Icon, phone and email hold the literal text "null", not a Java null, so a caller's null
        // check will treat them as present.
        userInfo.icon = "null";                                                         //头像
        userInfo.phone = "null";                                                        //手机号
        userInfo.email = "null";                                                        //邮箱
        userInfo.age = 0;                                                               //年龄
        userInfo.gender = 0;                                                            //性别
        // Type is TOURIST in all three profiles, so only openId, unionId and the names tell them
        // apart.
        userInfo.type = UserInfo.UserType.TOURIST;                                      //用户类型
        userInfo.openId = "";                                                           //平台id
        userInfo.unionId = "";
        userInfo.qq_vipLevel = 0;                                                       //QQvip等级
        userInfo.qq_yellowVipLevel = 0;                                                 //qq黄色vip等级
        userInfo.city = "";                                                             //常住城市
        userInfo.province = "";                                                         //常住省份
        userInfo.country = "";                                                          //常住国家
        userInfo.lon = 0.0;                                                             //最近登录经度
        userInfo.lat = 0.0;                                                             //最近登录纬度
    }

    @Override
    public UserInfo getUserInfo(Context ctx) {
        UserApp.LogD("DBTLoginManagerTest getUserInfo ");
        // Returns null if called before init, login or switchLogin.
        return userInfo;
    }

    @Override
    public void login(Activity act,LoginConfigBean logininfo,LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest login ");
        // act and logininfo are not used; the result depends only on this method being called.
        userInfo = new UserInfo();
        userInfo.userName = "测试用户";                                                    //用户名
        userInfo.password = "******";                                                   //密码
        userInfo.nickName = "测试用户";                                                    //昵称
        userInfo.icon = "null";                                                         //头像
        userInfo.phone = "null";                                                        //手机号
        userInfo.email = "null";                                                        //邮箱
        userInfo.age = 0;                                                               //年龄
        userInfo.gender = 0;                                                            //性别
        userInfo.type = UserInfo.UserType.TOURIST;                                      //用户类型
        // openId and unionId 123456 mark the login profile; switchLogin uses 654321 instead.
        userInfo.openId = "123456";                                                     //平台id
        userInfo.unionId = "123456";
        userInfo.qq_vipLevel = 0;                                                       //QQvip等级
        userInfo.qq_yellowVipLevel = 0;                                                 //qq黄色vip等级
        userInfo.city = "";                                                             //常住城市
        userInfo.province = "";                                                         //常住省份
        userInfo.country = "CN";                                                        //常住国家
        userInfo.lon = 0.0;                                                             //最近登录经度
        userInfo.lat = 0.0;                         
        // The callback runs on the caller's thread before login returns. With a null delegate this
        // line throws after userInfo has already been replaced.
        delegate.onLoginSuccess(userInfo);
    }

    @Override
    public void switchLogin(Activity act,LoginConfigBean logininfo,LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest switchLogin ");
        // Same flow as login, but with the switched profile values.
        userInfo = new UserInfo();
        userInfo.userName = "测试切换用户";                                                    //用户名
        userInfo.password = "******";                                                   //密码
        userInfo.nickName = "测试切换用户";                                                    //昵称
        userInfo.icon = "null";                                                         //头像
        userInfo.phone = "null";                                                        //手机号
        userInfo.email = "null";                                                        //邮箱
        userInfo.age = 0;                                                               //年龄
        userInfo.gender = 0;                                                            //性别
        userInfo.type = UserInfo.UserType.TOURIST;                                      //用户类型
        userInfo.openId = "654321";                                                     //平台id
        userInfo.unionId = "654321";
        userInfo.qq_vipLevel = 0;                                                       //QQvip等级
        userInfo.qq_yellowVipLevel = 0;                                                 //qq黄色vip等级
        userInfo.city = "";                                                             //常住城市
        userInfo.province = "";                                                         //常住省份
        userInfo.country = "CN";                                                        //常住国家
        userInfo.lon = 0.0;                                                             //最近登录经度
        userInfo.lat = 0.0;
        // Same as login: synchronous success callback, and a null delegate throws after the
        // profile is already swapped.
        delegate.onLoginSuccess(userInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; the result data is not read.
        UserApp.LogD("DBTLoginManagerTest onActivityResult ");
    }

    @Override
    public void overrideUserInfo(Activity act,String coverType){
        UserApp.LogD("DBTLoginManagerTest overrideUserInfo ");
    }
}

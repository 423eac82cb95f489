/*
 * Splash zone settings: skip button and longest show time.
 */
package com.valdarix.jh.config;

/**
 * 开屏广告的配置管理类
 */
public class DAUSplashConfig extends DAUAdzBaseConfig{

    public int skipBtn = 0; //点击跳过
    public int showMaxTime = 0; //最长展示时间
}

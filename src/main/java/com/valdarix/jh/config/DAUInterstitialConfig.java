/*
 * Interstitial slot settings: the base slot config plus homeinters, default 0.
 */
package com.valdarix.jh.config;

/**
 * 插屏广告的配置管理类
 */
public class DAUInterstitialConfig extends DAUAdzBaseConfig{

    public int homeinters = 0; //主页显示条数
}

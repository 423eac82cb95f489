/*
 * Adds one close-button setting, default 0, to the base zone config.
 */
package com.valdarix.jh.config;

/**
 * 激励视频广告的配置管理类
 */
public class DAUVideoConfig extends DAUAdzBaseConfig{

    public int closeBtn = 0; //是否显示关闭按钮
}

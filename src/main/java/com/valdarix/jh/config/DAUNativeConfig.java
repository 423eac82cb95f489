package com.valdarix.jh.config;

/**
 * 原生广告的配置管理类
 */
public class DAUNativeConfig extends DAUAdzBaseConfig{
}

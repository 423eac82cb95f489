package com.valdarix.jh.config;

/**
 * banner广告的配置管理类
 */
public class DAUBannerConfig extends DAUAdzBaseConfig{

    public int closeBtn = 0; //是否显示关闭按钮 1显示
    /**
     * Seconds; DAUBaseController multiplies by 1000, and 0 means no new request after every
     * platform fails.
     */
    public double banRefreshTime = 0; //刷新时间(秒)
    public double banCloseTime = 0; //关闭后再次展示的时间(秒)
}

/*
 * Holds the base settings of one ad slot: identity, union bid values, size and accepted image
 * type, timeouts, and splash spacing and delay. It also holds a list of per-platform
 * DAUAdPlatDistribConfig entries and a list of virtual ids. toString prints the platform list
 * through each entry's own toString.
 */
package com.valdarix.jh.config;

import com.valdarix.jh.config.bean.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DAUAdzBaseConfig {

    public String appId = ""; //appid
    public String adzCode = ""; //广告code
    public String adzId = ""; //广告单元唯一ID(不可删除)
    public int adzType = -1; //广告设备类型
    public int adzUnionType = 0; //联合竞价广告类型
    public String adzUnionIdVals = ""; //联合竞价广告idvals
    public int adzRefreshVer = 0;
    public int adSize = 0;//0表示1:1比例图片，1表示长宽比是16:9，2表示小图标
    public int acceptType = 0; //只支持图片  //0表示1:1比例图片，1表示长宽比是16:9，2表示小图标,3全部支持
    public double skipOutTime = 2; //request请求超时时间
    public double reqOutTime = 8; //页面混合组和以及单页面显示时间
    public double spaceTime = 0; //两个启动页之间的间隔时间
    public double delayTime = 0; //启动页的展示延迟时间
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs; //广告平台信息
    public List<VirIds> admobPlatVirIds; //新增virId 客户端自己使用,注意测试virId 0

    public DAUAdzBaseConfig(){
        // Both lists start empty, so toString can run on a fresh object. Each call on them is
        // locked by the synchronized wrapper.
        adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>());
        admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());
    }

    @Override
    public String toString() {
        return String.format("adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s, adPlatDistribConfigs=%s", adzCode, adzId, adzType, adzUnionType, adPlatDistribConfigs.toString());
    }
}

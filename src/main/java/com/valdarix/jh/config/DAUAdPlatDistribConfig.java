/*
 * Holds one ad platform's settings inside an ad slot as public mutable fields: ids, priority,
 * share, timing, display and close-button limits, failure and retry counts, and virtual ids. Its
 * toString prints only the platform id, id values, percent and priority.
 */
package com.valdarix.jh.config;

import com.valdarix.jh.config.bean.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分平台广告配置信息
 **/
public class DAUAdPlatDistribConfig {

    public int platId = 0; //广告平台id，uc，baidu
    public String adIdVals = ""; //具体平台广告id
    public int priority = 0; //优先级
    public double percent = 0; //百分比
    public double banShowTime = 0; //广告关闭后保护的时间
    public double reqInter = 0; //请求间隔
    public String timesLimit = "0,0,0,0"; //总的,小时,次日,周  展示限制，-1表示只第一次调用自动展示，次数为总的 展示次数
    public int clsbtnPosition = 0; //关闭按钮的位置	0=自适应；1=左上；2=右上；3=左下；4=右下,如是穿山甲 默认为右上（2）
    public String clsbtnSize = "0,0";
    public int ensure = 0;
    public double maxReqFailTimes = 0; // 最多请求失败次数
    public double retryTimes = 0;  //重试次数
    public List<VirIds> admobPlatVirIds; //新增virId 客户端自己使用

    public DAUAdPlatDistribConfig(){
        // The list starts empty rather than null. The synchronized wrapper locks each single call,
        // but iterating still needs a lock on the list itself.
        admobPlatVirIds = Collections.synchronizedList(new ArrayList<VirIds>());
    }

    @Override
    public String toString() {
        return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s", platId, adIdVals, percent, priority);
    }
}

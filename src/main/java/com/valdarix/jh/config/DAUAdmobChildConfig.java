/*
 * Holds an ad unit's id, device and union bid types, platform and previous platform, with a
 * one-line toString for logs.
 */
package com.valdarix.jh.config;

public class DAUAdmobChildConfig {

    public String adzId = ""; //广告单元唯一ID(不可删除)
    public int adzType = -1; //广告设备类型
    public int adzUnionType = 0; //联合竞价广告类型
    public int platformId = 0; //广告平台Id;
    public int pPlatId = 0; //上一个平台ID

    @Override
    public String toString() {
        return String.format("adzId=%s, adzType=%s, adzUnionType=%s, platformId=%s, pPlatId=%s", adzId, adzType, adzUnionType, platformId, pPlatId);
    }
}

/*
 * Holds one country's names, dialing code, ISO abbreviation and mcc; the constructor fills only
 * zh_name, iso and mcc.
 */
package com.valdarix.common.utils;

/**
 *国家区号
 */
public class CountryCode {
    public String zh_name;
    public String en_name;
    public int area_code;//区号
    public String iso;  //国家缩写
    public int mcc;



    public CountryCode(String zhName, String iso, int mcc) {
        this.zh_name = zhName;
        this.mcc = mcc;
        this.iso = iso;
    }
}

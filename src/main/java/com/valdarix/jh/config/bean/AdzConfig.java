package com.valdarix.jh.config.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The whole ad config as the AdzConfig json holds it; Gson fills the fields by name.
 */
@Keep
public class AdzConfig {
    private String appId;
    private String code;
    private String cfgVer;
    private String country;
    private String adsUpMoreDtl;
    /**
     * Null when the JSON has no adzs key.
     */
    private List<Adzs> adzs;

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getCountry() {
        return country;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}

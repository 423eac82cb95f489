/*
 * Holds client and device details as thirteen plain string fields: identifiers, package, versions,
 * channels, OS, brand, model and language. Each field starts as an empty string, so a getter
 * returns "" rather than null for any field that was never set. Nothing here validates, formats or
 * fills in the values; they arrive only through the setters.
 */
package com.valdarix.common.managers;

/**
 * <pre>
 *     desc   : 客户端信息类Bean
 * </pre>
 */
public class AppInfoBean {

    /**DBT ID**/
    private String dbtId = "";
    /**包名**/
    private String pkg = "";
    /**客户端首次安装版本**/
    private String fstInstVer = "";
    /**客户端版本**/
    private String appVer = "";
    /**客户端当前渠道**/
    private String chnl = "";
    /**客户端原始安装渠道**/
    private String oriChnl = "";
    /**AndroidId**/
    private String adrId = "";
    /**设备ID**/
    private String deviceId = "";
    /**IMEI**/
    private String imei = "";
    /**系统版本**/
    private String osVer = "";
    /**手机品牌**/
    private String brand = "";
    /**手机类型**/
    private String deviceModel = "";
    /**服务器码表语言**/
    private String lang = "";

    public String getDbtId() {
        return dbtId;
    }

    /**
     * Setters store the value as given with no checks; passing null replaces the empty default,
     * and the matching getter then returns null.
     */
    public void setDbtId( String dbtId ) {
        this.dbtId = dbtId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg( String pkg ) {
        this.pkg = pkg;
    }

    public String getFstInstVer() {
        return fstInstVer;
    }

    public void setFstInstVer( String fstInstVer ) {
        this.fstInstVer = fstInstVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer( String appVer ) {
        this.appVer = appVer;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl( String chnl ) {
        this.chnl = chnl;
    }

    public String getOriChnl() {
        return oriChnl;
    }

    public void setOriChnl( String oriChnl ) {
        this.oriChnl = oriChnl;
    }

    public String getAdrId() {
        return adrId;
    }

    public void setAdrId( String adrId ) {
        this.adrId = adrId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId( String deviceId ) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei( String imei ) {
        this.imei = imei;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer( String osVer ) {
        this.osVer = osVer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand( String brand ) {
        this.brand = brand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel( String deviceModel ) {
        this.deviceModel = deviceModel;
    }

    public String getLang() {
        return lang;
    }

    public void setLang( String lang ) {
        this.lang = lang;
    }

    /**
     * Puts all thirteen fields in single quotes, including IMEI, Android ID and device ID. Logging
     * this string therefore writes those identifiers out in plain text, and a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" + "dbtId='" + dbtId + '\'' + ", pkg='" + pkg + '\'' + ", fstInstVer='" + fstInstVer + '\''
                + ", appVer='" + appVer + '\'' + ", chnl='" + chnl + '\'' + ", oriChnl='" + oriChnl + '\''
                + ", adrId='" + adrId + '\'' + ", deviceId='" + deviceId + '\'' + ", imei='" + imei + '\''
                + ", osVer='" + osVer + '\'' + ", brand='" + brand + '\'' + ", deviceModel='" + deviceModel + '\''
                + ", lang='" + lang + '\'' + '}';
    }
}

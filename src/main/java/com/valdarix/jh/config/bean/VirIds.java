/*
 * Pairs a platform id with a virtual id string through plain accessors; the string stays null
 * until it is set.
 */
package com.valdarix.jh.config.bean;

public class VirIds {
    private int platformId;
    private String virId;

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setVirId(String virId) {
        this.virId = virId;
    }

    public String getVirId() {
        return virId;
    }
}

/*
 * Holds login credentials for three platforms, wx, qq and twitter, each as a PlatformConfigBean
 * with an id, a key and a forceLogin flag. The flat accessors such as setWx_appId or
 * getTwitter_consumer_secret keep no copies of their own. They read and write through to whichever
 * nested bean is held at the time, so a value set by either path is seen by both.
 * getPlatform(String) picks one nested bean by channel name.
 */
package com.valdarix.common.managers;

public class LoginConfigBean {
    // wechat
    // qq
    // twitter
    private PlatformConfigBean wx = new PlatformConfigBean("", "");
    /**
     * Like wx above, each platform starts with an empty id and key, so the flat getters return ""
     * rather than null until a value is set.
     */
    private PlatformConfigBean qq = new PlatformConfigBean("", "");
    private PlatformConfigBean twitter = new PlatformConfigBean("", "");

    private PlatformConfigBean platform = null;

    public LoginConfigBean() {
    }

    public PlatformConfigBean getWx() {
        return wx;
    }

    public PlatformConfigBean getQq() {
        return qq;
    }

    public PlatformConfigBean getTwitter() {
        return twitter;
    }

    public PlatformConfigBean getPlatform() {
        return platform;
    }

    /**
     * Replacing a nested bean redirects every flat accessor for that platform; passing null makes
     * getWx_appId, setWx_appId and the other wx accessors throw NullPointerException.
     */
    public void setWx(PlatformConfigBean wx) {
        this.wx = wx;
    }

    public void setQq(PlatformConfigBean qq) {
        this.qq = qq;
    }

    public void setTwitter(PlatformConfigBean twitter) {
        this.twitter = twitter;
    }

    /**
     * This is the flat alias for wx's id, and each flat pair below maps the same way: appId or
     * consumer_key onto id, and appSecret, appKey or consumer_secret onto key.
     */
    public String getWx_appId() {
        return wx.getId();
    }

    public void setWx_appId(String wx_appId) {
        this.wx.setId(wx_appId);
    }

    public String getWx_appSecret() {
        return wx.getKey();
    }

    public void setWx_appSecret(String wx_appSecret) {
        this.wx.setKey(wx_appSecret);
    }

    public String getQq_appId() {
        return qq.getId();
    }

    public void setQq_appId(String qq_appId) {
        this.qq.setId(qq_appId);
    }

    public String getQq_appKey() {
        return qq.getKey();
    }

    public void setQq_appKey(String qq_appKey) {
        this.qq.setKey(qq_appKey);
    }

    public String getTwitter_consumer_key() {
        return twitter.getId();
    }

    public void setTwitter_consumer_key(String twitter_consumer_key) {
        this.twitter.setId(twitter_consumer_key);
    }

    public String getTwitter_consumer_secret() {
        return twitter.getKey();
    }

    public void setTwitter_consumer_secret(String twitter_consumer_secret) {
        this.twitter.setKey(twitter_consumer_secret);
    }

    /**
     * The match is exact and case-sensitive: "wx" gives wx and "qq" gives qq, while anything else,
     * including "WX", "" or null, falls through to twitter. Unlike getPlatform(), it never reads
     * the platform field.
     */
    public PlatformConfigBean getPlatform(String channel) {
        PlatformConfigBean platformConfig = null;

        if ("wx".equals(channel)) {
            platformConfig = getWx();
        } else if ("qq".equals(channel)) {
            platformConfig = getQq();
        } else {
            platformConfig = getTwitter();
        }

        return platformConfig;
    }

    @Override
    public String toString() {
        return "LoginConfigBean{" +
                "wx_appId='" + wx.getId() + '\'' +
                ", wx_appSecret='" + wx.getKey() + '\'' +
                ", qq_appId='" + qq.getId() + '\'' +
                ", qq_appKey='" + qq.getKey() + '\'' +
                ", twitter_consumer_key='" + twitter.getId() + '\'' +
                ", twitter_consumer_secret='" + twitter.getKey() + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }

    /**
     * Being static, it can be built without an enclosing LoginConfigBean; id and key default to
     * "", and the two-argument constructor leaves forceLogin false.
     */
    public static class PlatformConfigBean {
        private String id = "";
        private String key = "";
        private boolean forceLogin = false;

        public PlatformConfigBean(String id, String key) {
            this(id, key, false);
        }

        public PlatformConfigBean(String id, String key, boolean forceLogin) {
            this.id = id;
            this.key = key;
            this.forceLogin = forceLogin;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isForceLogin() {
            return forceLogin;
        }

        public void setForceLogin(boolean forceLogin) {
            this.forceLogin = forceLogin;
        }

        @Override
        public String toString() {
            return "PlatformConfigBean{" +
                    "id='" + id + '\'' +
                    ", key='" + key + '\'' +
                    ", forceLogin=" + forceLogin +
                    '}';
        }
    }
}

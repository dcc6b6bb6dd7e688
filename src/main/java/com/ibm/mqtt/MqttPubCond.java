/*
 * Serializable holder for publish conditions: app id, app version, platform byte and a uid, set
 * and read through plain accessors. The strings start null and the numbers start at zero.
 */
package com.ibm.mqtt;

import java.io.Serializable;

public class MqttPubCond implements Serializable {
    private String appid = null;
    private String appVersion = null;
    private long yyuid = 0;
    private byte platform = 0;

    public String getAppId() {
        return appid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public byte getPlatform() {
        return platform;
    }

    public long getYYUid() {
        return yyuid;
    }

    public void setAppId(String id) {
        appid = id;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public void setPlatform(byte pf) {
        platform = pf;
    }

    public void setYYUid(long uid) {
        yyuid = uid;
    }
}

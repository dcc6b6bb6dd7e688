// Stand-in for the shared education app library's upgrade request.
package com.yy.android.educommon.upgrade;

public class UpgradeReq {
    public String deviceId;
    public int platform;
    public int versionId;
    public String versionName;
    public String appId;
}

// Stand-in for the shared education app library's upgrade answer, read from the server's JSON.
package com.yy.android.educommon.upgrade;

public class UpgradeRes {
    public Data data;

    public static class Data {
        private String version;
        private int versionId;
        private String downloadUrl;
        private String md5;
        private int force;
        private String updateInfo;

        public String getVersion() {
            return version;
        }

        public int getVersionId() {
            return versionId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMd5() {
            return md5;
        }

        public int getForce() {
            return force;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }
    }

    @Override
    public String toString() {
        return data == null ? "UpgradeRes{}" : "UpgradeRes{version=" + data.version + ", versionId="
                + data.versionId + ", force=" + data.force + ", url=" + data.downloadUrl + "}";
    }
}

// Stand-in for the shared education app library's upgrade client: asks the upgrade server named by
// the system property "educommon.upgrade.url" over HTTP and reads its JSON answer.
package com.yy.android.educommon.upgrade;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeCtrl {
    public static final String SERVER_PROPERTY = "educommon.upgrade.url";
    private final UpgradeReq request;

    public UpgradeCtrl(UpgradeReq request) {
        this.request = request;
    }

    public UpgradeRes getUpgradeInfo() throws IOException {
        String url = Uri.parse(System.getProperty(SERVER_PROPERTY, "http://localhost:8765/upgrade")).buildUpon()
                .appendQueryParameter("appId", request.appId)
                .appendQueryParameter("platform", String.valueOf(request.platform))
                .appendQueryParameter("versionId", String.valueOf(request.versionId))
                .appendQueryParameter("versionName", request.versionName)
                .appendQueryParameter("deviceId", request.deviceId)
                .build().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("upgrade server answered " + conn.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, UpgradeRes.class);
            }
        } finally {
            conn.disconnect();
        }
    }
}

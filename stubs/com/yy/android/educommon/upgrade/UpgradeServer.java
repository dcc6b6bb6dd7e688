// Stand-in for the upgrade server: an HTTP server on this machine that answers the upgrade client
// from a folder of releases and serves their APK files. A release is NAME.apk beside
// NAME.properties (versionId, version, force, updateInfo); the newest versionId is offered, with
// the MD5 computed from its file. Run: UpgradeServer <releases folder> [port]
package com.yy.android.educommon.upgrade;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.android.educommon.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class UpgradeServer {
    private final File releases;
    private final HttpServer server;

    public UpgradeServer(File releases, int port) throws IOException {
        this.releases = releases;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upgrade", this::answerUpgrade);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public String getUpgradeUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/upgrade";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerUpgrade(HttpExchange exchange) throws IOException {
        Map<String, Object> data = null;
        File[] files = releases.listFiles((dir, name) -> name.endsWith(".properties"));
        for (File file : files == null ? new File[0] : files) {
            Properties release = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                release.load(in);
            }
            int versionId = Integer.parseInt(release.getProperty("versionId"));
            if (data != null && (Integer) data.get("versionId") >= versionId) {
                continue;
            }
            String apk = file.getName().replace(".properties", ".apk");
            data = new LinkedHashMap<String, Object>();
            data.put("version", release.getProperty("version"));
            data.put("versionId", versionId);
            data.put("force", Integer.parseInt(release.getProperty("force", "0")));
            data.put("updateInfo", release.getProperty("updateInfo", ""));
            data.put("md5", Md5Utils.getFileMd5(new File(releases, apk).getPath()));
            data.put("downloadUrl", getUpgradeUrl().replace("/upgrade", "/files/") + apk);
        }
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("data", data);
        send(exchange, 200, new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(releases, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        UpgradeServer server = new UpgradeServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-D" + UpgradeCtrl.SERVER_PROPERTY + "=" + server.getUpgradeUrl());
    }
}

/*
 * Drives one full session of the push client against a server started in the same process, or
 * prints the version when asked. The client loop runs on its own thread after init, and each
 * request only queues work, so main polls the server's records through await before going on.
 * Shutdown order matters: stopRunning and join end the loop first, then the server stops and the
 * temporary work directory is emptied and removed.
 */
package com.ibm.mqtt.example;

import com.ibm.mqtt.ILogger;
import com.ibm.mqtt.MqttContext;
import com.ibm.mqtt.MqttSimpleCallback;
import com.ibm.mqtt.MqttVersion;
import com.ibm.mqtt.PushClientCtx;
import com.ibm.mqtt.PushNioClient;
import com.ibm.mqtt.Trace;
import com.ibm.mqtt.stub.PushServerStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The push client against the push server stand-in: connect a user, subscribe to two topics, receive
 * one published message, unsubscribe, log out, stop. With the argument "version" it prints the SDK
 * version through Trace instead (MqttVersion.main, which exits).
 */
public class PushClientExample {

    public static void main(String[] args) throws Exception {
        // Only the first argument is checked, and the version path returns before any server or
        // client is made.
        if (args.length > 0 && "version".equals(args[0])) {
            Trace.loger = console(ILogger.DEBUG);
            MqttVersion.main(args);
            return;
        }
        Trace.loger = console(ILogger.INFO);

        // The port the client dials is read back from the server with getPort, not chosen here.
        PushServerStub server = new PushServerStub(0);
        File work = Files.createTempDirectory("push-example").toFile();
        PushNioClient client = new PushNioClient("127.0.0.1", server.getPort());
        PushClientCtx ctx = new PushClientCtx();
        // A ping each second. Subscribe and unsubscribe requests wait in the send queue until the
        // next write, which a ping starts.
        ctx.keepAlive = 1;
        client.init(work.getPath(), new MqttSimpleCallback() {
            public void connectionLost() {
                System.out.println("connection lost");
            }

            public void onError(int errorType, String errorMessage) {
                System.out.println("onError " + errorType + ": " + errorMessage);
            }

            // The payload is decoded as UTF-8, the same charset used to encode the message passed
            // to publish below.
            public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
                System.out.println("received on " + topicName + ": " + new String(payload, StandardCharsets.UTF_8));
            }
        }, ctx);
        Thread loop = new Thread(client, "push-client");
        loop.start();

        long uid = 10001;
        String appId = "edu";
        String[] topics = { "lesson/1001", "notice" };
        MqttContext user = new MqttContext();
        user.setYYUid(uid);
        user.setAppId(appId);
        client.connectPushService(user, ctx.keepAlive);
        // Each step is confirmed by what the server recorded, not by anything the client reports.
        await(() -> server.connects(uid) > 0, "connect");
        System.out.println("connected uid " + uid + " with token " + server.tokens());

        client.subscribe(uid, appId, topics);
        await(() -> server.subscribers(topics[0]) > 0 && server.subscribers(topics[1]) > 0, "subscribe");
        // publish returns the number of clients it reached, which is printed next.
        int delivered = server.publish(topics[0], "class starts in 5 minutes".getBytes(StandardCharsets.UTF_8));
        System.out.println("server delivered to " + delivered + " client(s)");

        client.unsubscribe(uid, appId, topics);
        await(() -> server.subscribers(topics[0]) == 0, "unsubscribe");
        client.logout(user);
        await(() -> server.logouts().contains(uid), "logout");
        System.out.println("logged out uid " + uid);

        // The loop ends at its next pass (within a keep-alive), closing the connection.
        client.stopRunning();
        // Waits at most five seconds for the loop; cleanup goes ahead even if the thread is still
        // alive.
        loop.join(5000);
        server.stop();
        // Files are removed first because File.delete leaves a non-empty directory in place.
        for (File f : work.listFiles()) f.delete();
        work.delete();
    }

    private static ILogger console(int minLevel) {
        return (level, message) -> {
            if (level >= minLevel) System.out.println("[pushsdk] " + message);
        };
    }

    /**
     * Polls every 50 ms for up to 10 seconds. For example, a condition that turns true at 120 ms
     * fails at 0, 50 and 100 ms and passes on the fourth check at about 150 ms; a condition that
     * never turns true throws IllegalStateException naming the step.
     */
    private static void await(BooleanSupplier done, String step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException(step + " timed out");
            Thread.sleep(50);
        }
    }
}

/*
 * Runs PushNioClient's loop on its own thread against PushServerStub on a free local port, and
 * checks each push job end to end. The jobs are the token handshake and its saving, CONNECT and
 * CONNACK, QoS 2 delivery and unsubscribe. The tests also cover logouts that outlive a restart
 * through MqttRequestPersistence, wake-ups of the loop, a reset connection, and early errors.
 * Callbacks run on the loop thread and are recorded in thread-safe fields, which the test thread
 * polls with await. At most one client loop runs at a time, and stopClient joins it.
 */
package com.ibm.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mqtt.stub.PushServerStub;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The push jobs, each through PushNioClient's own loop against the push server stand-in. */
public class PushNioClientTest {
    private static final String APP = "edu";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written from the loop thread and read from the test thread, hence the concurrent list and
     * the atomic counter.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    private final AtomicInteger lost = new AtomicInteger();
    private final MqttSimpleCallback callback = new MqttSimpleCallback() {
        public void connectionLost() {
            lost.incrementAndGet();
        }

        public void onError(int errorType, String errorMessage) {
            errors.add(errorType);
        }

        public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
            received.add(topicName + ":" + new String(payload, StandardCharsets.UTF_8));
        }
    };
    private PushServerStub server;
    private PushNioClient client;
    private Thread loop;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reports.
        server = new PushServerStub(0);
    }

    @After
    public void stopAll() throws Exception {
        // The client is stopped before the server goes away.
        stopClient();
        server.stop();
    }

    /** keepAlive 1: a ping each second, which also sends the queued (un)subscribe requests. */
    private static PushClientCtx pinging() {
        PushClientCtx ctx = new PushClientCtx();
        ctx.keepAlive = 1;
        return ctx;
    }

    private void startClient(int port, String work, PushClientCtx ctx) throws Exception {
        // init must come before the loop thread starts, since run uses the callback and the
        // context set there.
        client = new PushNioClient("127.0.0.1", port);
        client.init(work, callback, ctx);
        loop = new Thread(client, "push-client");
        loop.start();
    }

    /** The queues are static: every test ends its client's loop before the next one starts. */
    private void stopClient() throws Exception {
        // A null loop means no client is running, so a second call from @After returns at once.
        if (loop == null) return;
        client.stopRunning();
        // Waits at most 10 s, then fails instead of hanging the run.
        loop.join(10000);
        assertFalse("client loop did not stop", loop.isAlive());
        loop = null;
    }

    private static MqttContext user(long uid, String appId) {
        MqttContext user = new MqttContext();
        user.setYYUid(uid);
        user.setAppId(appId);
        return user;
    }

    /** Starts a client on the test's work folder and waits until the server accepted its CONNECT. */
    private void connect(long uid, PushClientCtx ctx) throws Exception {
        // Counts are kept per uid across clients, so success is measured from the value before
        // this start.
        int before = server.connects(uid);
        startClient(server.getPort(), tmp.getRoot().getPath(), ctx);
        // 0 means the request was accepted; the CONNECT itself goes out from the loop, hence the
        // wait.
        assertEquals(0, client.connectPushService(user(uid, APP), (short) 1));
        await(() -> server.connects(uid) > before);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A port that nothing listens on any more: every connect to it is refused. */
    private static int closedPort() throws Exception {
        // The socket is closed on return, so the port is free but nothing listens on it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private long count(int code) {
        return errors.stream().filter(e -> e == code).count();
    }

    @Test
    public void tokenIsAppliedSavedAndLoadedOnTheNextRun() throws Exception {
        // The first run gets one token from the server and writes it to yypush.dat in the work
        // folder.
        connect(11, pinging());
        assertEquals(1, server.tokens().size());
        String token = server.tokens().iterator().next();
        File tokenFile = new File(tmp.getRoot(), "yypush.dat");
        assertEquals(token, new String(Files.readAllBytes(tokenFile.toPath()), StandardCharsets.UTF_8));
        stopClient();

        // The second run on the same folder loads the saved token, so the server issues no new one
        // and the count stays 1.
        connect(11, pinging());
        assertEquals(1, server.tokens().size());
    }

    @Test
    public void connackMakesTheClientConnected() throws Exception {
        PushClientCtx ctx = pinging();
        ctx.pushConnectTimeOut = 2;
        connect(12, ctx);
        // A client left CONNECTING would send CONNECT again once pushConnectTimeOut (2 s) passes;
        // 2 s rather than 1 s, so that a stalled machine does not time out a real CONNACK.
        Thread.sleep(3500);
        // Exactly one CONNECT after 3.5 s shows that the CONNACK moved the client out of
        // CONNECTING.
        assertEquals(1, server.connects(12));
    }

    @Test
    public void publishIsDeliveredOnceThroughTheQos2Exchange() throws Exception {
        connect(13, pinging());
        // Subscribe only queues the request; the next ping sends it, hence the wait.
        client.subscribe(13, APP, new String[] { "lesson/1", "notice" });
        await(() -> server.subscribers("lesson/1") == 1 && server.subscribers("notice") == 1);

        // publish returns how many subscribers got the message, and the list is checked without
        // waiting.
        assertEquals(1, server.publish("lesson/1", "class begins".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("lesson/1:class begins"), received);
    }

    @Test
    public void unsubscribeStopsDelivery() throws Exception {
        connect(14, pinging());
        String[] topics = { "lesson/2" };
        client.subscribe(14, APP, topics);
        await(() -> server.subscribers("lesson/2") == 1);
        client.unsubscribe(14, APP, topics);
        await(() -> server.subscribers("lesson/2") == 0);

        // With no subscriber left, the server delivers to none and nothing arrives.
        assertEquals(0, server.publish("lesson/2", "late".getBytes(StandardCharsets.UTF_8)));
        assertTrue(received.isEmpty());
    }

    @Test
    public void logoutIsKeptUntilAckedAndRedoneByTheNextRun() throws Exception {
        String work = tmp.getRoot().getPath();
        int closedPort = closedPort();
        PushClientCtx ctx = new PushClientCtx();
        ctx.reconnectWaitTime = 2;
        // Every connect to the closed port is refused, and the test expects each refusal to be
        // reported as 10002.
        startClient(closedPort, work, ctx);
        await(() -> count(10002) == 1);
        client.logout(user(15, APP));
        // The logout reconnects first; that attempt fails too.
        await(() -> count(10002) == 2);
        stopClient();
        // The unacknowledged logout was saved in the work folder when the loop stopped.
        MqttRequestPersistence saved = new MqttRequestPersistence(work);
        saved.loadRequest();
        assertEquals(1, saved.getLogOutRequest().size());

        // A new run on the same folder against the live server sends the saved logout.
        startClient(server.getPort(), work, pinging());
        await(() -> server.logouts().contains(15L));
        stopClient();
        saved = new MqttRequestPersistence(work);
        saved.loadRequest();
        // Once the server acknowledged it, the logout is gone from the saved requests.
        assertEquals(0, saved.getLogOutRequest().size());
    }

    @Test
    public void aLogoutWhileTheSocketIsDownReconnectsAndGoesOut() throws Exception {
        connect(18, pinging());
        // With the socket closed, the logout itself must open a new connection to go out.
        client.disconnect();
        client.logout(user(18, APP));
        await(() -> server.logouts().contains(18L));
    }

    @Test
    public void theLoopWakesForLostConnectionsAndForAStop() throws Exception {
        int closedPort = closedPort();
        PushClientCtx ctx = new PushClientCtx();
        // keepAlive and connectionLostRetryTime of 1 s make the loss show again soon.
        ctx.keepAlive = 1;
        ctx.connectionLostRetryTime = 1;
        startClient(closedPort, tmp.getRoot().getPath(), ctx);
        await(() -> lost.get() >= 2); // reported again while the ping is overdue
        stopClient();
        // A default context, so stopClient must wake the loop out of its select; a 300 s wait
        // would fail the 10 s join.
        connect(19, new PushClientCtx());
        Thread.sleep(1000); // its CONNACK is in: it waits in select for its keep-alive (300 s)
        stopClient();
    }

    @Test
    public void aConnectAndALogoutAfterTheTokenGoOutAtOnce() throws Exception {
        // No connect request yet, so only the token handshake runs.
        startClient(server.getPort(), tmp.getRoot().getPath(), new PushClientCtx());
        await(() -> !server.tokens().isEmpty());
        Thread.sleep(300); // the token is in: the loop waits in select for its handshake timeout (30 s)
        // Both requests must wake the select, or they would wait for its 30 s timeout.
        assertEquals(0, client.connectPushService(user(20, APP), (short) 1));
        await(() -> server.connects(20) == 1);
        client.logout(user(20, APP));
        await(() -> server.logouts().contains(20L));
    }

    @Test
    public void aResetConnectionIsDroppedAndReported() throws Exception {
        PushClientCtx ctx = new PushClientCtx();
        ctx.connectionLostRetryTime = 1;
        try (ServerSocket raw = new ServerSocket(0)) {
            // A bare socket instead of the push server gives full control over how the connection
            // ends.
            startClient(raw.getLocalPort(), tmp.getRoot().getPath(), ctx);
            try (Socket peer = raw.accept()) {
                peer.getInputStream().read(); // the token request
                // A linger of 0 makes close send a reset instead of a normal shutdown.
                peer.setSoLinger(true, 0); // closing now resets the connection
            }
            // The reset is reported once as a lost connection.
            await(() -> lost.get() == 1);
        }
    }

    @Test
    public void errorsReachOnError() throws Exception {
        client = new PushNioClient("127.0.0.1", server.getPort());
        // The loop is never started. The test expects init with an empty work folder and no
        // context to report 10001 through onError.
        client.init("", callback);
        assertEquals(List.of(10001), errors);

        // A uid of -1 is refused with 10007 and an empty appId with 10008; each code is both
        // returned and passed to onError.
        assertEquals(10007, client.connectPushService(user(-1, APP), (short) 1));
        assertEquals(10008, client.connectPushService(user(16, ""), (short) 1));
        assertEquals(List.of(10001, 10007, 10008), errors);
    }
}

/*
 * Keeps one non-blocking TCP connection to a push server and runs the whole protocol on the single
 * thread that calls run(). Public methods called from other threads only queue IOChangeRequest
 * entries and wake the selector. Each pass of the loop then checks the reconnect, token and
 * keepalive conditions, applies the queued requests, selects, handles connect, read and write
 * readiness, and computes the next select wait in seconds. Outgoing packets wait in pendingData
 * until write() drains them, and received bytes go to MqttProtocolHandler. The queues, the context
 * maps and the receive buffer are static, so every instance of the class shares them.
 */
package com.ibm.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PushNioClient implements Runnable {
    /**
     * A 4 MiB receive buffer reused by every read. The next read overwrites it, so handleResponse
     * copies the received bytes out before passing them on.
     */
    private static ByteBuffer readBuffer = ByteBuffer.allocate(4096 * 1024);
    /**
     * Requests from caller threads. processPendingChanges applies and clears them in one batch on
     * the loop thread, and every access synchronizes on the list itself.
     */
    private static List<IOChangeRequest> pendingChanges = new LinkedList<IOChangeRequest>();
    /**
     * write() sends packets from the head of the list, so they go out in order. A packet's retain
     * flag decides whether it survives socketDisconnect.
     */
    private static List<BytePacket> pendingData = new LinkedList<BytePacket>(); //等待发送的数据，当socket堵塞或者长度不够所以只发送了一部分的时候，需要放入此缓存
    private static Map outstandingData = new HashMap();
    /**
     * Contexts, keyed by uid, that a CONNECT was sent or attempted for, so that
     * checkPushServiceConnect can send them again. Every socket disconnect clears all of them, and
     * logout removes one uid.
     */
    private static Map<Long, MqttContext> connContext = new HashMap<Long, MqttContext>();
    /**
     * Login contexts gathered from the CONNECT requests of one batch and sent by
     * doImmediatelyConnect after the batch. For each uid the first context wins.
     */
    private static Map<Long, MqttContext> immediatelyConnContext = new HashMap<Long, MqttContext>();
    /**
     * Logout contexts gathered from the LOGOUT requests of one batch and drained by
     * doImmediatelyLogout.
     */
    private static Map<Long, MqttContext> immediatelyLogoutContext = new HashMap<Long, MqttContext>();
    /**
     * Message id for subscribe and unsubscribe packets. It is pre-incremented, so the first id is
     * 1. Only the loop thread increments it.
     */
    private static long seqId = 0;

    /**
     * Retry timeout in seconds that every queued BytePacket receives.
     */
    private int eventDefaultTimeOut = 60;
    /**
     * Longest select wait in seconds. checkTimeOut lowers it when a reconnect, login or ping
     * deadline comes sooner.
     */
    private int selectDefaultTimeOut = 60*5;

    private int dataReadTimeOut = 60*3;

    /**
     * Counts connectionLost callbacks since the last connect. The check allows the count to reach
     * connectionLostRetryCnt + 1, which is six callbacks with the default of five, each at least
     * connectionLostRetryTime seconds after the previous one.
     */
    private int connectionLostCurRetry = 0;
    private int connectionLostRetryCnt = 5;
    private int connectionLostRetryTime = 60;
    private Long connectionLostRetryLastTime = System.currentTimeMillis();
    /**
     * Exclusive upper bound in seconds for the random wait before reconnecting. It must be
     * positive because Random.nextInt rejects a bound of zero or less.
     */
    private int reconnectWaitTime = 6;
    private Random reconnectWaitRandom = new Random();
    private boolean isConnectLost = false;

    /**
     * Keepalive in seconds. It sets both the ping interval and the KeepAlive value sent in
     * CONNECT.
     */
    private short keepAlive = 60*5;
    /**
     * Time in milliseconds of the last ping sent or data received. Both the ping check and the
     * select timeout are measured from it.
     */
    private Long pingLastTime = System.currentTimeMillis();

    /**
     * Seconds allowed for a token request or a push CONNECT to finish, counted from
     * pushConnectLastTime, before getPushConnectTimeOut resets the login state.
     */
    private int pushConnectTimeOut = 30;
    private Long pushConnectLastTime = System.currentTimeMillis();
    private PushConnState pushConnState = PushConnState.DISCONNECTED;

    private SocketChannel socket = null;
    private SocketState socketState = SocketState.DISCONNECTED;

    private MqttSimpleCallback callback = null;
    private String pushServiceToken = "";
    private String pushServiceFilePath = "";
    private PushTokenPersistence pushTokenPersistence = null;
    private MqttProtocolHandler protocolHandler = null;

    /**
     * While isRunning is set the loop keeps going. isStopping cuts the select wait to one second
     * and makes the loop ignore DISCONNECT requests during shutdown.
     */
    private boolean isRunning = true; //是否在运行状态
    private boolean isStopping = false; //是否在停止的状态
    private MqttRequestPersistence requestPersistence = null;

    private Selector selector; //selector
    private String hostAddress; //远程主机IP地址
    private int port; //远程主机端口

    public PushNioClient(String hostAddress, int port) throws IOException {
        // This sets a JVM-wide system property, so it affects address lookup for all code in the
        // process, not only this client.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        this.hostAddress = hostAddress;
        this.port = port;        
        selector = this.initSelector();
        protocolHandler = new MqttProtocolHandler(this);
    }

    /**
     * ORs the operation into the current interest set instead of replacing it. Before the channel
     * is registered, or after its key is cancelled, the call does nothing and the request is lost.
     */
    private void changeSelectionKeyInterestOps(int operation) {
        if (socket != null) {
            SelectionKey key = socket.keyFor(selector);//获取socketchannel在selector中的SelectionKey
            if (key != null && key.isValid()) {
                key.interestOps(key.interestOps() | operation);
            }
        }
    }

    /**
     * 检查是否满足连接断开后的重试条件
     */
    private boolean checkConnectionLostCond() {
        boolean reconn = false;
        // All three must hold: the socket is down, a callback exists to notify, and retries are
        // left. For example, with the defaults and the last try 59 s ago, nothing happens; at 60 s
        // the counter goes from 0 to 1 and the clock restarts.
        if (SocketState.DISCONNECTED == socketState && callback != null && connectionLostCurRetry <= connectionLostRetryCnt) {
            if ((System.currentTimeMillis() - connectionLostRetryLastTime) / 1000 >= connectionLostRetryTime) {
                connectionLostCurRetry++;
                Trace.print(ILogger.ERROR, "connectlost, retry:" + connectionLostCurRetry + ", retryMax:" + connectionLostRetryCnt + ", lasttry:" + connectionLostRetryLastTime);
                connectionLostRetryLastTime = System.currentTimeMillis();
                reconn = true;
            }
        }
        return reconn;
    }

    /**
     * 检查是否要发送ping
     */
    private boolean checkPingCond() {
        // Both times are in milliseconds, so integer division gives whole seconds. For example,
        // 299,999 ms gives 299, which under a keepAlive of 300 does not yet call for a ping.
        Long currentTime = System.currentTimeMillis();
        Long timeInterval = (currentTime - pingLastTime) / 1000; //和上次发送ping/发数据的间隔
        if (timeInterval >= keepAlive) {
            return true;
        }
        return false;
    }

    private void checkPushServiceConnect() throws Exception {
        // callback.connectionLost may throw any Exception. The final catch in run reports it
        // without closing the socket.
        if (checkConnectionLostCond()) {
            callback.connectionLost();
        }

        // The token is requested before logins are sent again, because a push CONNECT is only sent
        // once a token is present.
        checkPushServiceToken();

        // Sends CONNECT again for the saved contexts when the socket is up, a token is known, and
        // the login is neither CONNECTING nor CONNECTED. One example is after
        // getPushConnectTimeOut has dropped a stalled attempt back to DISCONNECTED.
        if (SocketState.CONNECTED == socketState) { //connect socket onsuccess linstener
            if (PushConnState.CONNECTING != pushConnState && PushConnState.CONNECTED != pushConnState) {
                if (pushServiceToken != null && !"".equals(pushServiceToken)) {
                    boolean hasCache = false; //是否有缓存未重连的
                    synchronized (connContext) {
                        for (long uid : connContext.keySet()) {
                            // Negative uids are skipped. connectPushService refuses them in any
                            // case.
                            if (uid >= 0) {
                                MqttContext mqttContext = connContext.get(uid);
                                if (mqttContext != null) {
                                    connectPushServiceWithoutWakeup(mqttContext, keepAlive);
                                }
                                hasCache = true;
                            }
                        }

                        // The login timer restarts so the push connect timeout counts from this
                        // new send. OP_WRITE is set now so the packets send queued can go out on
                        // this pass's select.
                        if (hasCache) {
                            pushConnectLastTime = System.currentTimeMillis();
                            changeSelectionKeyInterestOps(SelectionKey.OP_WRITE);
                        }
                    }
                }
            }
        }
    }

    private void checkPushServiceToken() {
        //获取PushServiceToken
        if (SocketState.CONNECTED == socketState) {
            //socket连接成功后，向服务器申请Token
            if (pushServiceToken == null || "".equals(pushServiceToken)) {
                // A request is sent only from DISCONNECTED. The APPLYING state then blocks a
                // repeat until pushConnectTimeOut seconds pass and getPushConnectTimeOut returns
                // the state to DISCONNECTED.
                if (pushConnState == PushConnState.DISCONNECTED) {
                    MqttApplyToken mqttApplyToken = new MqttApplyToken();
                    // notifyWrite queues a SOCKET_CHANGEOPS request. processPendingChanges applies
                    // it later in the same pass, because run calls this check before it.
                    send(mqttApplyToken.toBytes(), true, false);
                    pushConnState = PushConnState.APPLYING;
                    pushConnectLastTime = System.currentTimeMillis();
                }
            }
        }
    }

    private boolean checkRunning() {
        // The result is true whenever isRunning is set, whatever the queues hold. Once stopRunning
        // clears the flag, both queues are emptied and the false result ends the loop in run.
        boolean runFlag = false;
        if (isRunning) {
            boolean hasPendingData = false;
            boolean hasPendingChanges = false;
            if (pendingData != null) {
                synchronized (pendingData) {
                    hasPendingData = (pendingData.size() > 0);
                }
            }

            if (pendingChanges != null) {
                synchronized (pendingChanges) {
                    hasPendingChanges = (pendingChanges.size() > 0);
                }
            }

            if (isRunning || hasPendingData || hasPendingChanges) {
                runFlag = true;
            }
        } else {
            if (pendingData != null) {
                synchronized (pendingData) {
                    pendingData.clear();
                }
            }

            if (pendingChanges != null) {
                synchronized (pendingChanges) {
                    pendingChanges.clear();
                }
            }
        }
        return runFlag;
    }
    
    /**
     * 心跳时间和app应用的时间取最小值
     */
    private int checkTimeOut() {
        // Takes the nearest of several deadlines in seconds. For example, with the default 300, 18
        // s left on a login attempt and 200 s to the next ping, the result is 18.
        int selectTimeOut = selectDefaultTimeOut;

        do {
            if (isStopping) {
                selectTimeOut = 1;
                break;
            }

            //重连,随机等待一段时间
            if (socketState == SocketState.DISCONNECTED && connectionLostCurRetry == 0) {
                // The result ranges from 0 to reconnectWaitTime − 1. A zero becomes 1 because
                // selectPoll would treat 0 as a wait with no time limit. This applies only before
                // the first connectionLost retry.
                selectTimeOut = reconnectWaitRandom.nextInt(reconnectWaitTime);
                if (selectTimeOut <= 0) {
                    selectTimeOut = 1;
                }
                Trace.print(ILogger.DEBUG, "connectionlost timewait(" + selectTimeOut + ").");
            }

            // A value of -1 means no login step is pending, and it leaves the wait unchanged.
            int timeOut = getPushConnectTimeOut();
            if (timeOut != -1 && selectTimeOut > timeOut) {
                selectTimeOut = timeOut;
            }

            // getPingTimeOut always returns at least 1, so this cap always applies and the select
            // never waits longer than the time left until the next ping.
            timeOut = getPingTimeOut();
            if (timeOut != -1 && selectTimeOut > timeOut) {
                selectTimeOut = timeOut;
            }
        } while (false);
        return selectTimeOut;
    }

    /**
     * 初始化时或者网络顿挫时重连通道
     */
    private int connectPushServiceWithoutWakeup(MqttContext mqttContext, short keepAlive) {
        // Sends nothing unless the socket is connected and a token is known. The caller still
        // records the context so it can be sent later.
        if (SocketState.CONNECTED == socketState) { //connect socket onsuccess linstener
            if (pushServiceToken != null && !"".equals(pushServiceToken)) {
                MqttConnect mqttConnect = new MqttConnect();
                mqttConnect.CleanStart = false;
                mqttConnect.TopicNameCompression = false;
                mqttConnect.KeepAlive = keepAlive;
                mqttConnect.Will = false;
                // The context passed in is changed: its client id becomes the push token, so every
                // uid's context carries the same client id.
                mqttContext.setClientId(pushServiceToken);
                mqttConnect.context = mqttContext;
                send(mqttConnect.toBytes(), true, false);
                // The state becomes CONNECTING only when the packet was queued. The connect
                // timeout then runs from the pushConnectLastTime that the caller set.
                synchronized (pushConnState) {
                    pushConnState = PushConnState.CONNECTING;
                }
            }
        }
        return 0;
    }

    /**
     *
     * type 待注册的类型
     * ops 监听的操作
     * context
     */
    private void createChangeRequest(final int type, final int ops, final MqttContext context) {
        synchronized (pendingChanges) {
            // Only one DISCONNECT can be queued at a time, and only one CONNECT per uid. Every
            // other type is always appended, so identical SOCKET_CHANGEOPS entries can pile up.
            if(IOChangeRequest.DISCONNECT==type || IOChangeRequest.CONNECT==type){
                for (int n = 0; n < pendingChanges.size(); n++) {
                    IOChangeRequest old = pendingChanges.get(n);
                    if (old.type == type) {
                        //如果已经有断开请求或者同一uid的连接请求，就不再重复放进去
                        if(IOChangeRequest.DISCONNECT==type || (IOChangeRequest.CONNECT==type && old.context.getYYUid()==context.getYYUid())){
                            return;
                        }
                    }
                }
            }
            // The request records the socket that exists when it is queued, but
            // processPendingChanges acts on the socket field at the time it runs.
            pendingChanges.add(new IOChangeRequest(this.socket, type, ops, context));
        }
    }

    private void directSend(byte[] data) {
        // Unlike send, this skips the connected check and asks for no write interest. The packet
        // is retained, so it survives a disconnect and leaves on the next writable event, such as
        // the OP_WRITE that finishConnection sets on a new connection.
        synchronized (pendingData) {
            if (pendingData != null) {
                pendingData.add(new BytePacket(ByteBuffer.wrap(data), eventDefaultTimeOut, true));
            }
        }
    }

    private void doImmediatelyConnect() {
        // Runs after the whole batch, so each uid collected in that batch is handled once.
        synchronized (immediatelyConnContext) {
            if (immediatelyConnContext.size() > 0) {
                for (long uid : immediatelyConnContext.keySet()) {
                    if (uid >= 0) {
                        MqttContext mqttContext = immediatelyConnContext.get(uid);
                        if (mqttContext != null) {
                            // A CONNECT goes out only if the socket and token are ready.
                            // setConnectContext saves the context either way, so
                            // checkPushServiceConnect sends it once both are ready, unless a
                            // socket disconnect clears the map first.
                            connectPushServiceWithoutWakeup(mqttContext, keepAlive);
                            setConnectContext(mqttContext);
                        }
                    }
                }
                // The loop has taken its change requests already: write interest is set now, so
                // what send queued goes out on this pass's select.
                changeSelectionKeyInterestOps(SelectionKey.OP_WRITE);
                // Cleared even for entries that were not sent. From here on they exist only in
                // connContext.
                immediatelyConnContext.clear();
            }
        }
    }

    private void doImmediatelyLogout() {
        synchronized (immediatelyLogoutContext) {
            if (immediatelyLogoutContext.size() > 0) {
                for (long uid : immediatelyLogoutContext.keySet()) {
                    // Only positive uids are handled here, while the connect path also accepts 0.
                    if (uid > 0) {
                        MqttContext mqttContext = immediatelyLogoutContext.get(uid);
                        if (mqttContext != null) {
                            // The logout is sent or queued, and also saved to persistence. If the
                            // process ends first, redoPersistenceRequest replays it the next time
                            // run starts.
                            logoutPushServiceWithoutWakeup(mqttContext);
                            saveRequest(mqttContext); //持久化到文件,防止断开
                        }
                    }
                }
                changeSelectionKeyInterestOps(SelectionKey.OP_WRITE);
                immediatelyLogoutContext.clear();
            }
        }
    }

    private void doSubscribe(MqttContext mqttContext) {
        // Reached only from processPendingChanges on the loop thread, which is why the
        // unsynchronized ++seqId holds. The packet goes through directSend, so it is retained and
        // waits for the next write interest.
        if (mqttContext != null) {
            MqttSubscribeEx mqttSubscribeEx = new MqttSubscribeEx();
            mqttSubscribeEx.appId = mqttContext.getAppId();
            synchronized (pushServiceToken) {
                mqttSubscribeEx.clientId = this.pushServiceToken;
            }
            mqttSubscribeEx.uid = mqttContext.getYYUid();
            mqttSubscribeEx.setMsgId(++seqId);
            mqttSubscribeEx.setTopics(mqttContext.getTopic());
            directSend(mqttSubscribeEx.toBytes());
        }
    }

    private void doUnSubscribe(MqttContext mqttContext) {
        // Mirrors doSubscribe with an unsubscribe packet: same token lock, message id sequence and
        // directSend queueing.
        if (mqttContext != null) {
            MqttUnsubscribeEx mqttUnsubscribeEx = new MqttUnsubscribeEx();
            mqttUnsubscribeEx.appId = mqttContext.getAppId();
            synchronized (pushServiceToken) {
                mqttUnsubscribeEx.clientId = this.pushServiceToken;
            }
            mqttUnsubscribeEx.uid = mqttContext.getYYUid();
            mqttUnsubscribeEx.setMsgId(++seqId);
            mqttUnsubscribeEx.topics = mqttContext.getTopic();
            directSend(mqttUnsubscribeEx.toBytes());
        }
    }

    /**
     * 完成与远程主机的连接，添加OP_WRITE标志
     */
    private void finishConnection(SelectionKey key) throws IOException {
        // On failure it reports the error, cancels the key and calls selfDisconnect. At that point
        // the state is CONNECTING, so selfDisconnect goes on to close the channel and set the
        // state back to DISCONNECTED.
        SocketChannel socketChannel = (SocketChannel) key.channel();
        boolean connected = false;
        try {
            connected = socketChannel.finishConnect();
        } catch (IOException ex) {
            Trace.print(ILogger.ERROR, ex.getMessage());
            onError(ErrCode.PUSH_ERROR_HOSTCONNECT, "push finish connect error, " + "IOException " + ex.getMessage());
            key.cancel();
            selfDisconnect();
            return;
        } catch (RuntimeException ex) {
            Trace.print(ILogger.ERROR, ex.getMessage());
            onError(ErrCode.PUSH_ERROR_HOSTCONNECT, "push finish connect error, " + "RuntimeException " + ex.getMessage());
            key.cancel();
            selfDisconnect();
            return;
        }

        if (connected && socketChannel.isConnected()) {
            // Setting OP_WRITE makes write() drain any retained packets. When the queue is empty,
            // write() sets the interest to OP_READ only, and that is how reading starts after a
            // connect.
            key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
            synchronized (socketState) {
                socketState = SocketState.CONNECTED;
            }
            // A successful connect restores the full connectionLost retry budget.
            connectionLostCurRetry = 0;
        }
    }

    private int getPendingTimeOut() {
        int timeOut = -1;
        long currentTime = System.currentTimeMillis();
        if (pendingData != null) {
            synchronized (pendingData) {
                for (int i = 0; i < pendingData.size(); i++) {
                    BytePacket bytePacket = pendingData.get(i);
                    if (bytePacket.curRetry == 0) { //立刻发送
                        Trace.print(ILogger.DEBUG,"imdeliatily send.");
                        createChangeRequest(IOChangeRequest.SOCKET_CHANGEOPS, SelectionKey.OP_WRITE, null);
                        break;
                    }

                    if (bytePacket.curRetry > bytePacket.retryLimit) {
                        pendingData.remove(i);
                        Trace.print(ILogger.DEBUG,"exceed max retry.");
                    } else {
                        int interval = bytePacket.timeout - (int) (currentTime - bytePacket.lastRetryTime) / 1000;
                        if (interval <= 0) {
                            bytePacket.curRetry++;
                            bytePacket.lastRetryTime = currentTime;
                            Trace.print(ILogger.DEBUG,"timeout now, retry.");
                            createChangeRequest(IOChangeRequest.SOCKET_CHANGEOPS, SelectionKey.OP_WRITE, null);
                            break;
                        } else if (interval < timeOut) {
                            timeOut = interval;
                        }
                    }
                }
            }
        }
        return timeOut;
    }

    /**
     * 获得距离Ping到达规定时间还有多长
     */
    private int getPingTimeOut() {
        // Gives the seconds left until a ping is due. For example, keepAlive 300 with 120 s
        // elapsed gives 180.
        Long currentTime = System.currentTimeMillis();
        Long timeInterval = (currentTime - pingLastTime) / 1000; //和上次发送ping/发数据的间隔
        // An overdue ping gives 1, so the select still wakes up while the socket is down.
        return (int) Math.max(keepAlive - timeInterval, 1);
    }

    private int getPushConnectTimeOut() {
        // This starting value of 1 is what an expired deadline returns, so the loop wakes within a
        // second and the check methods resend.
        int timeOut = 1;

        long currentTime = System.currentTimeMillis();
        do {
            // A value of -1 means no deadline: either nothing is pending or the login finished.
            if (pushConnState == PushConnState.DISCONNECTED || pushConnState == PushConnState.CONNECTED) {
                timeOut = -1;
                break;
            }

            // Seconds left on the attempt. For example, a 30 s limit with 12 s elapsed gives 18.
            int interval = pushConnectTimeOut - (int) (currentTime - pushConnectLastTime) / 1000;
            if (interval <= 0){

                // On expiry only APPLYING or CONNECTING drops to DISCONNECTED. That lets
                // checkPushServiceToken apply for a token again, or checkPushServiceConnect log in
                // again, on the next pass.
                if (pushConnState == PushConnState.APPLYING) {
                    pushConnState = PushConnState.DISCONNECTED;
                } else if (pushConnState == PushConnState.CONNECTING) {
                    pushConnState = PushConnState.DISCONNECTED;
                }
                pushConnectLastTime = currentTime;
                Trace.print(ILogger.DEBUG,"pushservice connect timeout, retry apply token or pushconnect.");
            } else {
                timeOut = interval;
            }
        } while (false);
        return timeOut;
    }
    
    private void handleResponse(SocketChannel socketChannel, byte[] data, int numRead) throws IOException {//处理请求回来的响应数据
        // The copy is needed because the shared buffer is overwritten by the next read.
        byte[] dataCopy = new byte[numRead];
        System.arraycopy(data, 0, dataCopy, 0, numRead);
        if (protocolHandler != null) {
            int rc = protocolHandler.handle(dataCopy, numRead);
            // A nonzero result is only reported. The connection stays open.
            if (rc != 0) {
                Trace.print(ILogger.ERROR, "handle response error, rc:" + rc);
                onError(ErrCode.PUSH_ERROR_HANDLERES, "handle response error, rc:" + rc);
            }
        }
        // Any received data counts as activity, which pushes the next ping back a full keepAlive.
        refreshPingTime();
    }

    private Selector initSelector() throws IOException {
        return SelectorProvider.provider().openSelector();
    }

    private String loadPushServiceToken(String filePath) {
        // The persistence object is kept so that setPushToken can save later tokens and onExit can
        // close it. The result is whatever loadToken returns.
        pushTokenPersistence = new PushTokenPersistence(filePath);

        String pushServiceToken = "";
        if (pushTokenPersistence != null) {
            pushServiceToken = pushTokenPersistence.loadToken();
        }
        return pushServiceToken;
    }

    private int logoutPushServiceWithoutWakeup(MqttContext mqttContext) {
        // Null contexts are ignored. The uid leaves connContext first, so checkPushServiceConnect
        // will not log it in again.
        if (mqttContext != null) {
            synchronized (connContext) {
                connContext.remove(mqttContext.getYYUid()); //remove connect context
            }
            MqttLogOut mqttLogOut = new MqttLogOut();
            mqttLogOut.setYyuid(mqttContext.getYYUid());
            mqttLogOut.setAppid(mqttContext.getAppId());
            mqttLogOut.setPlatform(mqttContext.getPlatform());
            if (SocketState.CONNECTED == socketState) {
                // The logout is retained so it survives a disconnect. No write request is queued
                // here because doImmediatelyLogout sets OP_WRITE right after its loop.
                send(mqttLogOut.toBytes(), true, true);
            } else {
                // Queued for the reconnect that the logout started; it goes out once that is up.
                directSend(mqttLogOut.toBytes());
            }
        }
        return 0;
    }

    private void onExit() {
        // Teardown order: the token store, then the socket, then the selector under the lock
        // processSelectorEvent uses, then a PUSH_ERROR_THREADEXIT report through the callback, and
        // last a backup of the pending requests.
        if (pushTokenPersistence != null) {
            pushTokenPersistence.close();
        }
        selfDisconnect();
        // close selector
        if (selector != null) {
            synchronized (selector) {
                try {
                    selector.close();
                    Trace.print(ILogger.INFO, "Thread exit, selector close.");
                    onError(ErrCode.PUSH_ERROR_THREADEXIT, "Thread exit, selector close.");
                } catch (IOException e) {
                    Trace.print(ILogger.ERROR, "Thread exit IOException, " + e.getMessage());
                }
            }
        }
        if (requestPersistence != null) {
            int rc = requestPersistence.backup();
            Trace.print(ILogger.INFO, "request persistence backup rc:" + rc);
        }
    }

    /**
     * 长时间不与服务端通信,则给服务端发送一个ping
     */
    private void ping() {
        // The send time is captured before the lock, so a ping sent here restarts the keepalive
        // from this moment.
        long currentTime = System.currentTimeMillis();
        boolean connected = false;
        synchronized (socketState) {
            if (socketState == SocketState.CONNECTED) {
                connected = true;
            }
        }
        if (!connected) {//在判断一次,状态不正确直接返回
            return;
        }
        // The check and the send happen under one lock, so refreshPingTime cannot move the clock
        // between them.
        synchronized (pingLastTime) {
            if (checkPingCond()) {//如果满足ping的时间,就发一个ping
                Trace.print(ILogger.DEBUG, "send ping...");
                // The ping is not retained, so a disconnect drops it. send also queues the write
                // request, which this same pass applies.
                send(new MqttPingreq().toBytes(), true, false);
                pingLastTime = currentTime;
            }
        }
    }

    /**
     * 处理待注册到selector里的socket(对事件感兴趣的也放在这里)
     */
    private void processPendingChanges() throws IOException {
        if (pendingChanges != null) {
            // The whole batch runs under the list lock, so callers block in createChangeRequest
            // until it finishes. Handlers here must not add to the list while it is being
            // iterated; socketConnect(false) and directSend add nothing.
            synchronized (pendingChanges) {
                boolean isCreateConnect = false;
                for (IOChangeRequest change : pendingChanges) {
                    switch (change.type) {
                        case IOChangeRequest.SOCKET_REGISTER: //注册事件
                            if (socket != null) {
                                socket.register(selector, change.ops);
                            }
                            break;
                        case IOChangeRequest.SOCKET_CHANGEOPS: //标志事件
                            // Interest changes are dropped unless the socket is connected. A
                            // socket that is still connecting gets OP_WRITE from finishConnection
                            // anyway.
                            if (socketState == SocketState.CONNECTED) {
                                changeSelectionKeyInterestOps(change.ops);
                            }
                            break;
                        case IOChangeRequest.CONNECT: //创建连接
                            synchronized (immediatelyConnContext) {
                                if (immediatelyConnContext.get(change.context.getYYUid()) == null) {
                                    immediatelyConnContext.put(change.context.getYYUid(), change.context);
                                }
                            }
                            // Opens the socket if it is down. The flag makes any DISCONNECT that
                            // comes later in the same batch do nothing; a DISCONNECT that came
                            // earlier still runs.
                            redirectSocketConnect();
                            isCreateConnect = true;

                            break;
                        case IOChangeRequest.DISCONNECT: //断开连接
                            if (!isCreateConnect) {//同一批次中已有创建连接的请求,则不断开
                                if (!isStopping) { //停止运行阶段不主动断开
                                    this.selfDisconnect();
                                }
                            }
                            break;
                        case IOChangeRequest.LOGOUT: //注销
                            synchronized (immediatelyLogoutContext) {
                                if (immediatelyLogoutContext.get(change.context.getYYUid()) == null) {
                                    immediatelyLogoutContext.put(change.context.getYYUid(), change.context);
                                }
                            }
                            // A logout also opens the socket so that the queued LOGOUT has a
                            // connection to go out on.
                            redirectSocketConnect();
                            break;
                        case IOChangeRequest.SUBS: //订阅
                            doSubscribe(change.context);
                            break;
                        case IOChangeRequest.UNSUBS: //取消订阅
                            doUnSubscribe(change.context);
                        default:
                            break;
                    }
                }
                // The list is cleared only after every entry has run, and entries are never
                // retried.
                pendingChanges.clear();
            }
        }

        // These run after the batch so they see every context it collected. They also set OP_WRITE
        // before the select on this pass.
        doImmediatelyConnect();
        doImmediatelyLogout();
    }

    private void processSelectorEvent() throws IOException {
        synchronized (selector) {
            // Holding the selector lock keeps onExit from closing the selector during dispatch.
            Iterator<SelectionKey> selectedKeysIterator = this.selector.selectedKeys().iterator();
            while (selectedKeysIterator.hasNext()) {
                SelectionKey selectionKey = selectedKeysIterator.next();
                // The selector never removes keys from its selected set by itself, so without this
                // the key would be handled again on the next pass.
                selectedKeysIterator.remove();
                if (null != selectionKey && selectionKey.isValid()) {
                    if (selectionKey.isConnectable()) {
                        this.finishConnection(selectionKey);
                    }
                    // A failed connect or read cancels the key, and a cancelled key throws on
                    // the next readiness check.
                    if (selectionKey.isValid() && selectionKey.isReadable()) {
                        this.read(selectionKey);
                    }
                    if (selectionKey.isValid() && selectionKey.isWritable()) {
                        this.write(selectionKey);
                    }
                }
            }
        }
    }

    /**
     * One read per readiness. A SocketException (such as a reset), any other IOException or EOF
     * closes the socket.
     */
    private void read(SelectionKey key) throws IOException {//读取返回消息
        synchronized (socketState) {
            // Each read is handled under the socket-state check, so nothing is read once the
            // socket is marked down.
            if (socketState == SocketState.DISCONNECTED) {
                return;
            }
        }

        if (!key.isValid()){
            Trace.print(ILogger.WARN, "read by selectionkey error, " + "key invalid.");
            return;
        }

        SocketChannel socketChannel = (SocketChannel) key.channel();
        ((Buffer) readBuffer).clear();

        // A single read takes up to 4 MiB. Each call passes only what this read returned, so a
        // message split across reads reaches the handler in pieces.
        int numRead = 0;
        try {
            numRead = socketChannel.read(readBuffer);
        } catch (SocketException ex) { //连接被重置等,断开连接
            Trace.print(ILogger.ERROR, "socketchannel read error, " + ex.getMessage());
            key.cancel();
            selfDisconnect();
            return;
        } catch (IOException ex) {
            key.cancel();
            selfDisconnect();
            return;
        }

        if (numRead == -1) { //EOF -连接已关闭
            Trace.print(ILogger.WARN, "read error, numRead -1.");
            key.cancel();
            selfDisconnect();
            return;
        }

        ((Buffer) readBuffer).flip();
        handleResponse(socketChannel, readBuffer.array(), numRead);
    }

    /**
     * logout、put的时候连接已断开，需要重新建立
     */
    private void redirectSocketConnect() throws IOException {
        // Does nothing unless the socket is down. This runs on the loop thread, so it registers
        // OP_CONNECT directly. If socketConnect failed, socket is normally null and nothing is
        // registered.
        if (socketState == SocketState.DISCONNECTED) {
            Trace.print(ILogger.INFO, "socket not connect yet, " + "connecting...");
            socketConnect(false); //自己在post changerequest，防止重复
            if (socket != null) {
                socket.register(selector, SelectionKey.OP_CONNECT); //finish connected
            }
        }
    }

    private void redoPersistenceRequest() {
        // Runs once at the start of run. Each saved logout is queued with directSend and removed
        // from the store right away.
        if (requestPersistence != null) {
            List<MqttPacket> requestList = requestPersistence.getLogOutRequest();
            if (requestList != null) {
                for (int i = 0; i < requestList.size(); i++) {
                    MqttLogOut mqttLogOut = (MqttLogOut) requestList.get(i);
                    if (mqttLogOut != null) {
                        Trace.print(ILogger.DEBUG, "redo request uid:" + mqttLogOut.getYyuid() + ", appid:" + mqttLogOut.getAppid() + ", platform:" + mqttLogOut.getPlatform());
                        directSend(mqttLogOut.toBytes());
                        removeRequest(mqttLogOut.getYyuid(), mqttLogOut.getAppid(), mqttLogOut.getPlatform());
                    }
                }
            }
        }
    }

    /**
     * 从持久化文件中移除LogOut请求
     */
    private void removeRequest(Long yyuid, String appid, byte platform) {
        if (requestPersistence != null) {
            // Persistence matches on a LOGOUT built from the same uid, appid and platform.
            MqttLogOut tempLogOut = new MqttLogOut();
            tempLogOut.setYyuid(yyuid);
            tempLogOut.setAppid(appid);
            tempLogOut.setPlatform(platform);
            requestPersistence.removeRequest(tempLogOut);
        }
    }

    /**
     * 持久化到文件only for LogOut
     */
    private void saveRequest(MqttContext mqttContext) {
        // Only a logout record is stored. It holds uid, appid and platform, which are the fields
        // redoPersistenceRequest reads back.
        if (requestPersistence != null){
            MqttLogOut tempLogOut = new MqttLogOut();
            tempLogOut.setYyuid(mqttContext.getYYUid());
            tempLogOut.setAppid(mqttContext.getAppId());
            tempLogOut.setPlatform(mqttContext.getPlatform());
            requestPersistence.saveRequestWithLock(tempLogOut);
        }
    }



    private void selectPoll(int timeout) throws IOException {
        // The timeout is in seconds and converted to milliseconds. A value of 0 or less waits
        // until an event or a wakeup, and the first pass in run uses 0. Once running stops, the
        // wait is 500 ms.
        Trace.print(ILogger.DEBUG, "selectpoll timeout: " + timeout + "." );
        if (selector != null) {
            if (isRunning) {
                if( timeout > 0 ) {
                    selector.select(timeout*1000);
                }else
                    selector.select();//阻塞等待事件
            } else {
                selector.select(500);// to stop running
            }
        }         
    }

    /**
     * 主动断开连接
     */
    private int selfDisconnect() {
        int rc = 0;
        // Does nothing when the socket is already down. From CONNECTING or CONNECTED it resets the
        // login state and closes the socket.
        if (socketState == SocketState.DISCONNECTED) {
            return rc;
        }
        synchronized (pushConnState) {
            pushConnState = PushConnState.DISCONNECTED;
        }
        rc = socketDisconnect();
        return rc;
    }

    /**
     * 保存连接上下文only for relogin
     */
    private void setConnectContext(MqttContext mqttContext) {
        synchronized (connContext) {
            // Keeps the first context stored for each uid, and ignores later ones until logout or
            // a disconnect removes it.
            if (mqttContext != null && connContext.get(mqttContext.getYYUid()) == null) {
                connContext.put(mqttContext.getYYUid(), mqttContext);
            }
        }
    }

    /**
     * 连接推送服务
     */
    private SocketChannel socketConnect(boolean sync) {
        SocketChannel socketChannel = null;
        // Marking CONNECTING under the lock stops a second connect, such as one from init and
        // another from the loop, from opening two channels. Any state other than DISCONNECTED
        // returns the current socket.
        synchronized (socketState) {
            if (socketState != SocketState.DISCONNECTED) {
                return socket;
            }
            socketState = SocketState.CONNECTING;
        }

        try {
            Trace.print(ILogger.DEBUG, "socket connecting ...");
            // 声明一个打开的SocketChannel.
            socket = SocketChannel.open();//初始化一个socketChannel
            // 配置为非阻塞对象
            if(null != socket){            	
	            socket.configureBlocking(false);
	            // 设置非阻塞Channel的connection并会立刻返回; a connect that completes at once (e.g. to a
	            // local server) never signals OP_CONNECT, so it counts as connected here
	            if (socket.connect(new InetSocketAddress(hostAddress, port))) {
	                synchronized (socketState) {
	                    socketState = SocketState.CONNECTED;
	                }
	            }
            }
        } catch (IOException ex) {
            // In each failure path the state is CONNECTING, so selfDisconnect closes the channel
            // and sets the state to DISCONNECTED. The method then returns null.
            Trace.print(ILogger.ERROR, "socketConnect IOException: " + ex.getMessage());
            onError(ErrCode.PUSH_ERROR_HOSTCONNECT, "push socket connect error, " + ex.getMessage());
            selfDisconnect();
            return socketChannel;
        } catch (RuntimeException ex) {
            Trace.print(ILogger.ERROR, "socketConnect RuntimeException: " + ex.getMessage());
            onError(ErrCode.PUSH_ERROR_HOSTCONNECT, "push socket connect error, " + ex.getMessage());
            selfDisconnect();
            return socketChannel;
        } catch (Exception ex) {
            Trace.print(ILogger.ERROR, "socketConnect Exception: " + ex.getMessage());
            onError(ErrCode.PUSH_ERROR_HOSTCONNECT, "push socket connect error, " + ex.getMessage());
            selfDisconnect();
            return socketChannel;
        }
        // init calls this from outside the loop, so with sync it queues the registration for
        // processPendingChanges instead of registering here.
        if (sync) {
            createChangeRequest(IOChangeRequest.SOCKET_REGISTER, SelectionKey.OP_CONNECT, null);
        }
        // The retry counter is reset after any successful open, even before the connect completes.
        connectionLostCurRetry = 0;
        socketChannel = socket;
        return socketChannel;
    }

    /**
     * 断开推送服务
     */
    private int socketDisconnect() {
        Trace.print(ILogger.DEBUG, "closing socket...");
        // The state is set first so that read, write, send and ping stop using the socket.
        synchronized (socketState) {
            socketState = SocketState.DISCONNECTED;
        }
        if (socket != null) {
            try {
                if (selector != null) {
                	SelectionKey key = socket.keyFor(selector);
                    if (key != null)
                        key.cancel();
                }
                Socket chSocket = socket.socket();
                if(null != chSocket){
	                // A linger of 1 s limits how long close waits for unsent data. Each later
	                // close step has its own try, so one failure does not skip the rest.
	                chSocket.setSoLinger(true, 1);
	                try {
	                    InputStream inputStream = chSocket.getInputStream();
	                    chSocket.shutdownInput();
	                    if (inputStream != null) {
	                        inputStream.close();
	                    }
	                } catch (Exception e) {
	                    Trace.print(ILogger.ERROR, "inputstream close exception: " + e.getMessage());
	                }
	                try {
	                    OutputStream outputStream = chSocket.getOutputStream();
	                    chSocket.shutdownOutput();
	                    if (outputStream != null) {
	                        outputStream.close();
	                    }
	                } catch (Exception e) {
	                    Trace.print(ILogger.ERROR, "outputstream close exception: " + e.getMessage());
	                }
	                try {
	                    chSocket.close();
	                } catch (Exception e) {
	                    Trace.print(ILogger.ERROR, "socket close exception: " + e.getMessage());
	                }
                }
                socket.close();
                // The field becomes null only if everything above succeeded. If an exception
                // occurs, it keeps pointing to the old channel.
                socket = null;
            } catch (IOException ex) {
                Trace.print(ILogger.ERROR, ex.getMessage());
                onError(ErrCode.PUSH_ERROR_DISIOEXCEPTION, "push disconnect " + "IOException " + ex.getMessage());
            } catch (Exception ex) {
                Trace.print(ILogger.ERROR, ex.getMessage());
                onError(ErrCode.PUSH_ERROR_DISIOEXCEPTION, "push disconnect " + "Exception " + ex.getMessage());                
            }
        }
        if (connContext != null) {
            synchronized (connContext) {
                // After a drop, uids are logged in again only when they come back through
                // connectPushService, since this map is cleared.
                connContext.clear(); //clear connected list
            }
        }
        if (pendingData != null) {//socket断开时缓存中未发送未确认的数据包处理
            synchronized (pendingData) {
                // Drops packets that are not retained. A retained packet keeps its buffer
                // position, so a partly sent one resumes from its remainder. The i-- keeps the
                // index right after each removal shifts later entries down.
                for (int i = 0; i < pendingData.size(); i++) {
                    if (pendingData.get(i).retain != true) {
                        pendingData.remove(i);
                        i--;
                    }
                }
            }
        }
        return 0;
    }

    private void write(SelectionKey key) throws IOException {
        // Writing stops once the socket is marked down. Packets stay queued for socketDisconnect
        // to purge or keep.
        synchronized (socketState) {
            if (socketState == SocketState.DISCONNECTED) {
                return;
            }
        }
        if (!key.isValid()){
            Trace.print(ILogger.WARN, "write by selectionkey error, " + "key invalid.");
            return;
        }
        SocketChannel socketChannel = (SocketChannel) key.channel();

        synchronized (pendingData) {
            // Packets are sent from the head. A partial write leaves the rest in place so the
            // order never changes.
            while (!pendingData.isEmpty()) {
                ByteBuffer byteBuffer = pendingData.get(0).packet;
                try {
                    socketChannel.write(byteBuffer);
                } catch (IOException ex) {
                    key.cancel();
                    selfDisconnect();
                    return;
                }
                if (byteBuffer.remaining() > 0) { //未发送完，等待下次可写
                    break;
                }
                pendingData.remove(0);
            }

            if (pendingData.isEmpty()) {
                // This replaces the whole interest set, which clears OP_WRITE and OP_CONNECT so
                // select stops reporting the channel as writable on every pass. While data
                // remains, OP_WRITE stays set.
                key.interestOps(SelectionKey.OP_READ); //写完后只监听读事件
            }
        }
    }

    public int connectPushService(MqttContext mqttContext, short keepAlive) {
        int rc = 0;      
        // Returns an error code after reporting it through onError, or 0. It also returns 0 when
        // there is no selector and nothing was queued.
        if (mqttContext.getYYUid() < 0) {     
            rc = ErrCode.PUSH_ERROR_UIDNULL;
            Trace.print(ILogger.ERROR, "connect pushservice error, " + "uid:" + mqttContext.getYYUid());
            onError(rc, "connect error, " + "uid:" + mqttContext.getYYUid());
        } else if (mqttContext.getAppId() == null || "".equals(mqttContext.getAppId())) {     
            rc = ErrCode.PUSH_ERROR_APPIDNULL;
            Trace.print(ILogger.ERROR, "connect pushservice error, " + "appid:" + mqttContext.getAppId());
            onError(rc, "connect error, " + "appid:" + mqttContext.getAppId());
        } else {
            if (this.selector != null) {
                // Only one CONNECT per uid is queued. The wakeup makes a blocked select return so
                // the request is applied at once.
                createChangeRequest(IOChangeRequest.CONNECT, -1, mqttContext);
                this.selector.wakeup();
                Trace.print(ILogger.INFO, "connect pushservice, " + "uid: " + mqttContext.getYYUid());
            }
        }
        return rc;
    }

    public void disconnect() {
        // Ignored once running has stopped. Only one DISCONNECT stays queued, and a CONNECT placed
        // before it in the same batch cancels it.
        if (isRunning && this.selector != null) {
            Trace.print(ILogger.INFO, "app call disconnect.");
            createChangeRequest(IOChangeRequest.DISCONNECT, -1, null);
            this.selector.wakeup();
        }
    }

    public void init(String workPath, MqttSimpleCallback startCallback) {
        // Sets the callback and running flags before anything can report an error.
        callback = startCallback;
        pushServiceFilePath = workPath;
        this.isRunning = true; //start running
        this.isStopping = false;

        Trace.print(ILogger.INFO, "pushsdk init, workpath:" + workPath);

        // With an empty work path nothing connects and only an error is reported. Otherwise the
        // socket connect starts before the token and the saved logouts are loaded.
        if (pushServiceFilePath != null && !"".equals(pushServiceFilePath)) {
            this.socketConnect(true);// 连接推送服务器
            // load push service token
            pushServiceToken = loadPushServiceToken(workPath);
            Trace.print(ILogger.INFO, "load token: " + ((pushServiceToken == null || "".equals(pushServiceToken)) ? "empty" : "loaded"));
            //load request
            requestPersistence = new MqttRequestPersistence(workPath);
            int rc = requestPersistence.loadRequest();
            Trace.print(ILogger.INFO, "load persistence request, rc:" + rc);
        } else {
            onError(ErrCode.PUSH_ERROR_TOKENFILEPATH, "workspace path empty!!");            
        }
    }

    public void init(String workPath, MqttSimpleCallback startCallback, PushClientCtx ctx) {
        // Copies the tuning values, all in seconds, when a context is given, then delegates to the
        // two-argument init.
        if (ctx != null) {
            eventDefaultTimeOut = ctx.eventDefaultTimeOut;
            selectDefaultTimeOut = ctx.selectDefaultTimeOut;
            dataReadTimeOut = ctx.dataReadTimeOut;
            connectionLostRetryTime = ctx.connectionLostRetryTime;
            reconnectWaitTime = ctx.reconnectWaitTime;
            keepAlive = ctx.keepAlive;
            pushConnectTimeOut = ctx.pushConnectTimeOut;
        }

        Trace.print(ILogger.INFO, "eventDefaultTimeOut:" + eventDefaultTimeOut);
        Trace.print(ILogger.INFO, "selectDefaultTimeOut:" + selectDefaultTimeOut);
        Trace.print(ILogger.INFO, "dataReadTimeOut:" + dataReadTimeOut);
        Trace.print(ILogger.INFO, "connectionLostRetryTime:" + connectionLostRetryTime);
        Trace.print(ILogger.INFO, "reconnectWaitTime:" + reconnectWaitTime);
        Trace.print(ILogger.INFO, "keepAlive:" + keepAlive);
        Trace.print(ILogger.INFO, "pushConnectTimeOut:" + pushConnectTimeOut);

        this.init(workPath, startCallback);
    }

    public void logout(MqttContext mqttContext) {
        // Ignored once running has stopped. Repeat logouts for one uid merge later, in the map of
        // logouts.
        if (isRunning && this.selector != null) {
            createChangeRequest(IOChangeRequest.LOGOUT, -1, mqttContext);
            this.selector.wakeup();
        }
    }

    public void onError(int errorcode, String errormsg) {
        // Errors are dropped when no callback is set. This is called both on the loop thread and
        // on caller threads.
        if (callback != null) {
            callback.onError(errorcode, errormsg);
        }
    }

    public void publishArrived(String topicName, byte[] data) {
        if (callback != null) {
            // An exception from the callback is caught and reported as PUSH_ERROR_PUSHARRIVE, so
            // it does not reach the caller.
            try {
                callback.publishArrived(topicName, data, 2, false);
            } catch (Exception e) {
                Trace.print(ILogger.ERROR, e.getMessage());
                onError(ErrCode.PUSH_ERROR_PUSHARRIVE, "publishArrived error, " + "topic:" + topicName);
            }
        }
    }

    public void refreshPingTime() {
        // Public so that incoming traffic outside handleResponse can also delay the next ping.
        synchronized (pingLastTime) {
            pingLastTime = System.currentTimeMillis();
        }
    }

    public void removeRequest(Long uid){
        // Asks persistence to remove the stored request for this uid. It does nothing when init
        // never created the store.
        if (requestPersistence != null) {
            requestPersistence.removeRequest(uid);
        }
    }

    @Override
    public void run() {
        // Saved logouts are queued before the first pass. They are retained and leave once the
        // connect completes.
        redoPersistenceRequest();

        // The first select has a timeout of 0, so it blocks until the socket connects or a request
        // wakes the selector.
        int timeOut = 0;
        while (checkRunning()) {
            try {
                // Order per pass: reconnect, token and login checks, then the ping, then queued
                // requests, then the wait, then readiness handling, then the next timeout.
                checkPushServiceConnect();
                ping();

                // Process any pending changes
                processPendingChanges();

                // Wait for an event on the registered channels
                selectPoll(timeOut);

                processSelectorEvent();
                timeOut = checkTimeOut();
            } catch (IOException ex) {
                Trace.print(ILogger.ERROR, "push polling error, " + ex.getMessage());
                onError(ErrCode.PUSH_ERROR_POLLIOEXCEPTION, "push polling error, " + "IOException " + ex.getMessage());
            	selfDisconnect();
            } catch (CancelledKeyException ex) { //SelectionKey不会被再次读取
                Trace.print(ILogger.ERROR, "push polling error," + ex.getMessage());
                onError(ErrCode.PUSH_ERROR_POLLIOEXCEPTION, "push polling error, " + "CancelledKeyException " + ex.getMessage());
                selfDisconnect();
            } catch (RuntimeException ex) {
                Trace.print(ILogger.ERROR, "push polling error," + ex.getMessage());
                onError(ErrCode.PUSH_ERROR_POLLIOEXCEPTION, "push polling error, " + "RuntimeException " + ex.getMessage());
                selfDisconnect();
            } catch (Exception ex) {
                Trace.print(ILogger.ERROR, "push polling error," + ex.getMessage());
                onError(ErrCode.PUSH_ERROR_POLLEXCEPTION, "push polling error, " + "Exception " + ex.getMessage());
            }
        }
        onExit();
    }

    // 客户端向服务器发送消息
    public void send(byte[] data, boolean notifyWrite, boolean retain) {
        //丢弃无效的数据        
        boolean connected = false;
        // Data is silently dropped unless the socket is CONNECTED, including while it is still
        // connecting. directSend, by contrast, queues regardless.
        synchronized (socketState) {
            if (socketState == SocketState.CONNECTED) {
                connected = true;
            }
        }
        if (!connected) {//在判断一次,状态不正确直接返回
            return;
        }
        synchronized (pendingData) {
            if (pendingData != null) {
                pendingData.add(new BytePacket(ByteBuffer.wrap(data), eventDefaultTimeOut, retain));
            }
        }

        // The write request is queued and applied at the next processPendingChanges, which wakes
        // nothing by itself.
        if (notifyWrite) {
            createChangeRequest(IOChangeRequest.SOCKET_CHANGEOPS, SelectionKey.OP_WRITE, null);
        }
    }

    public void setPushConnState(PushConnState state) {
        // Sets the login state that the check and timeout methods read on each pass.
        synchronized (pushConnState) {
            pushConnState = state;
        }
    }

    public void setPushToken(String token) {
        // The token is also saved to the file, so the next init loads it and does not apply for a
        // new one.
        synchronized (pushServiceToken) {
            pushServiceToken = token;
        }
        if (pushTokenPersistence != null) {
            pushTokenPersistence.saveToken(pushServiceToken);
        }
    }

    public void startRunning() {
        // Only sets the flags. It does not restart a loop that has already returned from run.
        isRunning = true;
        isStopping = false;        
    }

    /**
     * Wakes the loop, which ends at its next checkRunning, dropping the queued data; onExit then
     * runs.
     */
    public void stopRunning() {
        isRunning = false;
        isStopping = true;
        if (this.selector != null) {
            this.selector.wakeup();
        }
    }

    public void  subscribe(long uid, String appId, String[] topics) {
        // Builds a new context for each call and queues a SUBS request. Repeated calls are not
        // merged.
        if (isRunning && this.selector != null) {
            MqttContext mqttContext = new MqttContext();
            mqttContext.setYYUid(uid);
            mqttContext.setAppId(appId);
            mqttContext.setTopic(topics);
            createChangeRequest(IOChangeRequest.SUBS, -1, mqttContext);
            this.selector.wakeup();
        }
    }

    public void terminate(){
        // Behaves exactly like disconnect. It closes the socket but leaves the loop running.
        this.disconnect();
    }

    public void unsubscribe(long uid, String appId, String[] topics) {
        // Builds a new context for each call and queues an UNSUBS request. Repeated calls are not
        // merged.
        if (isRunning && this.selector != null) {
            MqttContext mqttContext = new MqttContext();
            mqttContext.setYYUid(uid);
            mqttContext.setAppId(appId);
            mqttContext.setTopic(topics);
            createChangeRequest(IOChangeRequest.UNSUBS, -1, mqttContext);
            this.selector.wakeup();
        }
    }
}

/*
 * Stand-in for the push server that com.ibm.mqtt.PushNioClient connects to, which can't be had here.
 * A small TCP server on localhost speaking the same frames, built with the library's own packet
 * classes: it issues tokens, accepts CONNECT for a token it issued, keeps each connection's topics,
 * answers PINGREQ and LOGOUT, and publishes to subscribed connections through the QoS-2 exchange.
 */
package com.ibm.mqtt.stub;

import com.ibm.mqtt.Mqtt;
import com.ibm.mqtt.MqttApplyToken;
import com.ibm.mqtt.MqttApplyTokenAck;
import com.ibm.mqtt.MqttConnack;
import com.ibm.mqtt.MqttConnect;
import com.ibm.mqtt.MqttDisconnect;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttLogOut;
import com.ibm.mqtt.MqttLogOutAck;
import com.ibm.mqtt.MqttPacket;
import com.ibm.mqtt.MqttPingreq;
import com.ibm.mqtt.MqttPingresp;
import com.ibm.mqtt.MqttPubcomp;
import com.ibm.mqtt.MqttPublish;
import com.ibm.mqtt.MqttPubrec;
import com.ibm.mqtt.MqttPubrel;
import com.ibm.mqtt.MqttSubackEx;
import com.ibm.mqtt.MqttSubscribeEx;
import com.ibm.mqtt.MqttUnsubackEx;
import com.ibm.mqtt.MqttUnsubscribeEx;
import com.ibm.mqtt.MqttUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PushServerStub {
    /** CONNACK code for a token this server never issued ("identifier rejected" in MQTT 3). */
    public static final int REJECTED = 2;
    private static final int ACK_WAIT_SECONDS = 5;

    private final ServerSocket server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, Integer> connects = new ConcurrentHashMap<>();
    private final List<Long> logouts = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicLong msgIds = new AtomicLong();

    /** Listens on 127.0.0.1; port 0 picks a free port (see getPort). */
    public PushServerStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Tokens issued so far. */
    public Set<String> tokens() {
        return tokens;
    }

    /** Accepted CONNECTs for the uid. */
    public int connects(long uid) {
        return connects.getOrDefault(uid, 0);
    }

    /** Uids whose LOGOUT was acknowledged, in order. */
    public List<Long> logouts() {
        return logouts;
    }

    /** Connections subscribed to the topic. */
    public int subscribers(String topic) {
        int n = 0;
        for (Session s : sessions) {
            if (s.topics.contains(topic)) n++;
        }
        return n;
    }

    /** Delivers the payload to each connection subscribed to the topic; returns how many completed the exchange. */
    public int publish(String topic, byte[] payload) throws InterruptedException {
        int n = 0;
        for (Session s : sessions) {
            if (s.topics.contains(topic) && s.deliver(topic, payload)) n++;
        }
        return n;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) s.close();
    }

    private void accept() {
        try {
            while (true) {
                Session s = new Session(server.accept());
                sessions.add(s);
                daemon(s::read);
            }
        } catch (IOException closed) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-server-stub");
        t.setDaemon(true);
        t.start();
    }

    private class Session {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final Set<String> topics = ConcurrentHashMap.newKeySet();
        final BlockingQueue<MqttPacket> acks = new LinkedBlockingQueue<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        /** Reads whole frames from the stream, however they were split or joined on the wire. */
        void read() {
            try {
                while (true) {
                    byte[] head = new byte[7];
                    in.readFully(head, 0, 3);
                    int headLen = 3, length = 0, factor = 1;
                    byte b;
                    do {
                        b = in.readByte();
                        head[headLen++] = b;
                        length += (b & 0x7F) * factor;
                        factor *= 128;
                    } while ((b & 0x80) != 0 && headLen < head.length);
                    byte[] frame = Arrays.copyOf(head, headLen + length);
                    in.readFully(frame, headLen, length);
                    short type = (short) (((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF));
                    handle(Mqtt.decode(frame, headLen, type), frame, headLen);
                }
            } catch (IOException | MqttException e) {
                close();
            }
        }

        void handle(MqttPacket p, byte[] frame, int body) throws IOException {
            if (p instanceof MqttApplyToken) {
                MqttApplyTokenAck ack = new MqttApplyTokenAck();
                ack.setToken(UUID.randomUUID().toString());
                tokens.add(ack.getToken());
                send(ack);
            } else if (p instanceof MqttConnect) {
                MqttConnect connect = (MqttConnect) p;
                MqttConnack ack = new MqttConnack();
                if (tokens.contains(connect.context.getClientId())) {
                    connects.merge(connect.context.getYYUid(), 1, Integer::sum);
                } else {
                    ack.returnCode = REJECTED;
                }
                send(ack);
            } else if (p instanceof MqttSubscribeEx) {
                topics.addAll(Arrays.asList(((MqttSubscribeEx) p).topics));
                MqttSubackEx ack = new MqttSubackEx();
                ack.setMsgId(p.getMsgId());
                send(ack);
            } else if (p instanceof MqttUnsubscribeEx) {
                topics.removeAll(Arrays.asList(((MqttUnsubscribeEx) p).topics));
                MqttUnsubackEx ack = new MqttUnsubackEx();
                ack.setMsgId(p.getMsgId());
                send(ack);
            } else if (p instanceof MqttPingreq) {
                send(new MqttPingresp());
            } else if (p instanceof MqttLogOut) {
                // MqttLogOut does not decode its body; the uid comes first in it.
                MqttLogOutAck ack = new MqttLogOutAck();
                ack.setYyuid(MqttUtils.toLong(frame, body));
                logouts.add(ack.getYyuid());
                send(ack);
            } else if (p instanceof MqttPubrec || p instanceof MqttPubcomp) {
                acks.add(p);
            } else if (p instanceof MqttDisconnect) {
                close();
            }
        }

        /** PUBLISH, wait for PUBREC, PUBREL, wait for PUBCOMP. */
        synchronized boolean deliver(String topic, byte[] payload) throws InterruptedException {
            MqttPublish publish = new MqttPublish();
            publish.setMsgId(msgIds.incrementAndGet());
            publish.topicName = topic;
            publish.setQos(2);
            publish.setPayload(payload);
            MqttPubrel pubrel = new MqttPubrel();
            pubrel.setMsgId(publish.getMsgId());
            try {
                acks.clear();
                send(publish);
                if (!awaitAck(MqttPubrec.class, publish.getMsgId())) return false;
                send(pubrel);
                return awaitAck(MqttPubcomp.class, publish.getMsgId());
            } catch (IOException e) {
                return false;
            }
        }

        boolean awaitAck(Class<? extends MqttPacket> type, long msgId) throws InterruptedException {
            MqttPacket p;
            while ((p = acks.poll(ACK_WAIT_SECONDS, TimeUnit.SECONDS)) != null) {
                if (type.isInstance(p) && p.getMsgId() == msgId) return true;
            }
            return false;
        }

        void send(MqttPacket p) throws IOException {
            synchronized (out) {
                out.write(p.toBytes());
                out.flush();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

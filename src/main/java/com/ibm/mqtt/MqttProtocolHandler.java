/*
 * Splits a received byte buffer into packets, decodes each with Mqtt.decode and hands it back to
 * the matching process overload through packet.process(this). Most overloads only trace. The ones
 * that act forward results to PushNioClient: a token ack sets the push token, a connack sets the
 * connection state, and a logout ack either reports an error or removes the request. A PUBLISH is
 * parked in qos2PubsArrived and answered with PUBREC. Its payload is only delivered when the
 * PUBREL with the same id arrives, which also sends PUBCOMP.
 */
package com.ibm.mqtt;

import java.util.Hashtable;

public class MqttProtocolHandler implements MqttProcessor {
    /**
     * Pending publishes keyed by the decimal string of the message id, so id 42 is stored under
     * "42"; put and get must both build the key this way or the PUBREL lookup misses.
     */
    private Hashtable qos2PubsArrived = new Hashtable();
    /**
     * When null, every handler below skips its client calls and only traces.
     */
    private PushNioClient pushClient = null;

    /**
     * Private, so a handler is built through the constructor that takes a client.
     */
    @SuppressWarnings("unused")
	private MqttProtocolHandler() {
    }

    MqttProtocolHandler(PushNioClient client) {
        pushClient = client;
    }
    
    /**
     * Returns -1 only when fewer than 4 bytes arrive; otherwise 0, even when some packets fail to
     * decode or are dropped, since decode errors are logged per packet and the loop moves on.
     */
    public int handle(byte[] data, int len) {
        if (len < 4) {
            Trace.print(ILogger.WARN, "packet less than 4 bytes.");
            return -1;
        }

        byte[] realMsg;
        byte[] header = new byte[7];
        byte hbyte;
        int mlength = 0;
        int type, multiplier, k;
        int headLen;
        int off = 0;

        while (off + 3 < len) {
            // Each packet starts with 3 fixed bytes, and its remaining-length field begins at the
            // fourth byte; fewer than 4 bytes left can't hold a packet.
            System.arraycopy(data, off, header, 0, 3);
            multiplier = 1;
            headLen = 3;
            mlength = 0;
            // Reads the remaining length 7 bits per byte, low group first, while the top bit is
            // set; e.g. bytes 0xC1 0x02 give 65 + 2*128 = 321 and headLen 5.
            do {
                // check if enable to get head bytes
                if (off + headLen >= len || headLen >= header.length) {
                    break;
                }

                hbyte = data[off + headLen];
                header[headLen] = hbyte;
                mlength += (hbyte & 0x7f) * multiplier;
                multiplier *= 128;
                headLen++;
            } while ((hbyte & 0x80) != 0);

            // A packet whose body runs past len is stepped over by its declared length instead of
            // being decoded.
            if (len - (off + headLen) < mlength) {// the rest packet
                // data is lost?
                Trace.print(ILogger.WARN, "packet lost, will:" + mlength
                        + ", real:" + (len - (off + headLen)));
                // This puts off past len, so the loop ends and a tail packet split across reads is
                // dropped rather than kept for the next call.
                off += (headLen + mlength);

                continue;
            }

            // The copied header bytes come first, so Mqtt.decode gets headLen as the offset where
            // the variable header starts.
            realMsg = new byte[mlength + headLen];
            for (k = 0; k < headLen; k++) {
                realMsg[k] = header[k];
            }

            System.arraycopy(data, (off + headLen), realMsg, headLen, mlength);
            // Bytes are signed in Java, so a byte of 0x80 or more adds a negative value; bytes
            // 0x00 0x03 give type 3.
            type = (realMsg[0] << 8) + realMsg[1];

            try {
                MqttPacket packet = Mqtt.decode(realMsg, headLen, (short) type);
                // Double dispatch: the decoded packet calls back the process overload for its own
                // class.
                packet.process(this);
            } catch (MqttException e) {
                Trace.print(ILogger.ERROR, e.getMessage() + " "
                        + e.getLocalizedMessage() + " " + e.toString());
            }

            off += (headLen + mlength);
        }

        return 0;
    }
    
    public boolean supportTopicNameCompression() {
        return false;
    }

    public void process(MqttApplyToken apply) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttApplyToken");
    }

    public void process(MqttApplyTokenAck applyAck) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttApplyTokenAck");
        if (pushClient != null) {
            pushClient.setPushToken(applyAck.getToken());
        }
    }

    public void process(MqttConnack connack) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttConnack");
        // Each connack drops any publish still waiting for its PUBREL.
        if (qos2PubsArrived != null) {
            qos2PubsArrived.clear();
        }

        if (pushClient != null) {
            // Only return code 0 counts as accepted; any other code sets the state back to
            // CONNECTING.
            if (connack.returnCode == 0) {
                Trace.print(ILogger.INFO, "connect ack success.");
                pushClient
                        .setPushConnState(PushConnState.CONNECTED);
            } else {
                Trace.print(ILogger.ERROR, "connect ack error:"
                        + connack.returnCode);
                pushClient
                        .setPushConnState(PushConnState.CONNECTING);
            }
        }
    }

    public void process(MqttConnect conn) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttConnect");
    }

    public void process(MqttDisconnect disconn) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttDisconnect");
    }

    public void process(MqttIsSubs isSubs) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttIsSubs");
    }

    public void process(MqttIsSubsAck issubsAck) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttIsSubsAck");
    }

    public void process(MqttLogOutAck logoutAck) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttLogOutAck");
        if (pushClient != null) {
            int rc = logoutAck.getRc();
            // A nonzero rc is reported as a logout error; zero clears the stored request for that
            // uid.
            if (rc != 0) {
                pushClient.onError(ErrCode.PUSH_ERROR_LOGOUT, "logout error");
            } else {
                pushClient.removeRequest(logoutAck.getYyuid());
            }
        }
    }

    public void process(MqttPingreq pingreq) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPingreq");
    }

    public void process(MqttPingresp pingresp) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPingresp");
    }

    public void process(MqttPuback puback) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPuback");
    }

    public void process(MqttPubcomp pubcomp) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPubcomp");
    }

    public void process(MqttPublish publish) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPublish");
        if (qos2PubsArrived != null) {
            // A repeated PUBLISH with the same id replaces the earlier entry, so its payload is
            // delivered once, on PUBREL.
            qos2PubsArrived.put(Long.toString(publish.getMsgId()), publish);
        }

        if (pushClient != null) {
            // PUBREC echoes the publish id; the payload is not handed to the client yet.
            MqttPubrec pubrec = new MqttPubrec();
            pubrec.setMsgId(publish.getMsgId());
            pushClient.send(pubrec.toBytes(), true, true);
        }
    }

    public void process(MqttPubrec pubrec) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPubrec");
    }

    public void process(MqttPubrel pubrel) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttPubrel");

        Long msgId = pubrel.getMsgId();
        if (qos2PubsArrived != null && pushClient != null) {
            MqttPublish publish = (MqttPublish) qos2PubsArrived.get(msgId
                    .toString());
            // A PUBREL for an unknown id, such as a repeat after delivery, skips delivery but
            // still removes the entry and sends PUBCOMP.
            if (publish != null) {
                pushClient.publishArrived(publish.topicName,
                        publish.getPayload());
            }
            qos2PubsArrived.remove(msgId.toString());

            MqttPubcomp comp = new MqttPubcomp();
            comp.setMsgId(msgId);
            pushClient.send(comp.toBytes(), true, true);
        }
    }

    public void process(MqttSuback suback) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttSuback");
    }

    public void process(MqttSubackEx suback) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttSubackEx");
    }

    public void process(MqttSubscribe subscribe) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttSubscribe");
    }

    public void process(MqttSubscribeEx subscribe) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttSubscribeEx");
    }

    public void process(MqttUnsuback unsuback) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttUnsuback");
    }

    public void process(MqttUnsubackEx unsubackEx) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttUnsubackEx");
    }

    public void process(MqttUnsubscribe unsubscribe) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttUnsubscribe");
    }

    public void process(MqttUnsubscribeEx unsubscribeEx) throws MqttException {
        Trace.print(ILogger.DEBUG, "process MqttUnsubscribeEx");
    }
}

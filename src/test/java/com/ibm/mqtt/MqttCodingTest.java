/*
 * Encodes values and packets and decodes them back, to check the byte layouts in MqttUtils and in
 * the subscribe, connect and logout-ack packets. It also checks that MqttProtocolHandler splits
 * one buffer holding several frames, skips a frame of unknown type and leaves incomplete frames
 * alone. The decode helper works out where a frame's header ends and passes the frame to
 * Mqtt.decode with the type taken from the first two bytes.
 */
package com.ibm.mqtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The byte layouts and frame splitting that the push jobs rest on. */
public class MqttCodingTest {

    /**
     * The length bytes start at index 3, and each byte with its top bit set is followed by one
     * more; a 300-byte publish therefore needs two, giving a header of 5 bytes.
     */
    private static MqttPacket decode(byte[] frame) throws MqttException {
        int headLen = 4;
        while ((frame[headLen - 1] & 0x80) != 0) headLen++;
        return Mqtt.decode(frame, headLen, (short) ((frame[0] << 8) + frame[1]));
    }

    @Test
    public void utilsRoundTrip() throws Exception {
        // Longs and shorts are written high byte first, and the extreme values come back
        // unchanged.
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, MqttUtils.LongToUTF(0x0102030405060708L));
        for (long v : new long[] { 0, -1, Long.MIN_VALUE, Long.MAX_VALUE }) {
            assertEquals(v, MqttUtils.toLong(MqttUtils.LongToUTF(v), 0));
        }
        assertArrayEquals(new byte[] { 1, 2 }, MqttUtils.ShortToUTF((short) 0x0102));
        assertEquals((short) -2, MqttUtils.toShort(MqttUtils.ShortToUTF((short) -2), 0));
        // A null string is written as a zero length prefix with no body.
        assertArrayEquals(new byte[] { 0, 0 }, MqttUtils.StringToUTF(null));
        // Multi-byte characters survive the round trip, so the prefix counts encoded bytes.
        assertEquals("课堂", MqttUtils.UTFToString(MqttUtils.StringToUTF("课堂"), 0));
        byte[] two = MqttUtils.concatArray(MqttUtils.StringToUTF("a"), MqttUtils.StringToUTF("bc"));
        // UTFToStrings reads length-prefixed strings one after another to the end of the array.
        assertEquals(Arrays.asList("a", "bc"), new ArrayList<Object>(MqttUtils.UTFToStrings(two, 0)));

        MqttSubscribeEx sub = new MqttSubscribeEx();
        sub.setMsgId(7);
        sub.clientId = "token";
        sub.uid = 42;
        sub.appId = "edu";
        sub.setTopics(new String[] { "a", "lesson/1" });
        MqttSubscribeEx subIn = (MqttSubscribeEx) decode(sub.toBytes());
        assertEquals(7, subIn.getMsgId());
        assertEquals("token", subIn.clientId);
        assertEquals(42, subIn.uid);
        assertEquals("edu", subIn.appId);
        assertArrayEquals(sub.topics, subIn.topics);
        // Each topic comes back with QoS 2 even though none was set.
        assertArrayEquals(new byte[] { 2, 2 }, subIn.topicsQoS);

        MqttConnect connect = new MqttConnect();
        connect.KeepAlive = 300;
        connect.context = new MqttContext();
        connect.context.setClientId("token");
        connect.context.setYYUid(42);
        connect.context.setAppId("edu");
        MqttConnect connectIn = (MqttConnect) decode(connect.toBytes());
        assertEquals(300, connectIn.KeepAlive);
        assertEquals("token", connectIn.context.getClientId());
        assertEquals(42, connectIn.context.getYYUid());
        assertEquals("edu", connectIn.context.getAppId());

        MqttLogOutAck ack = new MqttLogOutAck();
        ack.setYyuid(42);
        MqttLogOutAck ackIn = (MqttLogOutAck) decode(ack.toBytes());
        // The return code defaults to 0.
        assertEquals(0, ackIn.getRc());
        assertEquals(42, ackIn.getYyuid());
    }

    @Test
    public void handlerSplitsFramesAndReadsLongLengths() throws Exception {
        List<String> received = new ArrayList<>();
        // The client never connects; it only gives the handler a place to deliver publishes
        // through the callback.
        PushNioClient client = new PushNioClient("127.0.0.1", 1);
        client.init("", new MqttSimpleCallback() {
            public void connectionLost() {
            }

            public void onError(int errorType, String errorMessage) {
            }

            public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
                received.add(topicName + ":" + payload.length);
            }
        });
        MqttPublish big = new MqttPublish();
        big.setMsgId(1);
        big.topicName = "lesson/1";
        big.setPayload(new byte[300]);
        byte[] bigFrame = big.toBytes();
        // A payload of 300 bytes pushes the remaining length past 127, so the first length byte
        // carries the continuation bit.
        assertTrue("two length bytes", (bigFrame[3] & 0x80) != 0);
        MqttPublish small = new MqttPublish();
        small.setMsgId(2);
        small.topicName = "notice";
        small.setPayload("hi".getBytes(StandardCharsets.UTF_8));
        MqttPubrel rel1 = new MqttPubrel();
        rel1.setMsgId(1);
        MqttPubrel rel2 = new MqttPubrel();
        rel2.setMsgId(2);
        // A frame of type 0x7F with zero length, which no decoder knows.
        byte[] unknown = { 0, 0x7F, 0, 0 };

        byte[] all = bigFrame;
        for (byte[] f : new byte[][] { small.toBytes(), unknown, rel2.toBytes(), rel1.toBytes() }) {
            all = MqttUtils.concatArray(all, f);
        }
        // The buffer holds, in order, the big publish, the small publish, the unknown frame,
        // PUBREL 2 and PUBREL 1; handle returns 0 after consuming it all.
        assertEquals(0, new MqttProtocolHandler(client).handle(all, all.length));
        // Delivery happens at each PUBREL, not at the publish, so msgId 2 comes first; the unknown
        // frame does not stop parsing.
        assertEquals(Arrays.asList("notice:2", "lesson/1:300"), received);

        // data that end inside a packet: its rest is not read from the buffer past len
        byte[] reused = MqttUtils.concatArray(small.toBytes(), rel2.toBytes());
        // The length passed excludes PUBREL's last byte, so that frame is incomplete and msgId 2
        // is not released.
        assertEquals(0, new MqttProtocolHandler(client).handle(reused, reused.length - 1));
        byte[] cut = MqttUtils.concatArray(small.toBytes(), Arrays.copyOf(rel2.toBytes(), 3));
        // Here the buffer itself ends three bytes into the PUBREL.
        assertEquals(0, new MqttProtocolHandler(client).handle(cut, cut.length));
        // Nothing more arrived in either case.
        assertEquals(Arrays.asList("notice:2", "lesson/1:300"), received);
    }

    @Test(expected = MqttException.class)
    public void decodeOfAnUnknownTypeThrows() throws Exception {
        // A type with no decoder makes decode throw.
        Mqtt.decode(new byte[] { 0, 0x7F, 0, 0 }, 4, (short) 0x7F);
    }
}

/*
 * Subscription request with type code 0x1d that carries, after the message id, a client id, a
 * numeric user id, an application id and a list of topics each paired with a QoS. The parsing
 * constructor and toBytes walk these fields in the same order, so changing one side's layout means
 * changing the other. A sender fills the public fields or calls setTopics before toBytes, which
 * sizes the whole frame first and then copies each field in.
 */
package com.ibm.mqtt;

import java.util.Vector;

public class MqttSubscribeEx extends MqttPacket {

	/**
	 * topics and topicsQoS are parallel arrays: entry i of topicsQoS is the QoS for topics[i], so
	 * both must have the same length.
	 */
	public String topics[];
	public byte topicsQoS[];

	/** Client Id */
	public String clientId = null;
	/** Application Id */
	public String appId = null;
	/** User Id */
	public long uid = 0;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	public MqttSubscribeEx() {
		super();
		setMsgType((short) 0x1d);
	}

	public MqttSubscribeEx(byte[] packet,int offset) {
		super(packet);
		setMsgType((short) 0x1d);

		// message id
		setMsgId(MqttUtils.toLong(packet,offset));
		// The id occupies 8 bytes, so the next field starts 8 bytes later.
		offset+=8;
		// client id
		clientId = MqttUtils.UTFToString(packet,offset);
		// Skips the string's characters plus two extra bytes; a null client id still advances by
		// 2.
		offset+=(clientId == null ? 0 : clientId.length())+2;
		// uid
		uid = MqttUtils.toLong(packet,offset);
		offset+=8;
		// app id
		appId = MqttUtils.UTFToString(packet,offset);
		offset+=(appId == null ? 0:appId.length())+2;

		// All bytes left after the application id are handed over as the topic list.
		Vector t_topics = MqttUtils.getTopicsWithQoS(MqttUtils.SliceByteArray(packet,offset,packet.length-offset));
		topics = new String[t_topics.size()];
		topicsQoS = new byte[t_topics.size()];

		// each entry is the topic followed by a single QoS digit
		for (int i = 0;i < topics.length;i++) {
			String topic = t_topics.elementAt(i).toString();
			// Example: an entry "news/a2" gives topic "news/a" and, from its last character, QoS
			// 2; a non-digit last character gives Character.digit's -1.
			topics[i] = topic.substring(0, topic.length() - 1);
			char qos = topic.charAt(topic.length()-1);
			topicsQoS[i] = (byte)Character.digit(qos,10);
		}
	}

	private void uncompressTopic() {
	}

	public void compressTopic() {
	}


	public void process(MqttProcessor target) throws MqttException {
		if (target == null)
			Trace.print("[pushsdk] MqttProcessor null");
		else	
			target.process(this);
	}


	/**
	 * A null argument is ignored and leaves any earlier topics in place; otherwise every topic is
	 * given QoS 2.
	 */
	public void setTopics(String[] t_topics) {
		if (t_topics != null) {
			topics = t_topics;
			topicsQoS = new byte[t_topics.length];
			for (int i = 0;i<t_topics.length;i++) {
				topicsQoS[i]=2;
			}
		}
	}

	public byte[] toBytes() {
		byte[] topicUtf;
		// header (3) and message id (8)
		int messageLen = 11;
		long len;

		// Store message id
		byte[] msgId_bytes = MqttUtils.LongToUTF(this.getMsgId());

		// client id
		byte[] clientId_bytes = MqttUtils.StringToUTF(clientId);
		// Lengths are totalled first so message can be allocated once at its exact size; a null
		// string is counted as 2 bytes.
		messageLen += (clientId_bytes == null ?  2 : clientId_bytes.length);

		// uid
		byte[] uid_bytes = MqttUtils.LongToUTF(uid);
		messageLen += 8;

		byte[] appId_bytes = MqttUtils.StringToUTF(appId);
		messageLen += (appId_bytes == null ?  2 : appId_bytes.length);

		byte[][] topics_bytes = new byte[topics.length][];

		// get topic len and a byte[] representing of a topic
		for (int i = 0; i < topics.length; i++) {
			topicUtf=MqttUtils.StringToUTF(topics[i]);
			// Each topic's encoded bytes are followed by one raw byte holding its QoS value.
			topics_bytes[i] = MqttUtils.concatArray(topicUtf,new byte[]{topicsQoS[i]});
			messageLen += (topics_bytes[i] == null ? 2 : topics_bytes[i].length);
		}
		message = new byte[messageLen];

		// Header
		System.arraycopy(super.toBytes(), 0, message, 0, 3);
		// Msg Id
		System.arraycopy(msgId_bytes, 0, message, 3, msgId_bytes.length);
		// client id
		len = 3+msgId_bytes.length;
		// Fields are copied in the order the parsing constructor reads them, with len tracking the
		// next free position.
		System.arraycopy(clientId_bytes, 0, message, (int)len, clientId_bytes.length);
		len += clientId_bytes.length;
		// uid
		System.arraycopy(uid_bytes, 0, message, (int)len, uid_bytes.length);
		len += uid_bytes.length;
		// app id
		System.arraycopy(appId_bytes, 0, message, (int)len, appId_bytes.length);
		len += appId_bytes.length;

		for (int i = 0; i < topics.length; i++) {
			System.arraycopy(topics_bytes[i], 0, message, (int)len,topics_bytes[i].length);
			len += topics_bytes[i].length;
		}

		// createMsgLength is left until every field has been copied into message.
		createMsgLength();
		return message;
	}

}

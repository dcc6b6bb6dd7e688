/*
 * Unsubscribe request with type code 0x1f laid out as message id, client id, numeric user id,
 * application id and then plain topic strings without QoS. The parsing constructor reads these
 * fields in the same order that toBytes writes them, so the two must change together. A sender
 * sets the public fields before calling toBytes, which sizes the frame and then copies each field
 * in turn.
 */
package com.ibm.mqtt;

import java.util.Vector;

public class MqttUnsubscribeEx extends MqttPacket {

	/**
	 * Topics to drop, in the order they are encoded and decoded.
	 */
	public String topics[];

	/** Client Id */
	public String clientId = null;
	/** Application Id */
	public String appId = null;
	/** User Id */
	public long uid = 0;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	public MqttUnsubscribeEx() {
		super();
		setMsgType((short) 0x1f);
	}

	public MqttUnsubscribeEx(byte[] packet,int offset) {
		super(packet);
		setMsgType((short) 0x1f);

		// message id
		setMsgId(MqttUtils.toLong(packet,offset));
		offset+=8;
		// client id
		clientId = MqttUtils.UTFToString(packet,offset);
		// Moves past the string's characters plus two more bytes, or just two when the client id
		// is null.
		offset+=(clientId == null ? 0 : clientId.length())+2;
		// uid
		uid = MqttUtils.toLong(packet,offset);
		offset+=8;
		// app id
		appId = MqttUtils.UTFToString(packet,offset);
		offset+=(appId == null ? 0:appId.length())+2;
		// The rest of the buffer from offset is read as a sequence of strings and copied into
		// topics in order.
		Vector t_topics = MqttUtils.UTFToStrings(packet,offset);
		topics = new String[t_topics.size()];

		for (int i = 0;i < topics.length;i++) {
			topics[i] = t_topics.elementAt(i).toString();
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


	public byte[] toBytes() {
		// header (3) and message id (8)
		int messageLen = 11;
		long len;

		// Store message id
		byte[] msgId_bytes = MqttUtils.LongToUTF(this.getMsgId());

		// client id
		byte[] clientId_bytes = MqttUtils.StringToUTF(clientId);
		messageLen += (clientId_bytes == null ?  2 : clientId_bytes.length);

		// uid
		byte[] uid_bytes = MqttUtils.LongToUTF(uid);
		messageLen += 8;

		byte[] appId_bytes = MqttUtils.StringToUTF(appId);
		messageLen += (appId_bytes == null ?  2 : appId_bytes.length);

		byte[][] topics_bytes = new byte[topics.length][];

		// get topic len and a byte[] representing of a topic
		for (int i = 0; i < topics.length; i++) {
			// Topics are written as encoded strings only; unlike the subscribe packet, no QoS byte
			// follows them.
			topics_bytes[i] = MqttUtils.StringToUTF(topics[i]);
			messageLen += (topics_bytes[i] == null ? 2 : topics_bytes[i].length);
		}
		// The total is known before allocation, so message is created once at its final size.
		message = new byte[messageLen];

		// Header
		System.arraycopy(super.toBytes(), 0, message, 0, 3);
		// Msg Id
		System.arraycopy(msgId_bytes, 0, message, 3, msgId_bytes.length);
		// client id
		len = 3+msgId_bytes.length;
		// len holds the next write position as each field follows the previous one.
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

		// createMsgLength is called only once message holds every field.
		createMsgLength();
		return message;
	}

}

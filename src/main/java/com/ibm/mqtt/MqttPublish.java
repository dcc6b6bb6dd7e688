/*
 * Type 0x03 frame for pushed messages: decoding reads the topic, then the message id, then takes
 * every remaining byte as payload.
 */
package com.ibm.mqtt;

/**
 * Body: topic name, then the 8-byte message id; the payload follows to the end of the frame.
 */
public class MqttPublish extends MqttPacket {
	public String topicName = null;

	public MqttPublish() {
		super();
		setMsgType((short) 0x03);
	}

	public MqttPublish(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x03);
		topicName = MqttUtils.UTFToString(data, offset);
		// Skips the 2-byte length and the topic bytes.
		offset += 2 + (MqttUtils.toShort(data, offset) & 0xFFFF);
		setMsgId(MqttUtils.toLong(data, offset));
		offset += 8;
		// Everything after the id is payload; a frame that ends right after the id gives an empty
		// payload.
		setPayload(MqttUtils.SliceByteArray(data, offset, data.length - offset));
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	/**
	 * createMsgLength appends the payload after the message id.
	 */
	public byte[] toBytes() {
		byte[] topic_bytes = MqttUtils.StringToUTF(topicName);
		byte[] msgId_bytes = MqttUtils.LongToUTF(getMsgId());
		// E.g. topic "t": 3 header + 3 topic + 8 id = 14 bytes.
		message = new byte[3 + topic_bytes.length + msgId_bytes.length];
		System.arraycopy(super.toBytes(), 0, message, 0, 3);
		System.arraycopy(topic_bytes, 0, message, 3, topic_bytes.length);
		System.arraycopy(msgId_bytes, 0, message, 3 + topic_bytes.length, msgId_bytes.length);
		createMsgLength();
		return message;
	}

}

/*
 * Type 0x01 frame that opens the push session: the public fields give the flags and keep alive,
 * and context gives the identity fields. toBytes writes the body in a fixed order, and the offset
 * constructor walks it back with a moving offset, so the two must change together. Each string
 * step skips 2 length bytes plus its own bytes, while the uid is 8 raw bytes with no prefix.
 */
package com.ibm.mqtt;

/**
 * Body: flags (1), keep alive (2), client id, uid (8), app id, platform (1). The client id is the
 * push token; the flags hold TopicNameCompression in bit 0, CleanStart in bit 1 and Will in bit 2.
 */
public class MqttConnect extends MqttPacket {
	public boolean CleanStart = false;
	public boolean TopicNameCompression = false;
	public short KeepAlive = 0;
	public boolean Will = false;
	/**
	 * Must be set before toBytes, which reads all four identity fields from it.
	 */
	public MqttContext context = null;

	public MqttConnect() {
		super();
		setMsgType((short) 0x01);
	}

	/**
	 * Fields are read in the order toBytes writes them.
	 */
	public MqttConnect(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x01);
		TopicNameCompression = (data[offset] & 1) != 0;
		CleanStart = (data[offset] & 2) != 0;
		Will = (data[offset] & 4) != 0;
		KeepAlive = MqttUtils.toShort(data, offset + 1);
		// Moves past the flags byte and the 2 keep-alive bytes.
		offset += 3;
		context = new MqttContext();
		context.setClientId(MqttUtils.UTFToString(data, offset));
		// E.g. a 5-byte client id moves offset by 7.
		offset += 2 + (MqttUtils.toShort(data, offset) & 0xFFFF);
		context.setYYUid(MqttUtils.toLong(data, offset));
		offset += 8;
		context.setAppId(MqttUtils.UTFToString(data, offset));
		offset += 2 + (MqttUtils.toShort(data, offset) & 0xFFFF);
		context.setPlatform(data[offset]);
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public byte[] toBytes() {
		byte[] clientId_bytes = MqttUtils.StringToUTF(context.getClientId());
		byte[] uid_bytes = MqttUtils.LongToUTF(context.getYYUid());
		byte[] appId_bytes = MqttUtils.StringToUTF(context.getAppId());
		// Header (3) + flags (1) + keep alive (2) + client id + uid + app id + platform (1)
		message = new byte[6 + clientId_bytes.length + uid_bytes.length + appId_bytes.length + 1];
		System.arraycopy(super.toBytes(), 0, message, 0, 3);

		// E.g. CleanStart and Will set, compression off: 2 | 4 = 6.
		message[3] = (byte) ((TopicNameCompression ? 1 : 0) | (CleanStart ? 2 : 0) | (Will ? 4 : 0));
		System.arraycopy(MqttUtils.ShortToUTF(KeepAlive), 0, message, 4, 2);
		int index = 6;

		System.arraycopy(clientId_bytes, 0, message, index, clientId_bytes.length);
		index += clientId_bytes.length;

		System.arraycopy(uid_bytes, 0, message, index, uid_bytes.length);
		index += uid_bytes.length;

		System.arraycopy(appId_bytes, 0, message, index, appId_bytes.length);
		index += appId_bytes.length;

		// The platform byte is the last one, at length - 1.
		message[index] = context.getPlatform();

		createMsgLength();
		return message;
	}

}

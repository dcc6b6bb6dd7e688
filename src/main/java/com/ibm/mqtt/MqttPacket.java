/*
 * Base for every packet type: it holds the fixed-header fields (16-bit type, QoS, dup and retain
 * flags), an optional payload and a message id. Subclass toBytes methods allocate message, copy
 * super.toBytes() into its first three bytes, fill in their body and call createMsgLength. That
 * call inserts the variable-length remaining-length field after byte 2 and appends the payload.
 * Parsing constructors pass raw bytes here to recover the type and flags.
 */
package com.ibm.mqtt;

import java.io.Serializable;

/**
 * Base class for all the packets that are sent & received.
 *
 */
public abstract class MqttPacket implements Serializable {
	public MqttPubCond pubCond;// 每条消息的属性

	private short msgType;
	private boolean retain;
	private int qos;
	private boolean dup;
	/**
	 * Remaining length as last computed by createMsgLength; the parsing constructor does not read
	 * it from the bytes.
	 */
	private int msgLength;
	/**
	 * Encoded bytes, filled by a subclass and then replaced by createMsgLength with the framed
	 * array.
	 */
	protected byte[] message;
	private byte[] payload = null;
	private long msgId = 0;

	public MqttPacket() {
		pubCond = new MqttPubCond();
	}

	/**
	 * Reads flags from byte 2: bit 0 is retain, bits 1-2 are QoS and bit 3 is dup, e.g. 0x0B gives
	 * retain true, QoS 1 and dup true.
	 */
	public MqttPacket(byte[] msg) {
		byte header = msg[2];
		msgType = getMsgType(msg);
		retain = (header & 1) != 0;
		dup = (header >>> 3 & 1) != 0;
		qos = header >>> 1 & 3;
	}

	public abstract void process(MqttProcessor p) throws MqttException;

	/**
	 * Byte 0 is the high byte and byte 1 the low one, e.g. 0x00, 0x10 gives 16; arrays shorter
	 * than two bytes yield -1.
	 */
	protected static short getMsgType(byte[] msg) {
		// First two bytes will have the type.
		if (msg.length < 2)
			return -1;
		short type = (short) (msg[0] << 8);
		type += msg[1];
		return type;
	}

	/**
	 * Needs message to hold at least the 3-byte header. It counts the body after the header plus
	 * the payload and encodes that 7 bits per byte, low group first, with 0x80 meaning another
	 * byte follows, e.g. 200 becomes 0xC8 0x01 (72 with 0x80 set, then 1).
	 */
	protected void createMsgLength() {
		int numMsgbytes = message != null ? message.length - 3 : -3;
		numMsgbytes += payload != null ? payload.length : 0;

		msgLength = numMsgbytes;
		// Lengths up to 268435455 fit in four bytes; anything larger needs a fifth byte and the
		// write throws ArrayIndexOutOfBoundsException.
		byte[] bLen = new byte[4]; // Assumed to be a max of 4 bytes.
		int index = 0;
		do {
			int encodedByte = numMsgbytes % 128;
			numMsgbytes /= 128;
			if (numMsgbytes > 0)
				encodedByte |= 0x80;
			bLen[index++] = (byte) encodedByte;
		} while (numMsgbytes > 0);

		// Now alter the actual message to include the length.
		// Also include the payload.
		int payloadLen = 0;
		payloadLen += payload != null ? payload.length : 0;
		byte[] newMsg = new byte[message.length + index + payloadLen];
		System.arraycopy(message, 0, newMsg, 0, 3);
		int offset = 3;

		System.arraycopy(bLen, 0, newMsg, offset, index);
		offset += index;
		System.arraycopy(message, 3, newMsg, offset, message.length - 3);
		offset += message.length - 3;

		if (payload != null)
			System.arraycopy(payload, 0, newMsg, offset, payload.length);

		message = newMsg;
	}

	public byte[] getMessage() {
		return message;
	}

	public MqttPubCond getMqttPubCond() {
		return pubCond;
	}

	public long getMsgId() {
		return msgId;
	}

	public int getMsgLength() {
		return msgLength;
	}

	public short getMsgType() {
		return msgType;
	}

	public byte[] getPayload() {
		return payload;
	}

	public int getQos() {
		return qos;
	}

	public boolean isDup() {
		return dup;
	}

	public boolean isRetain() {
		return retain;
	}

	public void setDup(boolean dup) {
		this.dup = dup;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}

	public void setMqttPubCond(MqttPubCond pubCond) {
		this.pubCond = pubCond;
	}

	public void setMsgId(long id) {
		msgId = id;
	}

	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}

	public void setMsgType(short msgType) {
		this.msgType = msgType;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public void setQos(int qos) {
		this.qos = qos;
	}

	public void setRetain(boolean retain) {
		this.retain = retain;
	}

	/**
	 * Writes the type big-endian into bytes 0-1 and packs byte 2 as dup<<3 | qos<<1 | retain.
	 * Types 8 to 11 first set the packet's own qos to 1, e.g. type 8 with dup set gives flags
	 * 0x0A.
	 */
	public byte[] toBytes() {
		byte[] fixedHdr = new byte[3];
		fixedHdr[0] = (byte) (msgType >>> 8);
		fixedHdr[1] = (byte) (msgType & 0x0FF);

		boolean isSub = msgType == 8;
		isSub = isSub || (msgType == 9);
		isSub = isSub || (msgType == 10);
		isSub = isSub || (msgType == 11);
		if (isSub)
			qos = 1;
		byte qosBits = (byte) ((qos & 0x03) << 1);
		byte dupBit = (byte) (dup ? 8 : 0);
		byte retainBit = (byte) (retain ? 1 : 0);
		byte flags = (byte) (dupBit | qosBits | retainBit);

		fixedHdr[2] = flags;
		return fixedHdr;
	}
}

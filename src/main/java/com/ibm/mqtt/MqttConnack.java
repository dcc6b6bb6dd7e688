/*
 * Type 0x02 frame: decoding reads the one return-code byte at offset, and toBytes writes
 * returnCode into byte 3, after the header.
 */
package com.ibm.mqtt;

/**
 * Body is one return code byte: 0 accepts the connect, any other value refuses it.
 */
public class MqttConnack extends MqttPacket {
	public int returnCode = 0;

	public MqttConnack() {
		super();
		setMsgType((short) 0x02);
	}

	public MqttConnack(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x02);
		// Masked so codes read as 0 to 255, never negative.
		returnCode = data[offset] & 0xFF;
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public byte[] toBytes() {
		message = new byte[4];
		byte[] packet = super.toBytes();
		System.arraycopy(packet, 0, message, 0, packet.length);
		// Only the low 8 bits of returnCode go out.
		message[3] = (byte) returnCode;
		createMsgLength();
		return message;
	}

}

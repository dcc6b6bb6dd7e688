/*
 * Builds the disconnect packet, type 0x0E, as the three-byte header followed by one zero length
 * byte unless a payload is set; process does nothing.
 */
package com.ibm.mqtt;

public class MqttDisconnect extends MqttPacket {
	public MqttDisconnect() {
		super();
		setMsgType((short) 0x0E);
	}

	public MqttDisconnect(byte[] msg) {
		super(msg);
		setMsgType((short) 0xE);
	}

	public void process(MqttProcessor p) {
	}

	public byte[] toBytes() {
		message = new byte[3];
		byte[] packet = super.toBytes();
		System.arraycopy(packet, 0, message, 0, packet.length);
		createMsgLength();
		return message;
	}

}

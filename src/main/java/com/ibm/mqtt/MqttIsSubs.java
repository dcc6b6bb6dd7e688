/*
 * Builds the type 0x0F packet as the header plus a zero length byte with no body; the parsing
 * constructor ignores offset and process does nothing.
 */
package com.ibm.mqtt;

public class MqttIsSubs extends MqttPacket {
	public MqttIsSubs() {
		super();
		setMsgType((short) 0x0F);
	}

	public MqttIsSubs(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x0F);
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

/*
 * Builds the type 0x0C packet as the header plus a zero length byte with no body. It passes itself
 * to the processor's MqttPingreq overload and only logs when the processor is null. The parsing
 * constructor ignores offset.
 */
package com.ibm.mqtt;

public class MqttPingreq extends MqttPacket {

	public MqttPingreq() {
		super();
		setMsgType((short) 0x0C);
	}

	public MqttPingreq(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x0C);
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public byte[] toBytes() {
		message = new byte[3];
		byte[] packet = super.toBytes();
		System.arraycopy(packet, 0, message, 0, packet.length);
		createMsgLength();
		return message;
	}

}

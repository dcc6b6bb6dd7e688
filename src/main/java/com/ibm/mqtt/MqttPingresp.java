/*
 * Builds the type 0x0D packet as the header plus a zero length byte with no body. It passes itself
 * to the processor's MqttPingresp overload and only logs when the processor is null. The parsing
 * constructor ignores offset.
 */
package com.ibm.mqtt;

public class MqttPingresp extends MqttPacket {
	
	public MqttPingresp() {
		super();
		setMsgType((short) 0x0D);
	}

	public MqttPingresp(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x0D);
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

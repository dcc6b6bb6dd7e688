/*
 * Type 0x11 frame, built for sending and rebuilt from received bytes; process dispatches it to the
 * given MqttProcessor, or only traces when there is none.
 */
package com.ibm.mqtt;

/**
 * Asks the push server for a new token. Header-only packet with no body.
 */
public class MqttApplyToken extends MqttPacket {

	public MqttApplyToken() {
		super();
		setMsgType((short) 0x11);
	}

	/**
	 * offset goes unused: no body follows the header.
	 */
	public MqttApplyToken(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x11);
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

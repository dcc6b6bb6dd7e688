/*
 * Rebuilds a received type 8 frame from its header only, ignoring offset, and dispatches it to a
 * processor or traces when none is given.
 */
package com.ibm.mqtt;

/**
 * Plain subscribe, type 8. The client subscribes with MqttSubscribeEx, so only the header is decoded.
 */
public class MqttSubscribe extends MqttPacket {

	public MqttSubscribe(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x08);
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

}

/*
 * Rebuilds a received type 0x0A frame from its header only, ignoring offset, and dispatches it to
 * a processor or traces when none is given.
 */
package com.ibm.mqtt;

/**
 * Plain unsubscribe, type 10. The client unsubscribes with MqttUnsubscribeEx, so only the header is
 * decoded.
 */
public class MqttUnsubscribe extends MqttPacket {

	public MqttUnsubscribe(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x0A);
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

}

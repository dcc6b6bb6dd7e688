/*
 * Acknowledgement packet that carries only a message id and type code 0x09: the no-argument
 * constructor builds one to send, the other reads the id from a received buffer at the given
 * offset, and toBytes lays out header then id. process hands the packet to a processor by double
 * dispatch.
 */
package com.ibm.mqtt;

public class MqttSuback extends MqttPacket {

	public MqttSuback() {
		super();
		setMsgType((short) 0x09);
	} 

	public MqttSuback(byte[] packet,int offset) {
		super(packet);
		setMsgType((short) 0x09);
		setMsgId(MqttUtils.toLong(packet, offset));
	}

	public void process(MqttProcessor target) throws MqttException {
		if (target == null)
			Trace.print("[pushsdk] MqttProcessor null");
		else	
			target.process(this);
	}

	public byte[] toBytes() {
		// Eleven bytes are the first 3 header bytes from the base class followed by the message id
		// starting at offset 3.
		message = new byte[11];
		System.arraycopy(super.toBytes(), 0, message, 0, 3);
		byte[] msgId_bytes = MqttUtils.LongToUTF(this.getMsgId());
		System.arraycopy(msgId_bytes, 0, message, 3, msgId_bytes.length);
		createMsgLength();
		return message;
	}
}

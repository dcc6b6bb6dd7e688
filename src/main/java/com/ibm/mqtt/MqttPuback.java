/*
 * PUBACK packet of type 4 whose variable header holds only the message id. One constructor builds
 * it for sending; the other reads the id from a received buffer at the given variable-header
 * offset.
 */
package com.ibm.mqtt;

public class MqttPuback extends MqttPacket {

	public MqttPuback() {
		super();
		setMsgType((short) 4);
	}

	public MqttPuback(byte[] buf, int vheader_offset) {
		super(buf);
		setMsgType((short) 4);
		setMsgId(MqttUtils.toLong(buf, vheader_offset));
	}

	@Override
	public void process(MqttProcessor processor) throws MqttException {
		if (processor == null) {
		    Trace.print("[pushsdk] MqttProcessor null");
			return;
		}
		processor.process(this);
	}

	@Override
	public byte[] toBytes() {
		// msgType + additional bytes + variable header = size
		message = new byte[3 + 8];
		byte[] super_message = super.toBytes();
		System.arraycopy(super_message, 0, message, 0, 3);
		byte[] ret = MqttUtils.LongToUTF(getMsgId());
		System.arraycopy(ret, 0, message, 3, ret.length);
		createMsgLength();
		return message;
	}
}

/*
 * PUBREC packet of type 5 with the message id as its whole variable header. The handler answers
 * each incoming PUBLISH with one, then waits for PUBREL.
 */
package com.ibm.mqtt;

public class MqttPubrec extends MqttPacket {

	public MqttPubrec() {
		super();
		setMsgType((short) 5);
	}
	
	public MqttPubrec(byte[] buf, int vheader_offset) {
		super(buf);
		setMsgType((short) 5);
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
	public byte[] toBytes()
	{
		// msgType + additional bytes + variable header = size
		message = new byte[3+8];
	    byte[] super_message = super.toBytes();
	    System.arraycopy(super_message, 0, message, 0, 3);
	    byte[] ret = MqttUtils.LongToUTF(getMsgId());
	    System.arraycopy(ret, 0, message, 3, ret.length);
	    createMsgLength();
	    return message;
	}
}

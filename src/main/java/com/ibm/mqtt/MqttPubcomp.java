/*
 * PUBCOMP packet of type 7 carrying only a message id. The handler sends one back after a PUBREL
 * to finish the exchange. The buffer constructor reads the id at vheader_offset.
 */
package com.ibm.mqtt;

public class MqttPubcomp extends MqttPacket {

    public MqttPubcomp() {
	    super();
	    setMsgType((short) 7);
	}
	
	public MqttPubcomp(byte[] buf, int vheader_offset) {
	    super(buf);
	    setMsgType((short) 7);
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
		message = new byte[3+8];
	    byte[] super_message = super.toBytes();
	    System.arraycopy(super_message, 0, message, 0, 3);
	    byte[] ret = MqttUtils.LongToUTF(getMsgId());
	    System.arraycopy(ret, 0, message, 3, ret.length);
	    createMsgLength();
	    return message;
	  }
}

/*
 * PUBREL packet of type 6 holding a message id. When the handler receives one, it delivers the
 * stored publish with that id and replies with PUBCOMP.
 */
package com.ibm.mqtt;

public class MqttPubrel extends MqttPacket {

	public MqttPubrel() {
		super();
		setMsgType((short) 6);
	}
	
    public MqttPubrel(byte[] buf, int vheader_offset) {
        super(buf);
        setMsgType((short) 6);
        setMsgId(MqttUtils.toLong(buf,vheader_offset));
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

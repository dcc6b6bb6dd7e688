/*
 * Carries a yes/no flag in a type 0x10 packet: parsing reads data[offset], where any nonzero byte
 * means true, and toBytes writes 1 or 0 after the header, five bytes in all. process passes the
 * packet to the processor's matching overload and only logs when the processor is null.
 */
package com.ibm.mqtt;

public class MqttIsSubsAck extends MqttPacket {
	private boolean isSubs = false;
	
	public MqttIsSubsAck() {
		super();
		setMsgType((short) 0x10);
	}

	public MqttIsSubsAck(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x10);
		isSubs = data[offset] != 0;
	}

	boolean isSubs() {
		return isSubs;
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public byte[] toBytes() {
		message = new byte[4];
		byte[] packet = super.toBytes();
		System.arraycopy(packet, 0, message, 0, packet.length);
		message[3] = (byte)(isSubs ? 1 : 0);
		createMsgLength();
		return message;
	}

}

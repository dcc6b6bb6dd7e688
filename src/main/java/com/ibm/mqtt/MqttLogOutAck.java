/*
 * Represents the type 0x1C log-out reply carrying a short result code and a uid. Parsing reads the
 * code at offset and reads the uid only when at least ten bytes remain from offset, otherwise uid
 * stays 0. toBytes writes the code and then the uid after the header.
 */
package com.ibm.mqtt;

public class MqttLogOutAck extends MqttPacket {
	private long yyuid = 0;
	private short rc = 0;
	
	public MqttLogOutAck() {
		super();
		setMsgType((short) 0x1C);
	}

	public MqttLogOutAck(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x1C);
		rc = MqttUtils.toShort(data, offset);
		if (data.length >= offset + 2 + 8)
			yyuid = MqttUtils.toLong(data, offset + 2);
	}

	short getRc() {
		return rc;
	}

	public long getYyuid() {
		return yyuid;
	}
	
	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public void setRc(short rc) {
		this.rc = rc;
	}
	
	public void setYyuid(long yyuid) {
		this.yyuid = yyuid;
	}
	
	public byte[] toBytes() {
		// Header (3) + rc (2) + yyuid
		message = new byte[5 + MqttUtils.LongToUTF(yyuid).length];
		byte[] packet = super.toBytes();
		System.arraycopy(packet, 0, message, 0, packet.length);

		byte[] tmpb = MqttUtils.ShortToUTF(rc);
		// The code sits right after the 3-byte header and the uid two bytes later; createMsgLength
		// then shifts both behind the inserted length bytes.
		System.arraycopy(tmpb, 0, message, 3 + 0, tmpb.length);

		tmpb = MqttUtils.LongToUTF(yyuid);
		System.arraycopy(tmpb, 0, message, 3 + 2, tmpb.length);

		createMsgLength();
		return message;
	}

}

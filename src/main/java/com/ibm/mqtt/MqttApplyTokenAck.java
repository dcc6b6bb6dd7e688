/*
 * Type 0x12 frame: the offset constructor decodes the token from the body, and toBytes writes it
 * back in the same length-prefixed form after the header.
 */
package com.ibm.mqtt;

/**
 * The push server's answer to MqttApplyToken. Body is the new token as one string.
 */
public class MqttApplyTokenAck extends MqttPacket {
	private String token = "";

	public MqttApplyTokenAck() {
		super();
		setMsgType((short) 0x12);
	}

	public MqttApplyTokenAck(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x12);
		// The token ends where its 2-byte length says, whatever else follows in data.
		token = MqttUtils.UTFToString(data, offset);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void process(MqttProcessor p) throws MqttException {
		if( p == null )
			Trace.print("[pushsdk] MqttProcessor null");
		else
			p.process( this );
	}

	public byte[] toBytes() {
		byte[] token_bytes = MqttUtils.StringToUTF(token);
		// E.g. token "abc": 3 header + 2 length + 3 bytes = 8.
		message = new byte[3 + token_bytes.length];
		System.arraycopy(super.toBytes(), 0, message, 0, 3);
		System.arraycopy(token_bytes, 0, message, 3, token_bytes.length);
		createMsgLength();
		return message;
	}

}

/*
 * Builds the type 0x13 log-out request whose body is the uid, the app id and the platform byte, in
 * that order, encoded with MqttUtils helpers. The parsing constructor reads only the header, so a
 * received packet keeps default field values.
 */
package com.ibm.mqtt;

import java.io.Serializable;

public class MqttLogOut extends MqttPacket implements Serializable {
	private long yyuid = 0;
	private String appid = "";
	private byte platform = 0;

	public MqttLogOut() {
		super();
		setMsgType((short) 0x13);
	}

	public MqttLogOut(byte[] data, int offset) {
		super(data);
		setMsgType((short) 0x13);
	}

	String getAppid() {
		return appid;
	}

	byte getPlatform() {
		return platform;
	}

	long getYyuid() {
		return yyuid;
	}
	
	public void process(MqttProcessor p) {
	}

	void setAppid(String appid) {
		this.appid = appid;
	}

	void setPlatform(byte platform) {
		this.platform = platform;
	}

	void setYyuid(long yyuid) {
		this.yyuid = yyuid;
	}

	/**
	 * Sizes the buffer as 3 header bytes plus the encoded uid and app id plus one platform byte,
	 * copies the parts in that order, then createMsgLength inserts the length bytes after the
	 * header.
	 */
	public byte[] toBytes() {
		byte[] yyuidb = MqttUtils.LongToUTF(yyuid);
		int nLen = 3 + yyuidb.length;
		byte[] appidb = MqttUtils.StringToUTF(appid);
		nLen += appidb.length;
		nLen += 1;// platform

		message = new byte[nLen];

		byte[] hdrbuf = super.toBytes();
		System.arraycopy(hdrbuf, 0, message, 0, 3);

		System.arraycopy(yyuidb, 0, message, 3, yyuidb.length);
		int index = 3 + yyuidb.length;

		System.arraycopy(appidb, 0, message, index, appidb.length);
		index += appidb.length;

		message[index++] = platform;

		createMsgLength();
		return message;
	}

}

/*
 * A separate MqttException subtype, with no-argument and message constructors, that callers can
 * catch on its own.
 */
package com.ibm.mqtt;

public class MqttNotConnectedException extends MqttException {
	public MqttNotConnectedException() {
	    super();
	}

	public MqttNotConnectedException(String detailMessage) {
	    super(detailMessage);
	}
}

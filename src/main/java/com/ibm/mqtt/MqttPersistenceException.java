/*
 * MqttException subtype that MqttPersistence.open declares, with no-argument and message
 * constructors.
 */
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

	public MqttPersistenceException() {
		super();
	}

	public MqttPersistenceException(String detailMessage) {
		super(detailMessage);
	}

}

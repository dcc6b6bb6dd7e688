/*
 * Callback contract through which client code learns of a lost connection, an error code with its
 * message, and each arriving publication with its topic, payload, QoS and retained flag.
 */
package com.ibm.mqtt;

public interface MqttSimpleCallback {
	public void connectionLost() throws Exception;
	public void onError(int errorType, String errorMessage);
	public void publishArrived(String topicName,byte[] payload,int QoS,boolean retained) throws Exception;
}

/*
 * Thread that runs the client's connection-lost handling off the caller's thread and clears the
 * lost flag once that succeeds. Any Throwable is wrapped in an MqttException and registered on the
 * client.
 */
package com.ibm.mqtt;

public class MqttReconn extends Thread {
	private MqttBaseClient client = null;
	
	public MqttReconn(MqttBaseClient client) {
		this.client = client;
	}
	
	public void run() {
		try {
			client.connectionLost();
			// Reached only if connectionLost returned normally; after a failure the flag is left
			// as it was.
			client.setConnectionLost(false);
		}
		catch (Throwable ex) {
			MqttException lostEx = new MqttException("ConnectionLost exception caught");
			lostEx.initCause(ex);
			client.setRegisteredThrowable(lostEx);
		}
	}
}

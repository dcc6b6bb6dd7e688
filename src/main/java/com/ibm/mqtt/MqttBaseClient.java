/*
 * Forwards connection loss to the application's callback and keeps setters for the state around
 * that call; a null callback makes the loss a no-op.
 */
package com.ibm.mqtt;

/**
 * The client state that MqttReconn works on: connectionLost hands the loss to the application's
 * callback, and the lost flag and any failure of that call are kept here.
 */
public class MqttBaseClient {
	private MqttSimpleCallback callback = null;
	private boolean connectionLost = false;
	private Throwable registeredThrowable = null;

	public MqttBaseClient(MqttSimpleCallback callback) {
		this.callback = callback;
	}

	/**
	 * Exceptions from the callback are not caught here and reach the caller.
	 */
	public void connectionLost() throws Exception {
		if (callback != null)
			callback.connectionLost();
	}

	public void setConnectionLost(boolean lost) {
		connectionLost = lost;
	}

	public void setRegisteredThrowable(Throwable ex) {
		registeredThrowable = ex;
	}

}

/*
 * Checked exception for this package that keeps its own cause: the Throwable constructor stores it
 * and uses its toString as the message, and initCause allows setting it only once and never to
 * itself.
 */
package com.ibm.mqtt;

public class MqttException extends Exception {
	private Throwable cause = null;
	
	public MqttException() {
		super();
	}

	public MqttException(String detailMessage) {
		super(detailMessage);
	}

	public MqttException(Throwable initCause) {
		super(initCause == null ? null : initCause.toString());
		cause = initCause;
	}

	public Throwable getCause() {
		return cause;
	}

	public Throwable initCause(Throwable cause) {
		if (this.cause != null)
			throw new IllegalStateException();
		if (cause == this)
			throw new IllegalArgumentException();
		this.cause = cause;
		return this;
	}

}

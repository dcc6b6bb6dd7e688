package com.ibm.mqtt;

import java.nio.ByteBuffer;

/**
 * A Encoded packet byte
 */

public class BytePacket {
	/**
	 * Constructor
	 * 
	 * @param p
	 *            Packet object to encapsulate.
	 * @param ka
	 *            Timeout value.
	 * @param retry
	 *            Retain flag.
	 */
	public BytePacket(ByteBuffer p, int ka, boolean retry) {
		// The constructor always sets timeout and retain, so their field defaults of 60 and false
		// never survive construction.
		packet = p;
		timeout = ka;
		retain = retry;
		// Creation counts as the first send, so retry timing starts from construction.
		lastRetryTime = System.currentTimeMillis();
	}

	/**
	 * Packet to be processed.
	 */
	public ByteBuffer packet = null;

	/**
	 * Timeout value
	 */
	public int timeout = 60;

	/**
	 * Retain flag
	 */
	public boolean retain = false;

	/**
	 * Number of retry times
	 */
	public int retryLimit = 3;

	/**
	 * Current retry times
	 */
	public int curRetry = 0;

	/**
	 * Last retry time
	 */
	public long lastRetryTime = 0;

}

package com.ibm.mqtt;

/**
 *
 * The MqttTimedEvent interface is implemented by classes wishing
 * to resolve a MQTT event for a given time interval.
 */
public interface MqttTimedEvent {
	/**
	 * notifyEvent may throw any Exception, so callers must catch it.
	 */
	public boolean notifyEvent() throws Exception;
	public long getTime();
}

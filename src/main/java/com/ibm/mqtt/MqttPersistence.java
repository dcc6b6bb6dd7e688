/*
 * Storage contract for one token string: opened by file name, which may throw
 * MqttPersistenceException, with save, load and close.
 */
package com.ibm.mqtt;

public interface MqttPersistence {

	public void open(String fileName) throws MqttPersistenceException;

	public void close();

	public void saveToken(String token);

	public String loadToken();

}

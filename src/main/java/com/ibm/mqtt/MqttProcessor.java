/*
 * Visitor for packets: a packet's process method calls back the overload for its own class, so one
 * implementation handles the packet kinds in one place, and any overload may throw MqttException
 * to stop handling. Packets whose process body is empty, such as disconnect and is-subs, never
 * reach their overloads through that path. supportTopicNameCompression is a separate yes/no query
 * on the implementation.
 */
package com.ibm.mqtt;

public interface MqttProcessor {
	
	void process(MqttConnect conn) throws MqttException;

	void process(MqttConnack connAck) throws MqttException;

	void process(MqttPublish publish) throws MqttException;

	void process(MqttPubrel pubrel) throws MqttException;

	void process(MqttPuback puback) throws MqttException;

	void process(MqttPubcomp pubcomp) throws MqttException;

	void process(MqttPubrec pubrec) throws MqttException;

	void process(MqttSubscribe subscribe) throws MqttException;

	void process(MqttSuback suback) throws MqttException;

	void process(MqttUnsubscribe unSub) throws MqttException;

	void process(MqttUnsuback unSuback) throws MqttException;

	void process(MqttPingreq pingreq) throws MqttException;

	void process(MqttPingresp pingresp) throws MqttException;

	void process(MqttDisconnect disConn) throws MqttException;
	
	void process(MqttSubscribeEx subscribe) throws MqttException;

	void process(MqttSubackEx suback) throws MqttException;

	void process(MqttUnsubscribeEx unSub) throws MqttException;

	void process(MqttUnsubackEx unSuback) throws MqttException;

	void process(MqttApplyToken applyToken) throws MqttException;

	void process(MqttApplyTokenAck applyTokenAck) throws MqttException;
	
	void process(MqttIsSubs isSubs) throws MqttException;
	
	void process(MqttIsSubsAck isSubsAck) throws MqttException;

	void process(MqttLogOutAck logOutAck) throws MqttException;

	boolean supportTopicNameCompression();
}

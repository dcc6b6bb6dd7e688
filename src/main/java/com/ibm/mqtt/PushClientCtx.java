/*
 * Plain holder read by PushNioClient.init; keepAlive is a short, as MqttConnect.KeepAlive is, and
 * e.g. 60*5 means 300 seconds.
 */
package com.ibm.mqtt;

/**
 * Timing settings handed to PushNioClient.init, all in seconds. The defaults are PushNioClient's
 * own; reconnectWaitTime must stay positive.
 */
public class PushClientCtx {
	public int eventDefaultTimeOut = 60;
	public int selectDefaultTimeOut = 60*5;
	public int dataReadTimeOut = 60*3;
	public int connectionLostRetryTime = 60;
	public int reconnectWaitTime = 6;
	public short keepAlive = 60*5;
	public int pushConnectTimeOut = 30;
}

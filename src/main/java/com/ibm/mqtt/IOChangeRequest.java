/*
 * Bundles a requested change, either a socket registration, an interest-op change or an MQTT
 * session action, with its channel, op mask and context, and turns type and op codes into readable
 * names.
 */
package com.ibm.mqtt;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * 
 * Changes (register a new channel, registers interest in write, etc) can be
 * requested via this single event interface
 * 
 */
public class IOChangeRequest {

	public SocketChannel socket;
	/**
	 * Holds a SelectionKey interest mask, the same value that translateOps decodes.
	 */
	public int ops;
	public int type;
	public MqttContext context;

	public final static int SOCKET_REGISTER = 0x01;
	public final static int SOCKET_CHANGEOPS = 0x02;
	public final static int CONNECT = 0x03;
	public final static int DISCONNECT = 0x04;
	public final static int LOGOUT = 0x05;
	public final static int ISSUBS = 0x06;
	public final static int SUBS = 0x07;
	public final static int UNSUBS = 0x08;

 
	public IOChangeRequest(SocketChannel s, int theType, int theOps,
			MqttContext theContext) {
		socket = s;
		type = theType;
		ops = theOps;
		context = theContext;
	}

	/**
	 * Returns the matching constant's name, or an empty string for any code outside 0x01 to 0x08.
	 */
	public static String translateRequest(int type) {
		String sType = "";

		switch (type) {
		case SOCKET_REGISTER:
			sType = "SOCKET_REGISTER";
			break;
		case SOCKET_CHANGEOPS:
			sType = "SOCKET_CHANGEOPS";
			break;
		case CONNECT:
			sType = "CONNECT";
			break;
		case DISCONNECT:
			sType = "DISCONNECT";
			break;
		case LOGOUT:
			sType = "LOGOUT";
			break;
		case ISSUBS:
			sType = "ISSUBS";
			break;
		case SUBS:
			sType = "SUBS";
			break;
		case UNSUBS:
			sType = "UNSUBS";
			break;
		}

		return sType;
	}

	/**
	 * Only exact single-bit values match, so a combined mask such as OP_READ | OP_WRITE (1 | 4 =
	 * 5) falls to the default and yields an empty string.
	 */
	public static String translateOps(int ops) {
		String sOps = "";

		switch (ops) {
		case SelectionKey.OP_ACCEPT:
			sOps = "OP_ACCEPT";
			break;
		case SelectionKey.OP_CONNECT:
			sOps = "OP_CONNECT";
			break;
		case SelectionKey.OP_READ:
			sOps = "OP_READ";
			break;
		case SelectionKey.OP_WRITE:
			sOps = "OP_WRITE";
			break;
		default:
			break;
		}
		return sOps;
	}
}

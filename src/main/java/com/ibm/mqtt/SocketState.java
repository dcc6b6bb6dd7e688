/*
 * The three states the push socket channel can be in.
 */
package com.ibm.mqtt;

/**
 * CONNECTING runs from opening the channel until finishConnect succeeds or the socket is closed.
 */
enum SocketState {		//和pushconnstate有区别,socket到channel之间的状态
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}

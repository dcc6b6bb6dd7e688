/*
 * The four states a session with the push service can be in.
 */
package com.ibm.mqtt;

/**
 * APPLYING means a token request was sent, CONNECTING means CONNECT was sent. Both fall back to
 * DISCONNECTED after pushConnectTimeOut.
 */
enum PushConnState {    //和socketstate有区别，连接pushservice之间的状态
    DISCONNECTED,
    APPLYING,
    CONNECTING,
    CONNECTED
}

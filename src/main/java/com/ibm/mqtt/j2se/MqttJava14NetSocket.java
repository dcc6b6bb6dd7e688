package com.ibm.mqtt.j2se;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MqttJava14NetSocket extends Socket {

  public MqttJava14NetSocket(String ip, int port, int timeOut) throws IOException {
    // Fixed 20 minute connect and read timeouts; the timeOut argument is not used.
    connect(new InetSocketAddress(ip, port), 1200000);
    // A read blocking longer than 1200000 ms throws SocketTimeoutException.
    setSoTimeout(1200000);
  }

}

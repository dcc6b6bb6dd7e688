package com.ibm.mqtt;

/**
 * Holds a packet that may need to be resent.
 */
public class RetryPacket {

  // The packet to resend
  public MqttPacket packet;

}

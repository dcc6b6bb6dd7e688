package com.ibm.mqtt;

/**
 * This class provides versioning information for the MqttClient SDK
 *
 */
public class MqttVersion {
  /**
   * SDK Version.
   */
  public static final String sdkVersion = "1.2.9";

  /**
   * MAIN to allow printing version information, then exits.
   */
  public static void main(String[] args) {
    // Output appears only if Trace.loger has been set; otherwise every print call here does
    // nothing.
    printVersion();
    System.exit(0);
  }

  /**
   * Print version information to the trace log.
   */
  public static void printVersion() {

    Trace.print("MqttClient version  : " + sdkVersion);
    Trace.print("MQTT protocol version: 3.0");
    Trace.print("");
    Trace.print("Licensed Materials - Property of Example Corp");
    Trace.print("(C) Copyright Example Corp. 2002, 2009 All Rights Reserved");

  }

}

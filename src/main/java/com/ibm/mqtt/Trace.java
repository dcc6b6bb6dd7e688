/*
 * Sends messages to the static loger when one is set, and drops them otherwise; calls without a
 * level use DEBUG.
 */
package com.ibm.mqtt;

public class Trace {

  public static ILogger loger = null;

  public static void print(int level, String str) {
    if (loger != null) {
      loger.print(level, str);
    }
  }

  public static void print(String str) {
    if (loger != null) {
      loger.print(ILogger.DEBUG, str);
    }
  }

}

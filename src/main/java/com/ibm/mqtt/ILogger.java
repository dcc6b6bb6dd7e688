/*
 * Declares one print method that takes a message and one of four level constants, numbered 1 to 4.
 */
package com.ibm.mqtt;

/**
 * Logging interface
 * 
 */
public interface ILogger {

	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	public void print(int level, String message);

}

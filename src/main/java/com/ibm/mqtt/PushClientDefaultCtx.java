/*
 * Concrete PushClientCtx subclass that adds no fields or methods of its own.
 */
package com.ibm.mqtt;

public class PushClientDefaultCtx extends PushClientCtx {

}

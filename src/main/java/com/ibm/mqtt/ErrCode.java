/*
 * Integer result codes: zero for success, and push-error codes numbered 10001 through 10011, one
 * per failure kind.
 */
package com.ibm.mqtt;

public class ErrCode {
	public final static int SUCCESS = 0;
	/**
	 * The error codes form one contiguous block, so each is distinct from SUCCESS and from every
	 * other code.
	 */
	public final static int PUSH_ERROR_TOKENFILEPATH = 10001;
	public final static int PUSH_ERROR_HOSTCONNECT = 10002;
	public final static int PUSH_ERROR_POLLIOEXCEPTION = 10003;
	public final static int PUSH_ERROR_POLLEXCEPTION = 10004;
	public final static int PUSH_ERROR_DISIOEXCEPTION = 10005;
	public final static int PUSH_ERROR_LOGOUT = 10006;
	public final static int PUSH_ERROR_UIDNULL = 10007;
	public final static int PUSH_ERROR_APPIDNULL = 10008;
	public final static int PUSH_ERROR_PUSHARRIVE = 10009;
	public final static int PUSH_ERROR_THREADEXIT = 10010;
	public final static int PUSH_ERROR_HANDLERES = 10011;
}

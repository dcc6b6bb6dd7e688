// Stand-in for the protocol SDK's sign-in data (a sign-in service is not rebuilt): one plain
// signed-in user with a uid and a session cookie.
package com.yyproto.login;

public class LoginData {
    private static final LoginData sInstance = new LoginData(1000001, "cookie-1000001".getBytes());

    private int mUid;
    private byte[] mCookie;

    private LoginData(int uid, byte[] cookie) {
        mUid = uid;
        mCookie = cookie;
    }

    public static LoginData getInstance() {
        return sInstance;
    }

    public int getUid() {
        return mUid;
    }

    public byte[] getCookie() {
        return mCookie;
    }
}

// Stand-in for the protocol SDK client's manager (com.yyproto): it holds the app's context.
package com.yyproto.protomgr;

import android.content.Context;

public class ProtoMgrImpl {
    private Context mAppContext;

    public ProtoMgrImpl(Context context) {
        mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }
}

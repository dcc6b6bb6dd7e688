// Stand-in for the protocol SDK client's manager (com.yyproto): it holds the app's context and the
// SDK's login, service and database objects, which the app only hands around.
package com.yyproto.protomgr;

import android.content.Context;

import com.yyproto.db.IDatabase;
import com.yyproto.outlet.ILogin;
import com.yyproto.outlet.ISvc;

public class ProtoMgrImpl {
    private Context mAppContext;
    private final ILogin mLogin = new ILogin() {};
    private final ISvc mSvc = new ISvc() {};
    private final IDatabase mDb = new IDatabase() {};

    public ProtoMgrImpl(Context context) {
        mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public ILogin getLogin() {
        return mLogin;
    }

    public ISvc getSvc() {
        return mSvc;
    }

    public IDatabase getDb() {
        return mDb;
    }
}

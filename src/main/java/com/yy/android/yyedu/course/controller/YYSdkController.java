/*
 * Keeps one process-wide set of SDK objects. init builds the protocol manager, then the media
 * layer on top of it, then the session on top of the media layer, and the getters hand these out
 * afterwards. Every getter except getHandlerMgr and isSdkInit depends on init having run, because
 * the fields stay null until then. The login cookie is also exposed as a Base64 token.
 */
package com.yy.android.yyedu.course.controller;

import android.content.Context;
import android.util.Base64;

import com.c.media.MediaVideoImp;
import com.yy.android.educommon.log.Logger;
import com.yy.mobile.YYHandlerMgr;
import com.yyproto.db.IDatabase;
import com.yyproto.login.LoginData;
import com.yyproto.outlet.ILogin;
import com.yyproto.outlet.IMediaVideo;
import com.yyproto.outlet.ISession;
import com.yyproto.outlet.ISvc;
import com.yyproto.protomgr.ProtoMgrImpl;
import com.yyproto.protomgr.SessionImpl;

/**
 * Holds the protocol SDK's objects and the media layer, created once by init. The session hands its
 * events to the media layer, and its watchers get them through the handler manager.
 */
public class YYSdkController {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final YYSdkController instance = new YYSdkController();

    private ProtoMgrImpl protoMgr;
    private MediaVideoImp mediaVideo;
    private ISession session;
    private final YYHandlerMgr handlerMgr = new YYHandlerMgr();
    /**
     * Stays false until init runs, and also stays false if the media libraries fail to load.
     */
    private boolean sdkInit = false;

    public static YYSdkController getInstance() {
        return instance;
    }

    /**
     * The signed-in user's ticket for the course web pages: the login cookie as Base64 text.
     */
    public static String getToken() {
        // NO_WRAP keeps the text on one line, and URL_SAFE writes '-' and '_' in place of '+' and
        // '/', so the token can go into a web address; '=' padding is still written.
        return Base64.encodeToString(LoginData.getInstance().getCookie(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Only the first call does any work. The SDK counts as initialised once the media libraries
     * have loaded.
     */
    public synchronized void init(Context context, String appId, String appVersion, String logPath, int terminalType) {
        // protoMgr doubles as the done flag. Since it is set before the library check, a second
        // call returns here even when the first one left sdkInit false.
        if (protoMgr != null) {
            return;
        }
        Logger.info(this, "init sdk app %s %s type %d log %s", appId, appVersion, terminalType, logPath);
        // The order is fixed: the media layer takes the protocol manager and the session takes the
        // media layer, so each must exist before the next is built.
        protoMgr = new ProtoMgrImpl(context);
        mediaVideo = new MediaVideoImp(protoMgr);
        mediaVideo.init(context);
        session = new SessionImpl(mediaVideo);
        // Read only after mediaVideo.init, which is where loading is attempted.
        sdkInit = MediaVideoImp.isLibraryLoaded();
    }

    public boolean isSdkInit() {
        return sdkInit;
    }

    public IDatabase getDb() {
        // Throws NullPointerException if init has not run, because protoMgr is still null; the
        // same holds for getLogin and getSvc.
        return protoMgr.getDb();
    }

    public ILogin getLogin() {
        return protoMgr.getLogin();
    }

    public ISvc getSvc() {
        return protoMgr.getSvc();
    }

    public ISession getSession() {
        return session;
    }

    public IMediaVideo getMediaVideo() {
        return mediaVideo;
    }

    public YYHandlerMgr getHandlerMgr() {
        // Created together with the controller, so handlers can be registered before init.
        return handlerMgr;
    }
}

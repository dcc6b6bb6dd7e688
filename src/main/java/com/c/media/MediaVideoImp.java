/*
 * Connects protocol and session events to a native media channel session. Most requests are
 * wrapped in task objects and posted to a single HandlerThread, so they run one at a time in call
 * order. A few calls act at once on the caller's thread: view add/remove, file playback and
 * recording, audio mode, loudspeaker and config reads. init loads the mediacodec and mediatrans
 * libraries, reports the outcome to StatsReporter, starts the work thread, queues setup and
 * schedules a delayed check. deInit cancels that check, queues teardown and cleanup, waits briefly
 * for the terminate flag, then quits the looper. onSignal2MediaEvent unpacks login, session and
 * service payloads and routes them through onLoginRes, onJoinRes and similar methods into queued
 * tasks such as prepare and changeSubchannel.
 */
package com.c.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.duowan.mobile.media.FilePlayer;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;
import com.duowan.mobile.utils.YLog;
import com.sdk.media.VideoLiveCallback;
import com.yyproto.login.LoginData;
import com.yyproto.outlet.IMediaVideo;
import com.yyproto.outlet.LoginEvent;
import com.yyproto.outlet.SessEvent;
import com.yyproto.outlet.SvcEvent;
import com.yyproto.protomgr.ProtoMgrImpl;

import java.util.ArrayList;

/**
 * Implements IMediaVideo with per-instance state, except for the static libraryLoaded flag, which
 * all instances share and which deInit never resets.
 */
public class MediaVideoImp implements IMediaVideo {
    /**
     * Becomes true only after both native libraries load and both LoadTest checks return 0.
     * addVideoView, getCommonConfig, setAudioMode, the audio file calls and deInit all return
     * early while it is false.
     */
    static boolean libraryLoaded = false;
    /**
     * Targets of sendMessage. The list is read and changed only under the instance lock, and
     * addMsgHandler refuses null and duplicates.
     */
    private ArrayList<Handler> mMsgHandlers = null;
    ProtoMgrImpl mProtoMgr = null;
    MediaInterface mMediaInterface = null;
    ChannelSession mChannelSession = null;
    ChannelSessionCallback mChannelSessionCallback = null;
    /**
     * Created together with mThreadHandler in initWorkThread. Until then mThreadHandler is null,
     * so any task submitted before a successful init is logged and dropped.
     */
    private HandlerThread mWorkThread = null;
    Handler mThreadHandler = null;
    /**
     * Passed to prepare by onJoinRes. setAppids replaces the reference with the caller's list.
     */
    private ArrayList<Integer> mAppids = null;
    /**
     * Written by setTerminateFlag and polled by waitForThreadTerminate, both under the instance
     * lock.
     */
    private boolean mTerminateFlag = false;
    /**
     * Written by onLoginWanIp and read by onJoinRes for prepare. Together with mWanIsp it stays 0
     * until WAN IP info has arrived.
     */
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private FileRecorder mRecorder = null;
    private FilePlayer mPlayer = null;
    private PhoneStateListener mPhoneStateListener = null;
    /**
     * Delay in milliseconds between init and the first run of mInitCheckTask on the work thread.
     */
    private final int mInitDelay = 5000;
    
    StatsReporter mStatusReporter = null;
 
    /**
     * Built once so that deInit can cancel the same Runnable that init posted, because
     * Handler.removeCallbacks matches by object.
     */
    private Runnable mInitCheckTask = new UpdateWifiInfoTask(this);
    
    private StatsClient mHelper;
 
    /**
     * Builds the handler list, callback, appid list and reporter, but starts no thread. The
     * reporter must exist here because loadLibrary and init report through it.
     */
    public MediaVideoImp(ProtoMgrImpl protoMgr) {
        this.mProtoMgr = protoMgr;
        mMsgHandlers = new ArrayList<Handler>();
        mChannelSessionCallback = new ChannelSessionCallbackImpl(this);
        mAppids = new ArrayList<Integer>();
        mStatusReporter = new StatsReporter(this);
    }

    /**
     * Makes up to three attempts and returns 0 on the first success. After three failures it
     * returns the code of the last one: 1 for SecurityException, 2 for UnsatisfiedLinkError, 3 for
     * NullPointerException, 4 for any other Throwable. The catch order matters, because the
     * Throwable clause would otherwise absorb the specific cases. The reporter's login-ready flag
     * is set true on every attempt, whether it succeeds or fails.
     */
    private int loadLibrary(String libName) {
        int rc = 0;
        for(int i = 0;i < 3;i++) {
            try {
                System.loadLibrary(libName);
                mStatusReporter.setLoginReady(true);
                return 0;
            } catch (SecurityException e) {
                rc = 1;
                mStatusReporter.setLoginReady(true);
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed" + e.getMessage());
            } catch (UnsatisfiedLinkError e) {
                rc = 2;
                mStatusReporter.setLoginReady(true);
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed" + e.getMessage());
            } catch (NullPointerException e) {
                rc = 3; 
                mStatusReporter.setLoginReady(true);
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException");
            } catch (Throwable e) {
                rc = 4; 
                mStatusReporter.setLoginReady(true);
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, " + e.toString());
            }
        }

        return rc;
    }

    /**
     * Posts under the instance lock, so it cannot interleave with initWorkThread or
     * deinitWorkThread swapping the thread. Posted tasks run first-in first-out on the one work
     * thread, so prepare followed by startVideo executes in that order.
     */
    private void submitTask(Runnable task) {
        synchronized (this) {
            if (mThreadHandler != null)
                mThreadHandler.post(task);
            else
                YLog.info(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
        }
    }

    /**
     * The delay is in milliseconds. Like submitTask, the post is dropped with a log when no work
     * thread exists.
     */
    private void submitDelayTask(Runnable task, int delay) {
        synchronized (this) {
            if (mThreadHandler != null) {
                mThreadHandler.postDelayed(task, delay);
            } else {
                YLog.info(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
            }
        }
    }

    /**
     * Removes only pending posts of this exact Runnable. A run that has already started is not
     * interrupted.
     */
    private void removeDelayTask(Runnable task) {
        synchronized (this) {
            if (mThreadHandler != null) {
                mThreadHandler.removeCallbacks(task);
            } else {
                YLog.info(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
            }
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded; 
    }

    /**
     * Registers mPhoneStateListener for the given event mask. Passing LISTEN_NONE, as deInit does,
     * stops its callbacks.
     */
    private void listenPhoneState(int events) {
        TelephonyManager telManager = (TelephonyManager) mProtoMgr.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(mPhoneStateListener, events);
    }

    /**
     * Splits the timeout into 5 ms sleeps and stops early once the terminate flag is true. For
     * example, 500 gives 100 cycles, roughly 500 ms at most. A timeout below 5 gives 0 cycles and
     * no wait at all. An interrupt is logged and the polling continues.
     */
    private void waitForThreadTerminate(int timeout) {
        final int maxWaitInterval = 5;
        final int waitCycles = timeout / maxWaitInterval; 

        for (int i = 0; i < waitCycles; ++i) { 
            if (isTerminateFlag()) {
                YLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate getflag true");
                break;
            }

            try {
                Thread.sleep(maxWaitInterval);
            } catch (InterruptedException e) {
                YLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
            }
        }
    }

    /**
     * Does nothing if a thread already exists. The Handler is bound to the new thread's Looper,
     * and HandlerThread.getLooper waits until that looper is ready, so tasks can be posted as soon
     * as this returns.
     */
    private void initWorkThread() {
        synchronized (this) {
            if (mWorkThread != null) {
                YLog.info(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
                return;
            }

            mWorkThread = new HandlerThread("MediaVideoImp");
            mWorkThread.start();
            mThreadHandler = new Handler(mWorkThread.getLooper());
        }
    }

    /**
     * The cleanup task is queued behind any teardown posted earlier, so it runs last. The wait
     * then gives it up to 500 ms to set the terminate flag. Looper.quit ends the loop without
     * running messages still pending, so work not reached in time is discarded. Clearing
     * mWorkThread lets a later init create a fresh thread.
     */
    private void deinitWorkThread() {
        submitCleanupTask();//async task
        waitForThreadTerminate(500);//>maxWaitInterval

        synchronized (this) {
            if (mWorkThread != null) {
                YLog.info(this, "[call] MediaVideoImp.DeinitWorkThread");
                mWorkThread.getLooper().quit();
                mWorkThread = null;
            }
        }
    }

    private void submitCleanupTask() {
        submitTask(new CleanupTask(this));
    }

    private void submitSetupTask() {
    	submitTask(new InitMediaTask(this));
    }

    private void submitTeardownTask() {
    	submitTask(new TeardownTask(this));
    }

    public StatsClient getHelper()
    {
    	return mHelper; 
    }
    
    public void onProtoLinkConnected(final int wanIp) {
        YLog.info(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", wanIp);
        submitTask(new ProtoLinkConnectedTask(this, wanIp));
    }

    /**
     * onSessJoinRes passes the root sid as sid and the sub sid as subsid. They are forwarded in
     * that order as prepare's sid and subsid.
     */
    public void onJoinRes(int sid, int subsid) {
        // The uid and cookie come from the LoginData singleton, not from the join payload.
        final LoginData data = LoginData.getInstance();
        YLog.info(this, "[call] MediaVideoImp.onJoinRes uid %d sid:%d subsid:%d", data.getUid(), sid, subsid);

        // Queues config type 304 as 1 when Hw264Config.isApplied() is true and 0 otherwise.
        // Because it is queued before the prepare task below, it runs first.
        setCommonConfig(304, !Hw264Config.isApplied()?0:1);

        // The network type is sampled on the caller's thread. The WAN IP and ISP are whatever
        // onLoginWanIp stored last, or 0 if it has not run yet.
        int networkType = getNetworkType();
        prepare(data.getUid(), sid, subsid, data.getCookie(), mWanIp, mWanIsp, mAppids, networkType);
    }

    /**
     * All arguments are captured in a PrepareTask. lstAppids must be non-null, because its size is
     * logged here before queuing.
     */
    public void prepare(final int uid, final int sid, final int subsid, final byte[] cookie, final int localIP, final int localISP, 
    		final ArrayList<Integer> lstAppids, final int netType) {

        YLog.info(this, "[call] MediaVideoImp.prepare %d %d %d %d %d", uid, sid, subsid, lstAppids.size(), netType);
        submitTask(new PrepareTask(this, uid, sid, subsid, cookie, localIP, localISP, lstAppids, netType));
    }

    /**
     * Each handler gets its own Message from its own pool, but all of them carry the same obj
     * reference. With no handlers only a log line is written and nothing is sent.
     */
    public void sendMessage(int what, Object obj) {
        synchronized (this) {
            if (mMsgHandlers.isEmpty()) {
                YLog.info(this, "[call] MediaVideoImp.sendMessage error");
            }

            for (Handler handler : mMsgHandlers) {
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Library loading and the status report happen under the lock. Thread start, setup, GL and
     * hardware-codec config and the phone listener follow outside it.
     */
    public void init(Context context) {
        synchronized (this) {
            // Skips only when the libraries are loaded and a thread exists. After deInit,
            // mWorkThread is null, so init runs fully again.
            if (libraryLoaded && mWorkThread != null) {
                YLog.info(this, "[call] ignore duplicated MediaVideoImp.init");
                return;
            }

            final int mediacodecErrPrefix = 1000;
            int rc = 0;

            // For example, a SecurityException on all three mediacodec attempts gives 1 + 1000 =
            // 1001. That code is reported and init stops before any thread starts.
            if ((rc = loadLibrary("mediacodec")) != 0) {
                rc += mediacodecErrPrefix;
                mStatusReporter.onChannelJoined(rc);
                return;
            }

            final int mediatransErrPrefix = 2000;
            // For example, an UnsatisfiedLinkError on mediatrans reports 2 + 2000 = 2002.
            if ((rc = loadLibrary("mediatrans")) != 0) {
                rc += mediatransErrPrefix;
                mStatusReporter.onChannelJoined(rc);
                return;
            }
           
            // both native load tests always run; either failing yields 4
            try {
                // rc is 0 on entry here. A Throwable from either test sets 2, overriding a 4
                // already set by the first test.
                if (RenderFrameBuffer.LoadTest() != 0) {
                    rc = 4;
                }
                if (YVideoView.LoadTest() != 0) {
                    rc = 4;
                }
            } catch (Throwable e) {
                rc = 2;
                YLog.error(this, "failed to load library, RenderFrameBuffer or YVideoView");
            }

            // A failed test therefore reports 2004, and a thrown error reports 2002.
            if (rc != 0) {
                rc += mediatransErrPrefix;
                mStatusReporter.onChannelJoined(rc);
                return;
            }
               
            libraryLoaded = true;
            // Success reports code 0.
            mStatusReporter.onChannelJoined(rc);
        }

        // Runs outside the lock, and the helper is created only once per instance.
        if (mHelper == null) {
            mHelper = new StatsClient();
            mHelper.initStats(mProtoMgr.getAppContext());
        }

        // The thread must start before the setup task is submitted, or submitTask would drop it.
        initWorkThread();
        submitSetupTask();

        GLVersionUtils.holdGLVersion(context);
        Hw264Config.setMediaVideo(this);
        // Fetches the hardware codec config asynchronously into the app's files directory.
        // onJoinRes later reads Hw264Config.isApplied() to choose the value for config 304.
        new Hw264Config().fetchConfigAsync(context.getFilesDir().getAbsolutePath());
        
        // The listener is registered once. deInit unregisters it and clears the field so that a
        // later init registers it again.
        if (mPhoneStateListener == null) {
            mPhoneStateListener = new PhoneStateMonitor(this);
            listenPhoneState(PhoneStateListener.LISTEN_CALL_STATE);
        }

        submitDelayTask(mInitCheckTask, mInitDelay);
        YLog.info(this, "[call] MediaVideoImp.init success");
    }

    public void onSessProtoPacket(final SessEvent.ETSessProtoPacket packet) {
        // Logs the uri split into its high part and low byte. For example, uri 0x1234 logs as 18
        // 52.
        YLog.info(this, "[call] MediaVideoImp.onSessProtoPacket uri:%d %d", packet.uri >> 8, packet.uri & 0xff);
        submitTask(new SignalToMediaTask(this, packet));
    }

    public void setTerminateFlag(boolean flag) {
        synchronized (this) {
            YLog.info(this, "MediaVideoImp setTerminateFlag " + flag);
            mTerminateFlag = flag;
        }
    }

    /**
     * Only an mRes of 200 leads to a subchannel change, with the unpacked sid as the subchannel
     * and 0 as the parent.
     */
    public void onChangeFolderRes(byte[] content) {
        SessEvent.ETChangeFolderRes unpack = new SessEvent.ETChangeFolderRes();
        unpack.unmarshall(content);

        if (unpack.mRes == 200) {
            changeSubchannel(unpack.mSid, 0);
        }
    }

    @Override
    public void addMsgHandler(Handler handler) {
        synchronized (this) {
            // contains uses Handler equality, so adding the same handler twice keeps one entry.
            if (handler != null && mMsgHandlers.contains(handler) == false) {
                mMsgHandlers.add(handler);
                YLog.info(this, "[call] MediaVideoImp.addMsgHandler %d", mMsgHandlers.size());
            }
        }
    }

    @Override
    public void addRenderFrameBuffer(RenderFrameBuffer buffer) {
        YLog.info(this, "[call] MediaVideoImp.addRenderFrameBuffer");
        submitTask(new AddRenderFrameBufferTask(this, buffer));
     }

    @Override
    public void addSpVideoView(YSpVideoView videoView) {
        // GL views go through their render frame buffer as a queued task, while other views are
        // added at once. The casts assume that the view type matches the class.
        if (YSpVideoView.ViewType.GLView == videoView.getViewType())
            addRenderFrameBuffer(((YGLVideoView)videoView).getRenderFrameBuffer());
        else 
            addVideoView((YVideoView)videoView);
    }

    @Override
    public void addVideoView(YVideoView videoView) {
        // Runs on the caller's thread rather than being queued. It therefore sees mChannelSession
        // as it is at call time, and with no session it only logs.
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
            return;
        }

        if (mChannelSession == null) {
            YLog.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            return;
        }

        boolean bResult = mChannelSession.addVideoView(videoView);
        YLog.info(this, "[call] MediaVideoImp.addVideoView result %b", bResult);
    }

    public void onServiceType(int serviceType) {
        YLog.info(this, "[call] MediaVideoImp.onServiceType %d", serviceType);
        submitTask(new ServiceTypeTask(this, serviceType));
    }

    public void onLoginWanIp(final int wanIp, final int isp) {
        YLog.info(this, "[call] MediaVideoImp.onLoginWanIp old wanIp %d old isp %d wanIp %d isp %d", mWanIp, mWanIsp, wanIp, isp);

        // The fields are updated before the task is queued, so a later onJoinRes passes these
        // values to prepare.
        mWanIp = wanIp;
        mWanIsp = isp;

        submitTask(new LoginWanIpTask(this, wanIp, isp));
    }

    public void onSessTuoRen(byte[] content) {
        SessEvent.ETSessTuoRen unpack = new SessEvent.ETSessTuoRen();
        unpack.unmarshall(content);
        // Uses the unpacked pid as the subchannel and 0 as the parent.
        changeSubchannel(unpack.pid,0);
    }

    public ProtoMgrImpl getProtoMgr()
    {
        return mProtoMgr;
    }

    public void changeSubchannel(final int subSid, final int parentSid) {
        YLog.info(this, "[call] MediaVideoImp.channgeSubchannel %d %d", subSid, parentSid);
        // Queued, so it takes effect after any prepare submitted earlier.
        submitTask(new ChangeSubchannelTask(this, subSid, parentSid));
    }

    public void onSessJoinRes(final byte[] content) {
        SessEvent.ETSessJoinRes unpack = new SessEvent.ETSessJoinRes();
        unpack.unmarshall(content);

        // A failed join is ignored. A successful one passes the root and sub sid on to onJoinRes.
        if (unpack.mSuccess)
            onJoinRes(unpack.mRootSid, unpack.mSubSid);
    }

    @Override
    public void changeCodeRate(final int codeRate, final int appid) {
        YLog.info(this, "[call] MediaVideoImp.changeCodeRate:%d appid:%d", codeRate, appid);
        submitTask(new ChangeCodeRateTask(this, codeRate, appid));
    }

    @Override
    public void closeMic() {
        YLog.info(this, "[call] MediaVideoImp.closeMic");
        submitTask(new CloseMicTask(this));
    }

    public ChannelSession getChannelSession() {
        return mChannelSession;
    }

    public void onSessProtoPacketBytes(byte[] content) {
        SessEvent.ETSessProtoPacket unpack = new SessEvent.ETSessProtoPacket();
        unpack.unmarshall(content);
        onSessProtoPacket(unpack);
    }

    /**
     * Order matters: the pending init check is cancelled and the phone listener stopped first,
     * then teardown is queued, then the cleanup-and-wait sequence quits the thread. If the
     * libraries never loaded, init started no thread, so there is nothing to undo.
     */
    public void deInit() {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.deInit.");
            return;
        }
  
        removeDelayTask(mInitCheckTask);        
        if (mPhoneStateListener != null) {
            listenPhoneState(PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        submitTeardownTask();//async
        deinitWorkThread();//async & terminate
        YLog.info(this, "[call] MediaVideoImp.deInit success");
    }

    public void onWanIpInfo(byte[] content) {
        LoginEvent.ETWanIPInfoEvent unpack = new LoginEvent.ETWanIPInfoEvent();
        unpack.unmarshall(content);
        onLoginWanIp(unpack.mWanip, unpack.mIsp);
    }

    public void onLoginRes(byte[] content) {
        LoginEvent.LoginResEvent unpack = new LoginEvent.LoginResEvent(); 
        unpack.unmarshall(content);
        YLog.info(this, "[call] onLoginRes rescode %d wanIp %d", unpack.rescode, unpack.myIp);

        // Only rescode 200 marks the network ready and hands myIp to onProtoLinkConnected. Any
        // other code marks it not ready.
        if (unpack.rescode == 200) {
            synchronized (this) {
                mStatusReporter.setNetworkReady(true);
            }
                
            onProtoLinkConnected(unpack.myIp);
        } else {
            synchronized (this) {
                mStatusReporter.setNetworkReady(false);
            }
        }
    }

    public boolean isTerminateFlag() {
        synchronized (this) {
            return mTerminateFlag;
        }
    }

    public void onServiceLinkConnected() {
        YLog.info(this, "[call] MediaVideoImp.onServiceLinkConnected");
        submitTask(new ServiceLinkConnectedTask(this));
    }

    public void onSpecApType(final byte[] content) {
        LoginEvent.ETSpecApType unpack = new LoginEvent.ETSpecApType();
        // The unpacked type is forwarded to onServiceType, which queues it.
        unpack.unmarshal(content);
        onServiceType(unpack.type);
    }

    @Override
    public int getCommonConfig(int confType) {
        // Synchronous. Both the unloaded-library case and the missing-session case return -1.
        if (libraryLoaded == false) {
            YLog.error(this, "library failed, MediaVideoImp.getCommonConfig.");
            return -1;
        }

        if (mChannelSession != null)
            return mChannelSession.getCommonConfig(confType);

        YLog.info(this, "[call] MediaVideoImp.getCommonConfig mChannelSession is null");
        return -1;
    }

    public void unprepare() {
        YLog.info(this, "[call] MediaVideoImp.unprepare");
        submitTask(new UnprepareTask(this));
    }

    public void onServiceLinkState(byte[] content) {
        SvcEvent.ETSvcChannelState unpack = new SvcEvent.ETSvcChannelState(); 
        unpack.unmarshall(content);
        
        // Only state 2 queues the service-link task. Every other state is just logged.
        if (unpack.state == 2) {
            onServiceLinkConnected();
        } else { 
            YLog.info(this, "[call] onServiceLinkState %d", unpack.state);
        }
    }

    /**
     * Maps the active network to a code: 2 when there is no network or it is unavailable, 1 for
     * mobile, 0 for Wi-Fi, and 127 for any other type.
     */
    public int getNetworkType() {
        ConnectivityManager connManager = (ConnectivityManager) mProtoMgr.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        int netType = 127; 
        
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            netType = 2;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = 1;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 0;
        }

        return netType;
    }

    /**
     * Returns null when the context or WifiManager is missing or when any Exception is thrown, so
     * callers must check for null.
     */
    public WifiInfo getWifiInfo() {
        WifiInfo info = null;
        try {
            Context context = mProtoMgr.getAppContext();
            if (context == null)
                return null;

            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager == null)
                return null;

            info = manager.getConnectionInfo();
        } catch (Exception e) {
            YLog.info(this, "[call] getWifiInfo exception %s", e == null ? "null" : e.getMessage());
        }

        return info;
    }

    @Override
    public void leave() {
        // Same effect as unprepare.
        YLog.info(this, "[call] MediaVideoImp.leave");
        unprepare();
    }

    @Override
    public void notifyPlayStatus(long userGroupId, long streamId, int status) {
        submitTask(new NotifyPlayStatusTask(this, userGroupId, streamId, status));
    }

    @Override
    public void onNetworkStateChange(final int state) {
        YLog.info(this, "[call] MediaVideoImp.onNetworkStateChange %d", state);
        submitTask(new NetworkStateChangeTask(this, state));
    }

    @Override
    public void onSignal2MediaEvent(int type, int eventType, final byte[] content) {
        YLog.info(this, "[call] MediaVideoImp.onSignal2MediaEvent mType: %d, eType:%d", type, eventType);

        // Dispatches on the pair (type, eventType): type 0 carries login events, 1 session events
        // and 4 service link state. Unknown pairs are ignored without a log beyond the entry line.
        switch (type) {
        case 0:
            switch (eventType) {
                case 1: // onLogin handler
                    onLoginRes(content);
                    break;
                case 999:
                    onWanIpInfo(content);
                    break;
                case 10004:
                    onSpecApType(content) ;
                    break;
                default:
                    break;
            }
            break;
        case 1:
            switch (eventType) {
                case 39:
                    onChangeFolderRes(content);
                    break;
                case 10001:
                    onSessJoinRes(content);
                    break;
                case 10014:
                    onSessTuoRen(content);
                    break;
                case 10031:
                    onSessProtoPacketBytes(content);
                    break;
                default:
                    break;
            }
            break;
        case 4:
            switch (eventType) {
                case 4:
                    onServiceLinkState(content);
                    break;
                default:
                    break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void openMic() {
        YLog.info(this, "[call] MediaVideoImp.openMic");
        submitTask(new OpenMicTask(this));
    }

    @Override
    public void queryMicState() {
        submitTask(new QueryMicStateTask(this));
    }

    @Override
    public void removeMsgHandler(Handler handler) {
        synchronized (this) {
            if (null != handler && mMsgHandlers.contains(handler))  {
                mMsgHandlers.remove(handler);
                YLog.info(this, "[call] MediaVideoImp.removeMsgHandler %d", mMsgHandlers.size());
            }
        }
    }

    @Override
    public void removeRenderFrameBuffer(RenderFrameBuffer buffer) {
        YLog.info(this, "[call] MediaVideoImp.removeRenderFrameBuffer");
        submitTask(new RemoveRenderFrameBufferTask(this, buffer));
    }

    /**
     * Uses the same view-type dispatch as addSpVideoView.
     */
    @Override
    public void removeSpVideoView(YSpVideoView videoView) {
        if (YSpVideoView.ViewType.GLView == videoView.getViewType()) {
            removeRenderFrameBuffer(((YGLVideoView)videoView).getRenderFrameBuffer());
        } else {
            removeVideoView((YVideoView)videoView);
        }
    }

    @Override
    public void removeVideoView(YVideoView videoView) {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.removeVideoView.");
            return;
        }

        if (mChannelSession == null) {
            YLog.error(this, "[call] MediaVideoImp.removeVideoView failed, mChannelSession is null");
            return;
        }

        boolean bResult = mChannelSession.removeVideoView(videoView);
        YLog.info(this, "[call] MediaVideoImp.removeVideoView result %b", bResult);
    }

    @Override
    public void setAppids(ArrayList<Integer> appids) {
        // Stores the given list reference, which the next onJoinRes passes to prepare.
        mAppids = appids;
    }

    @Override
    public void setAudioConfig(int confType, int config) {
        YLog.info(this, "[call] MediaVideoImp.setAudioConfig %d %d", confType, config);
        submitTask(new SetAudioConfigTask(this, confType, config));
    }

    @Override
    public void setAudioMode(boolean enabled) {
        // Both branches set MODE_IN_CALL; only the speakerphone state differs.
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.setAudioMode.");
            return;
        }

        AudioManager audioMgr = (AudioManager) mProtoMgr.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (enabled) {
            audioMgr.setMode(AudioManager.MODE_IN_CALL);
            audioMgr.setSpeakerphoneOn(true);
        } else {
            audioMgr.setMode(AudioManager.MODE_IN_CALL);
            audioMgr.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void setChannelSessionCallback(ChannelSessionCallback callback) {
        // The replacement is queued, so it applies only after tasks submitted earlier have run.
        submitTask(new SetChannelSessionCallbackTask(this, callback));
    }

    @Override
    public void setCommonConfig(int confType, int config) {
        YLog.info(this, "[call] MediaVideoImp.setCommonConfig %d %d", confType, config);
        submitTask(new SetCommonConfigTask(this, confType, config));
    }

    @Override
    public boolean setLoudspeakerStatus(boolean enabled) {
        // Synchronous. Returns false when no session exists.
        if (mChannelSession == null)
            return false;

        return mChannelSession.setLoudspeakerStatus(enabled);
    }

    @Override
    public void setVideoConfig(int confType, int width, int height) {
        YLog.info(this, "[call] MediaVideoImp.setVideoConfig %d %d %d", confType, width, height);
        submitTask(new SetVideoConfigTask(this, confType, width, height));
    }

    @Override
    public void setVideoLiveCallback(VideoLiveCallback videoLiveCallback) {
        // Synchronous. The callback is dropped with a log if no session exists yet.
        if (mChannelSession != null)
            mChannelSession.setVideoLiveCallback(videoLiveCallback);
        else
            YLog.info(this, "[call] MediaVideoImp.setVideoLiveCallback mChannelSession is null");
    }

    @Override
    public void startPlayAudio(String fileName) {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
            return;
        }

        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + fileName);
        // Stops any earlier player before its reference is replaced. The callback is attached
        // after playback starts.
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        mPlayer = new FilePlayer(0L);
        mPlayer.startPlayback(fileName);
        mPlayer.setChannelSessionCallback(mChannelSessionCallback);
        YLog.info(this, "[call] MediaVideoImp.startPlayAudio ok");
    }

    @Override
    public void startRecorderAudio(String fileName) {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio1.");
            return;
        }

        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName);
        // Any earlier recorder is stopped before its reference is replaced.
        if (mRecorder != null) {
            mRecorder.stopRecordToFile(fileName);
        }
        mRecorder = new FileRecorder();
        // This overload passes no listener.
        mRecorder.startRecordToFile(0, fileName, null);
        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
    }

    @Override
    public void startRecorderAudio(String fileName, FileRecorder.IRecordLocalFileListener listener) {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
            return;
        }

        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName);
        if (mRecorder != null) {
            mRecorder.stopRecordToFile(fileName);
        }
        mRecorder = new FileRecorder();
        mRecorder.startRecordToFile(0, fileName, listener);
        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
    }

    @Override
    public void startVideo(final long userGroupId, final long streamId) {
        // Logs only the low 32 bits of userGroupId and the high 32 bits of streamId. For example,
        // streamId 0x0000000500000003 logs as 5.
        YLog.info(this, "[call] MediaVideoImp.startVideo %d %d", (int) userGroupId, (int)(streamId >> 32));
        submitTask(new StartVideoTask(this, userGroupId, streamId));
    }

    @Override
    public void startVideoServerRecord(int appid, String position) {
        YLog.info(this, "[call] MediaVideoImp.startVideoServerRecord appid:%d programId %s", appid, position);
        submitTask(new StartVideoServerRecordTask(this, appid, position));
    }

    @Override
    public void stopPlayAudio() {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
            return;
        }

        if (mPlayer == null) {
            YLog.info(this, "[call] MediaVideoImp.startPlayAudio error because mPlayer is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.stopPlayAudio ");
        // mPlayer is kept after stopping, so a repeat call stops the same player again.
        mPlayer.stopPlayback();
        YLog.info(this, "[call] MediaVideoImp.stopPlayAudio ok");
    }

    @Override
    public void stopRecorderAudio(String fileName) {
        if (libraryLoaded == false) {
            YLog.error(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
            return;
        }

        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because fileName is null ");
            return;
        }

        if (mRecorder == null) {
            YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because mRecorder is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio fileName: " + fileName);
        mRecorder.stopRecordToFile(fileName);
        // Clearing the reference makes a second stop log and return early.
        mRecorder = null;
        YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio ok");
    }

    @Override
    public void stopVideo(final long userGroupId, final long streamId) {
        // Logs the same truncated values as startVideo.
        YLog.info(this, "[call] MediaVideoImp.stopVideo %d %d", (int) userGroupId, (int)(streamId >> 32));
        submitTask(new StopVideoTask(this, userGroupId, streamId));
    }

    @Override
    public void stopVideoServerRecord(int appid) {
        YLog.info(this, "[call] MediaVideoImp.stopVideoServerRecord appid:%d", appid);
        submitTask(new StopVideoServerRecordTask(this, appid));
    }

    @Override
    public boolean switchCamera(final int cameraIndex) {
        YLog.info(this, "[call] MediaVideoImp.switchCamera %d", cameraIndex);
        submitTask(new SwitchCameraTask(this, cameraIndex));
        // Returns false at once because the switch itself is only queued, so the return value says
        // nothing about its outcome.
        return false;
    }

    @Override
    public void switchVoice(final boolean enabled) {
        YLog.info(this, "[call] MediaVideoImp.switchVoice %b", enabled);
        submitTask(new SwitchVoiceTask(this, enabled));
    }

    @Override
    public void videoLiveClose() {
        YLog.info(this, "[call] MediaVideoImp.videoLiveClose");
        // The video live calls below are all queued, so prepare, start, stop and close run in the
        // order they are made.
        submitTask(new VideoLiveCloseTask(this));
    }

    @Override
    public void videoLivePrepare(int uid) {
        YLog.info(this, "[call] MediaVideoImp.videoLivePrepare %d", uid);
        submitTask(new VideoLivePrepareTask(this, uid));
    }

    @Override
    public void videoLiveStart(int appid) {
        YLog.info(this, "[call] MediaVideoImp.videoLiveStart app %d", appid);
        submitTask(new VideoLiveStartTask(this, appid));
    }

    @Override
    public void videoLiveStop(int appid) {
        YLog.info(this, "[call] MediaVideoImp.videoLiveStop");
        submitTask(new VideoLiveStopTask(this, appid));
    }
}

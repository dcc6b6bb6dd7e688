/*
 * Application entry point that sets up the YY SDK in the main process and passes session, login,
 * service, database, video and handler access through to the YYSdkController singleton. Room
 * membership goes through joinRoom and leaveRoom, while a caller records the joined state
 * separately through setJoined. The whiteboard logger is registered in every process.
 */
package com.yy.android.yyedu.course;

import android.app.ActivityManager;
import android.util.SparseArray;

import com.yy.android.educommon.app.BaseApplication;
import com.yy.android.educommon.log.LogUtils;
import com.yy.android.educommon.utils.GeneralUtils;
import com.yy.android.whiteboard.log.YLog;
import com.yy.android.yyedu.course.controller.YYSdkController;
import com.yy.android.yyedu.course.utils.PathUtils;
import com.yy.android.yyedu.course.utils.WhiteBoardLog;
import com.yy.mobile.YYHandlerMgr;
import com.yyproto.db.IDatabase;
import com.yyproto.outlet.ILogin;
import com.yyproto.outlet.IMediaVideo;
import com.yyproto.outlet.ISession;
import com.yyproto.outlet.ISvc;

import java.util.ArrayList;
import java.util.List;

public class CourseApplication extends BaseApplication {

    private long startTime;

    /**
     * Neither sdkReady nor joined is changed by the lifecycle methods; joined only moves through
     * setJoined.
     */
    private boolean sdkReady = false;
    private boolean joined = false;

    /**
     * Walks the running app processes and returns true only when an entry has both this process's
     * pid and a name equal to the package name; a process with a suffixed name returns false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins the session first and then watches it with the SDK handler manager. badIps and the
     * context map are passed straight into join, tagged with the "app_join" bytes.
     */
    public void joinRoom(int top, int sub, SparseArray<byte[]> context, ArrayList<Integer> badIps) {
        getSession().join(top, sub, badIps, context, "app_join".getBytes());
        getSession().watch(getHandlerManager());
    }

    /**
     * leaveRoom never clears this flag, so a caller that leaves must also call setJoined(false).
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * Leaves the video media before the session.
     */
    public void leaveRoom() {
        LogUtils.log(this, "app leave");
        getMediaVideo().leave();
        getSession().leave();
    }

    /**
     * The id that usage stats are reported under: the app's package.
     */
    public String getStatsId() {
        return getPackageName();
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public IDatabase getDatabase() {
        return YYSdkController.getInstance().getDb();
    }

    public boolean isJoined() {
        return joined;
    }

    public ILogin getLogin() {
        return YYSdkController.getInstance().getLogin();
    }

    public ISvc getService() {
        return YYSdkController.getInstance().getSvc();
    }

    public ISession getSession() {
        return YYSdkController.getInstance().getSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // the SDK is only set up in the main process
        if (isMainProcess()) {
            // Init gets the app id, a client tag built from the app version, the SDK log path and
            // the value 200.
            YYSdkController.getInstance().init(this, "YOUR_APP_ID", "yymedu_and_" + GeneralUtils.getVersion(this), PathUtils.getYYSDKLogFilePath(), 200);
            // The media config is applied only if init actually succeeded, so a failed init skips
            // it.
            if (YYSdkController.getInstance().isSdkInit()) {
                // SDK-specific media configuration key and value
                YYSdkController.getInstance().getMediaVideo().setCommonConfig(
                        305,
                        10039);
            }
        }

        // This step runs outside the main-process check, so every process registers the whiteboard
        // logger.
        YLog.registerLog(new WhiteBoardLog());

    }

    public YYHandlerMgr getHandlerManager() {
        return YYSdkController.getInstance().getHandlerMgr();
    }

    public IMediaVideo getMediaVideo() {
        return YYSdkController.getInstance().getMediaVideo();
    }

}

/*
 * Checks the application under Robolectric: at start the SDK controller is initialised, the media
 * library loaded and whiteboard logging routed to Android's log. Joining a room posts its result
 * to every handler registered with the handler manager; a successful join prepares the media
 * channel session and leaving unprepares it. Results arrive as posted messages, so each is awaited
 * while the main looper is idled.
 */
package com.yy.android.yyedu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.c.media.MediaVideoImp;
import com.yy.android.biglecture.Edu100classApp;
import com.yy.android.whiteboard.log.YLog;
import com.yy.android.yyedu.course.controller.YYSdkController;
import com.yyproto.outlet.SessEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CourseApplicationTest {

    /**
     * Polls every 10 ms, idling the main looper so posted work runs, and fails with "timed out"
     * after 5 s.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void appStartInitialisesSdkAndRegistersWhiteboardLog() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Edu100classApp);
        final YYSdkController sdk = YYSdkController.getInstance();
        assertTrue(sdk.isSdkInit());
        assertTrue(MediaVideoImp.isLibraryLoaded());
        // The config value need not be set when the test begins, so it is polled rather than
        // asserted at once.
        await(() -> sdk.getMediaVideo().getCommonConfig(305) == 10039);

        // The call must reach Android's log as an INFO item with the same tag and text; the loop
        // ORs over every item logged under the tag.
        YLog.info("whiteboard", "page drawn");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("whiteboard")) {
            logged |= item.type == Log.INFO && item.msg.equals("page drawn");
        }
        assertTrue(logged);
    }

    @Test
    public void joinReachesWatchersAndPreparesMedia_leaveUnprepares() throws Exception {
        final CourseApplication app = (CourseApplication) RuntimeEnvironment.getApplication();
        final List<SessEvent.ETSessJoinRes> results = new ArrayList<SessEvent.ETSessJoinRes>();
        // Runs on the main looper, which await idles, and keeps each message's object as a join
        // result.
        Handler watcher = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add((SessEvent.ETSessJoinRes) msg.obj);
            }
        };
        app.getHandlerManager().add(watcher);
        final MediaVideoImp media = (MediaVideoImp) app.getMediaVideo();
        try {
            // Ids 0 and 0 make the join fail; with 3001 and 3002 it succeeds and the result's root
            // sid is the first id.
            app.joinRoom(0, 0, new SparseArray<byte[]>(), new ArrayList<Integer>());
            await(() -> results.size() == 1);
            assertFalse(results.get(0).mSuccess);

            app.joinRoom(3001, 3002, new SparseArray<byte[]>(), new ArrayList<Integer>());
            await(() -> results.size() == 2);
            assertTrue(results.get(1).mSuccess);
            assertEquals(3001, results.get(1).mRootSid);
            await(() -> media.getChannelSession().isPrepared());

            app.leaveRoom();
            await(() -> !media.getChannelSession().isPrepared());
        } finally {
            // Removed in finally so the handler is not left registered with the app when an
            // assertion fails.
            app.getHandlerManager().remove(watcher);
        }
    }
}

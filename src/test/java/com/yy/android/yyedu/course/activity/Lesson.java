/*
 * Launches the classroom activity through Robolectric and plays the rest of the channel around it.
 * The app's own session joins on launch; joined() adds a second SessionImpl as the teacher, whose
 * handler collects the cards it receives. signal() and its wrappers inject packets straight into
 * the app's MediaVideoImp. Calls go in order: the constructor (create through resume), visible(),
 * joined(), then the signal and send methods, updateChecked() and leave(). Only joined(),
 * teacherSends(), updateChecked() and await() run the main looper, so callers await the effects of
 * signals. The app's AsyncTask update check waits in a PausedExecutorService until updateChecked()
 * runs it.
 */
package com.yy.android.yyedu.course.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.c.media.MediaVideoImp;
import com.yy.android.yyedu.course.CourseApplication;
import com.yy.android.yyedu.course.protocol.card.CardPacket;
import com.yy.mobile.YYHandlerMgr;
import com.yyproto.outlet.SessEvent;
import com.yyproto.protomgr.ProtoMgrImpl;
import com.yyproto.protomgr.SessionImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A lesson for the tests and the start: the classroom launched from the manifest's launcher
 * intent with the lesson's extras, and the channel around it: a teacher (a second session in the
 * same channel) and the channel's signals to the media layer.
 */
class Lesson {
    /**
     * The teacher's uid: the speaker signal names it, and it is the publisher in the high 32 bits
     * of a stream's second long.
     */
    static final int TEACHER = 2000002;
    /**
     * The sub-channel that both sessions join; it also fills the high 32 bits of a stream's first
     * long.
     */
    static final int SUB = 2;
    /** The media layer's stream kinds (the sid in a stream's user group, see ChannelVideoController). */
    static final int LIVE = 10039;

    /**
     * The manifest's application must be a CourseApplication, or this cast throws when the Lesson
     * is built.
     */
    final CourseApplication app = (CourseApplication) RuntimeEnvironment.getApplication();
    /**
     * The app's own media layer; signal() delivers every channel packet here.
     */
    final MediaVideoImp media = (MediaVideoImp) app.getMediaVideo();
    final int channel;
    final ActivityController<? extends ChannelActivity> controller;
    final ChannelActivity activity;
    /** The cards that reached the teacher. */
    final List<CardPacket> teacherGot = new ArrayList<CardPacket>();
    /**
     * Null until joined(); teacherSends() needs it set, and leave() checks for it.
     */
    private SessionImpl teacher;
    /** The update check that the app starts with its first screen waits here for updateChecked(). */
    private final PausedExecutorService updateCheck = new PausedExecutorService();

    Lesson(int channel) throws Exception {
        this.channel = channel;
        // The executor is swapped in before the activity is created, because the update check
        // starts with the first screen; ShadowPausedAsyncTask holds it in a static slot, which
        // leave() releases.
        ShadowPausedAsyncTask.overrideExecutor(updateCheck);
        // The launch intent comes from the manifest's launcher activity; a manifest without one
        // gives null here, and the next line then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Course 7001, lesson 8001, the given channel and sub-channel 2 travel as the intent's
        // extras.
        intent.putExtra(ChannelActivity.EXTRA_COURSE_ID, 7001L).putExtra(ChannelActivity.EXTRA_LESSON_ID, 8001L)
                .putExtra(ChannelActivity.EXTRA_CHANNEL_ID, channel).putExtra(ChannelActivity.EXTRA_SUB_CHANNEL_ID, SUB);
        // The activity class is taken from the intent's component, so whatever the manifest
        // launches is used; asSubclass throws if it is not a ChannelActivity.
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(ChannelActivity.class), intent);
        // The lifecycle stops at resume, without visible(), so the window is not yet attached when
        // the constructor returns.
        activity = controller.create().start().postCreate(null).resume().get();
    }

    /** The window shows; the main looper runs what is due (such as the channel's answer to the join). */
    Lesson visible() {
        controller.visible();
        return this;
    }

    /** Waits for the join and the media session, then the teacher joins too. */
    Lesson joined() throws Exception {
        // Both the app's join and its media channel session must be ready; otherwise the teacher
        // could join a channel the app is not yet in.
        await(() -> app.isJoined() && media.getChannelSession().isPrepared());
        // The teacher gets its own MediaVideoImp and ProtoMgrImpl over the same application, which
        // makes it a second, separate session.
        teacher = new SessionImpl(new MediaVideoImp(new ProtoMgrImpl(app)));
        YYHandlerMgr teacherHandlers = new YYHandlerMgr();
        // The handler runs on the main looper, so cards reach teacherGot only when that looper is
        // idled. Messages other than DATA are ignored.
        teacherHandlers.add(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SessionImpl.DATA) {
                    teacherGot.add(new CardPacket((byte[]) msg.obj));
                }
            }
        });
        // watch() comes before join() so that no message sent in answer to the join is missed.
        teacher.watch(teacherHandlers);
        // The teacher joins with empty lists, an empty map and a zero-length byte array.
        teacher.join(channel, SUB, new ArrayList<Integer>(), new SparseArray<byte[]>(), new byte[0]);
        // Runs the main-looper work the join posted before returning.
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** The teacher sends a card to the channel. */
    void teacherSends(byte[] card) {
        SparseArray<byte[]> data = new SparseArray<byte[]>();
        // The card travels under key 1 of the data map.
        data.put(1, card);
        teacher.sendData(channel, SUB, data, new ArrayList<Integer>());
        ShadowLooper.idleMainLooper();
    }

    /** A channel signal to the media layer (see stubs/native/engine.c: 513 stream, 514 end, 515 speaker). */
    void signal(int uri, byte[] data) {
        SessEvent.ETSessProtoPacket packet = new SessEvent.ETSessProtoPacket();
        packet.uri = uri;
        packet.data = data;
        // The uri and data are marshalled as a session proto packet and handed to the app's media
        // layer on the calling thread; the looper is not idled.
        media.onSignal2MediaEvent(1, 10031, packet.marshall());
    }

    /** A stream of kind sid (its user group) published by uid. */
    static long[] stream(int sid, int uid, int n) {
        // For stream(10039, 2000002, 1) this gives {(2L << 32) | 10039, (2000002L << 32) | 1}. The
        // cast to long must come before the shift, because an int shifted by 32 is unchanged. sid
        // and n must not be negative: a negative int sign-extends on the OR and fills the high 32
        // bits.
        return new long[] {(long) SUB << 32 | sid, (long) uid << 32 | n};
    }

    void streamStarts(long[] stream, int publishId) {
        // 20 bytes, big-endian as ByteBuffer writes by default: the two longs of the stream, then
        // the publish id.
        signal(513, ByteBuffer.allocate(20).putLong(stream[0]).putLong(stream[1]).putInt(publishId).array());
    }

    void streamEnds(long[] stream) {
        // 16 bytes: the same two longs as in streamStarts, with no publish id.
        signal(514, ByteBuffer.allocate(16).putLong(stream[0]).putLong(stream[1]).array());
    }

    void speaker(int uid) {
        // 8 bytes: the uid, then the int 1.
        signal(515, ByteBuffer.allocate(8).putInt(uid).putInt(1).array());
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // The limit is five seconds of wall-clock time, counted from the first call.
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any idling, so one that already holds returns at once;
        // an exception from the condition propagates to the caller.
        while (!condition.call()) {
            // Once time runs out the assertion fails with "timed out" instead of looping for ever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep gives threads outside the main looper time to deliver their work
            // between checks.
            Thread.sleep(10);
        }
    }

    /** The app's update check runs; its answer reaches the screen. */
    void updateChecked() {
        // Runs every queued task to completion, including any queued while they run; the idle that
        // follows delivers the results that the tasks posted to the main thread.
        updateCheck.runAll();
        ShadowLooper.idleMainLooper();
    }

    /** Leaves no update check holding its static slot for the next test. */
    void leave() {
        // Runs a check that is still queued, so none is left on the executor when it shuts down.
        updateChecked();
        updateCheck.shutdown();
        if (teacher != null) {
            teacher.leave();
        }
        // The teacher leaves before the activity is torn down, so the app's session is still open
        // while the teacher goes.
        controller.pause().stop().destroy();
    }
}

/*
 * Drives MediaVideoImp the way the app does. Each test starts the layer with a fresh message
 * collector, feeds it session events through onSignal2MediaEvent and calls its control methods. It
 * then checks either the messages sent to handlers or the values EngineProbe reports as having
 * reached the engine. Work runs on the layer's single work thread, so tests call sync before
 * reading engine state and wait for messages with Messages.next.
 */
package com.c.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.duowan.mobile.media.FilePlayer;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.EngineProbe;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.sdk.media.DownlinkPlrInfo;
import com.sdk.media.LiveBroadcastInfo;
import com.sdk.media.StreamInfo;
import com.yyproto.login.LoginData;
import com.yyproto.outlet.SessEvent;
import com.yyproto.protomgr.ProtoMgrImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The media SDK calls through MediaVideoImp, its work thread and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoImpTest {
    /**
     * Shift binds before |, so this is (10039 << 32) | 20001 = 43117176704545, built from the same
     * numbers that join uses for the root and sub channel.
     */
    private static final long GROUP = 10039L << 32 | 20001;
    /**
     * Same packing: 1000002 in the high 32 bits and 7 in the low.
     */
    private static final long STREAM = 1000002L << 32 | 7;

    private final Application app = RuntimeEnvironment.getApplication();
    private MediaVideoImp media;
    private Messages messages;

    /** Collects the media layer's messages on a thread of its own. */
    static class Messages extends Handler {
        private final BlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();

        Messages() {
            super(start());
        }

        private static Looper start() {
            HandlerThread thread = new HandlerThread("messages");
            thread.start();
            return thread.getLooper();
        }

        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg once this method returns, so a copy is queued instead.
            queue.add(Message.obtain(msg));
        }

        Object next(int what) throws InterruptedException {
            // Waits up to five seconds for each message. Messages with another what are taken off
            // and lost, so a test must ask for messages in the order it expects them.
            for (Message msg; (msg = queue.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (msg.what == what)
                    return msg.obj;
            }
            throw new AssertionError("no message " + what);
        }
    }

    @Before
    public void setUp() {
        // The flag is static: each test starts the layer as the app does, libraries included.
        MediaVideoImp.libraryLoaded = false;
        media = new MediaVideoImp(new ProtoMgrImpl(app));
        messages = new Messages();
        // Added before init so that any message sent during startup can reach the collector.
        media.addMsgHandler(messages);
        media.init(app);
    }

    @After
    public void tearDown() {
        // deInit is skipped when the layer is already terminated.
        if (!media.isTerminateFlag())
            media.deInit();
        // Ends the collector's thread; each test starts a new one.
        messages.getLooper().quit();
    }

    /** Waits until the work thread has run what is queued, and the engine events that it caused. */
    private void sync() throws InterruptedException {
        // Two rounds are needed because a task run before the first marker can queue more work
        // behind it, and the second marker lands after that work. This relies on the work thread
        // running posts in order.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            media.mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    private void join(boolean success) throws InterruptedException {
        SessEvent.ETSessJoinRes res = new SessEvent.ETSessJoinRes();
        res.mSuccess = success;
        res.mRootSid = 10039;
        res.mSubSid = 20001;
        // Event 10001 carries the join result; sync lets the session's state settle before the
        // caller asserts.
        media.onSignal2MediaEvent(1, 10001, res.marshall());
        sync();
    }

    /** A channel signal to the media layer (see stubs/native/engine.c for the uris). */
    private void signal(int uri, byte[] data) {
        SessEvent.ETSessProtoPacket packet = new SessEvent.ETSessProtoPacket();
        packet.uri = uri;
        packet.data = data;
        // Does not wait; callers follow it with messages.next or sync.
        media.onSignal2MediaEvent(1, 10031, packet.marshall());
    }

    @Test
    public void initLoadsTheEngineAndStartsTheSessionOnTheWorkThread() throws Exception {
        // Lets the setup queued by init finish before the session is checked.
        sync();
        assertTrue(MediaVideoImp.isLibraryLoaded());
        assertEquals(0, media.mStatusReporter.mChannelJoinedRc);
        ChannelSession session = media.getChannelSession();
        assertNotNull(session);
        assertEquals(1, EngineProbe.get("session"));
        // A second init while the layer is running keeps the same session rather than building
        // another.
        media.init(app);
        assertSame(session, media.getChannelSession());
    }

    @Test
    public void tasksRunAfterTheSetupInTheOrderSubmitted() throws Exception {
        for (int i = 1; i <= 20; i++)
            media.setCommonConfig(9, i);
        sync();
        assertEquals(20, media.getCommonConfig(9));
        new MediaVideoImp(new ProtoMgrImpl(app)).openMic(); // no work thread: dropped
    }

    @Test
    public void joinResultPreparesTheSessionWithTheSignedInUser() throws Exception {
        // A failed join leaves the session unprepared. The successful join prepares it with
        // LoginData's uid and cookie and the join's channel numbers.
        join(false);
        assertFalse(media.getChannelSession().isPrepared());
        join(true);
        assertTrue(media.getChannelSession().isPrepared());
        LoginData user = LoginData.getInstance();
        assertEquals(user.getUid(), EngineProbe.get("uid"));
        assertEquals(user.getCookie().length, EngineProbe.get("cookie"));
        assertEquals(10039, EngineProbe.get("sid"));
        assertEquals(20001, EngineProbe.get("subsid"));
        assertEquals(Hw264Config.isApplied() ? 1 : 0, media.getCommonConfig(304));
    }

    @Test
    public void streamsAnnouncedStartedAndStoppedReachTheHandlers() throws Exception {
        join(true);
        // 20 bytes: long group, long stream, int publish id. It is answered by a StreamInfo on
        // message 102 with state 1, and startVideo and stopVideo then report states 2 and 3.
        signal(513, ByteBuffer.allocate(20).putLong(GROUP).putLong(STREAM).putInt(10085).array());
        StreamInfo info = (StreamInfo) messages.next(102);
        assertEquals(GROUP, info.userGroupId);
        assertEquals(STREAM, info.streamId);
        assertEquals(10085, info.publishId);
        assertEquals(1, info.state);

        YVideoView view = new YVideoView(app);
        media.addSpVideoView(view);
        media.startVideo(GROUP, STREAM);
        assertEquals(2, ((StreamInfo) messages.next(102)).state);
        // Adding the view before startVideo is what gives the engine one view; removing the view
        // brings the count back to 0.
        assertEquals(1, EngineProbe.get("nviews"));
        media.notifyPlayStatus(GROUP, STREAM, 1);
        sync();
        assertEquals(1, EngineProbe.get("play"));

        media.stopVideo(GROUP, STREAM);
        assertEquals(3, ((StreamInfo) messages.next(102)).state);
        media.removeSpVideoView(view);
        assertEquals(0, EngineProbe.get("nviews"));
    }

    @Test
    public void micOpensClosesAndAnswersQueries() throws Exception {
        // Before the join the open is refused, so the query reports 0. Every later open, close and
        // query answers on message 203.
        media.openMic(); // not in a channel yet: refused
        media.queryMicState();
        assertEquals(0, ((IdHolder) messages.next(203)).state);
        join(true);
        media.openMic();
        assertEquals(1, ((IdHolder) messages.next(203)).state);
        media.queryMicState();
        assertEquals(1, ((IdHolder) messages.next(203)).state);
        media.closeMic();
        assertEquals(0, ((IdHolder) messages.next(203)).state);
        media.queryMicState();
        assertEquals(0, ((IdHolder) messages.next(203)).state);
    }

    @Test
    public void switchVoiceTurnsTheChannelVoiceOffAndOn() throws Exception {
        join(true);
        media.switchVoice(false);
        sync();
        assertFalse(media.getChannelSession().isChannelVoiceEnabled());
        media.switchVoice(true);
        sync();
        assertTrue(media.getChannelSession().isChannelVoiceEnabled());
    }

    @Test
    public void aPhoneCallSilencesTheChannelAndTheMicUntilItEnds() throws Exception {
        join(true);
        media.openMic();
        assertEquals(1, ((IdHolder) messages.next(203)).state);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing closes the mic and turns channel voice off; returning to idle restores both.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, ((IdHolder) messages.next(203)).state);
        sync();
        assertFalse(media.getChannelSession().isChannelVoiceEnabled());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, ((IdHolder) messages.next(203)).state);
        sync();
        assertTrue(media.getChannelSession().isChannelVoiceEnabled());
    }

    @Test
    public void switchCameraChoosesTheCamera() throws Exception {
        // The call returns false here, yet the switch still reaches the engine after sync.
        assertFalse(media.switchCamera(1));
        sync();
        assertEquals(1, EngineProbe.get("camera"));
        media.switchCamera(0);
        sync();
        assertEquals(0, EngineProbe.get("camera"));
    }

    @Test
    public void videoLiveIsPreparedStartedStoppedAndClosed() throws Exception {
        join(true);
        int uid = LoginData.getInstance().getUid();
        media.videoLivePrepare(uid);
        sync();
        // Preparing for the signed-in uid sets the medium live quality.
        assertEquals(ChannelSession.kVideoLiveQualityMedium, EngineProbe.get("quality"));
        media.videoLiveStart(10085);
        LiveBroadcastInfo live = (LiveBroadcastInfo) messages.next(105);
        assertEquals(10085, live.appid);
        assertEquals(uid, live.uid);
        assertEquals(1, live.state);
        media.videoLiveStop(10085);
        assertEquals(0, ((LiveBroadcastInfo) messages.next(105)).state);
        media.videoLiveClose();
        // After videoLiveClose a start is refused, so the engine's live value stays 0.
        media.videoLiveStart(10085); // closed: refused
        sync();
        assertEquals(0, EngineProbe.get("live"));
    }

    @Test
    public void serverRecordStartsAndStops() throws Exception {
        join(true);
        media.startVideoServerRecord(10039, "program-1");
        sync();
        // The record value follows the channel id passed to start, and stop sets it back to 0.
        assertEquals(10039, EngineProbe.get("record"));
        media.stopVideoServerRecord(10039);
        sync();
        assertEquals(0, EngineProbe.get("record"));
    }

    @Test
    public void audioIsRecordedToAFileAndPlayedBack() throws Exception {
        // Every read fills the buffer with 7 and sleeps 5 ms. This makes recording run long enough
        // to be stopped and lets the file's content be checked byte by byte.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                Arrays.fill(data, offset, offset + size, (byte) 7);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        File file = new File(app.getCacheDir(), "voice.pcm");
        final CountDownLatch stopped = new CountDownLatch(1);
        media.startRecorderAudio(file.getPath(), name -> stopped.countDown());
        // Waits up to 500 × 10 ms for the first bytes to reach the file before stopping.
        for (int i = 0; i < 500 && file.length() == 0; i++)
            Thread.sleep(10);
        media.stopRecorderAudio(file.getPath());
        // The stop callback counts down the latch, which proves the callback fires.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        byte[] recorded = Files.readAllBytes(file.toPath());
        assertTrue(recorded.length > 0);
        for (byte b : recorded)
            assertEquals(7, b);

        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte written to the AudioTrack, so playback can be compared with the
        // recording.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        media.startPlayAudio(file.getPath());
        // The play-end message carries the file path as bytes. By the time it arrives, the whole
        // file has been written to the track.
        assertArrayEquals(file.getPath().getBytes(), (byte[]) messages.next(FilePlayer.kPlayEnd));
        assertArrayEquals(recorded, played.toByteArray());
        media.stopPlayAudio();
    }

    @Test
    public void commonConfigGetReturnsWhatWasSet() throws Exception {
        media.setCommonConfig(305, 10039);
        sync();
        assertEquals(10039, media.getCommonConfig(305));
        // A key that was never set reads -1.
        assertEquals(-1, media.getCommonConfig(306));
    }

    @Test
    public void codeRateAndNetworkStateReachTheEngine() throws Exception {
        // Both calls are queued; sync lets them reach the engine.
        media.changeCodeRate(800, 10039);
        media.onNetworkStateChange(2);
        sync();
        assertEquals(800, EngineProbe.get("coderate"));
        assertEquals(10039, EngineProbe.get("rate_app"));
        assertEquals(2, EngineProbe.get("net"));
    }

    @Test
    public void changeFolderAndTuoRenMoveToTheSubChannel() throws Exception {
        join(true);
        SessEvent.ETChangeFolderRes folder = new SessEvent.ETChangeFolderRes();
        // A 404 result leaves the sub channel at 20001 and a 200 result moves it to 30001. Event
        // 10014 then moves it to the pid it carries, 30002.
        folder.mRes = 404;
        folder.mSid = 30001;
        media.onSignal2MediaEvent(1, 39, folder.marshall());
        sync();
        assertEquals(20001, EngineProbe.get("subsid"));
        folder.mRes = 200;
        media.onSignal2MediaEvent(1, 39, folder.marshall());
        sync();
        assertEquals(30001, EngineProbe.get("subsid"));
        SessEvent.ETSessTuoRen tuoRen = new SessEvent.ETSessTuoRen();
        tuoRen.pid = 30002;
        media.onSignal2MediaEvent(1, 10014, tuoRen.marshall());
        sync();
        assertEquals(30002, EngineProbe.get("subsid"));
    }

    @Test
    public void leaveTakesTheSessionOutOfTheChannel() throws Exception {
        join(true);
        // leave also needs sync, after which both the session object and the engine report not
        // prepared.
        media.leave();
        sync();
        assertFalse(media.getChannelSession().isPrepared());
        assertEquals(0, EngineProbe.get("prepared"));
    }

    @Test
    public void deInitReleasesTheSessionAndEndsTheWorkThread() throws Exception {
        join(true);
        // deInit finishes before returning, so these checks need no sync; init afterwards starts a
        // fresh session.
        media.deInit();
        assertTrue(media.isTerminateFlag());
        assertNull(media.getChannelSession());
        assertEquals(0, EngineProbe.get("session"));
        assertEquals(-1, media.getCommonConfig(305));
        media.init(app); // started again
        sync();
        assertNotNull(media.getChannelSession());
    }

    @Test
    public void engineEventsReachTheHandlersAsTheTypesTheyRead() throws Exception {
        join(true);
        ChannelSession session = media.getChannelSession();
        media.startVideo(GROUP, STREAM);
        // startVideo and stopVideo also announce 1 and 0 on message 103.
        assertEquals(1, ((CountHolder) messages.next(103)).state);
        media.stopVideo(GROUP, STREAM);
        assertEquals(0, ((CountHolder) messages.next(103)).state);
        // 12 bytes: int app id, int uid, float loss rate, turned into a DownlinkPlrInfo on message
        // 104.
        signal(517, ByteBuffer.allocate(12).putInt(10039).putInt(5).putFloat(0.25f).array());
        DownlinkPlrInfo plr = (DownlinkPlrInfo) messages.next(104);
        assertEquals(10039, plr.appid);
        assertEquals(5, plr.uid);
        assertEquals(0.25f, plr.lossRate, 0f);
        // Media events are fed straight into the session here; 202 with uid and state gives an
        // IntPair.
        session.handleMediaEvent(202, ByteBuffer.allocate(8).putInt(5).putInt(1).array());
        IntPair speaker = (IntPair) messages.next(202);
        assertEquals(5, speaker.uid);
        assertEquals(1, speaker.state);
        // 8 bytes: uid and volume, turned into an IntRange on message 204.
        signal(516, ByteBuffer.allocate(8).putInt(5).putInt(80).array());
        IntRange volume = (IntRange) messages.next(204);
        assertEquals(5, volume.uid);
        assertEquals(80, volume.volume);
        // Once removed, the collector gets nothing: after the 203 event and a sync, its queue is
        // still empty.
        media.removeMsgHandler(messages);
        session.handleMediaEvent(203, ByteBuffer.allocate(4).putInt(1).array());
        sync();
        assertNull(messages.queue.poll());
    }
}

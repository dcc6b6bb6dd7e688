/*
 * Checks the media layer when its native libraries cannot load. init must return normally, leave
 * the loaded flag false, record a failure code, still mark login ready and create no channel
 * session. Later calls must neither throw nor do work.
 */
package com.c.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yyproto.protomgr.ProtoMgrImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs in a JVM without the engine on its library path (a surefire execution of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoImpLoadFailureTest {

    @Test
    public void initWithoutTheLibrariesReportsTheFailureAndStaysUnloaded() {
        Application app = RuntimeEnvironment.getApplication();
        MediaVideoImp media = new MediaVideoImp(new ProtoMgrImpl(app));
        media.init(app);
        // The flag is static, so it is shared by every MediaVideoImp in this JVM.
        assertFalse(MediaVideoImp.isLibraryLoaded());
        assertEquals(1002, media.mStatusReporter.mChannelJoinedRc); // mediacodec: UnsatisfiedLinkError
        assertTrue(media.mStatusReporter.mLoginReady);
        assertNull(media.getChannelSession());
        // With no session, config reads fall back to -1.
        assertEquals(-1, media.getCommonConfig(305));
        media.init(app); // tried again, with the same result
        assertEquals(1002, media.mStatusReporter.mChannelJoinedRc);
        media.openMic(); // no work thread: dropped
        // deInit must also cope with nothing having started.
        media.deInit();
    }
}

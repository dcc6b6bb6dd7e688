/*
 * Checks two things: DwItna.init fails when its first library path does not exist and succeeds
 * when both libraries load, and exec then answers through them.
 */
package com.dw.android.itna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DwItna through the native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DwItnaTest {

    @Test
    public void initLoadsTheLibrariesAndExecAnswersThroughThem() {
        // Both library files are looked up in the folder that java.library.path names.
        File dir = new File(System.getProperty("java.library.path"));
        assertFalse(DwItna.init(new File(dir, "missing.so").getPath(), new File(dir, "libandroiditnaso.so").getPath()));
        assertTrue(DwItna.init(new File(dir, "libipl.so").getPath(), new File(dir, "libandroiditnaso.so").getPath()));
        byte[] data = "itna request".getBytes();
        // The test expects exec to return the request bytes unchanged.
        assertArrayEquals(data, DwItna.exec(RuntimeEnvironment.getApplication(), data));
    }
}

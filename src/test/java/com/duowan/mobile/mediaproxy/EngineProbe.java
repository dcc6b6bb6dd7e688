/*
 * Reads one integer field of the native engine's state by name, so tests can check effects made in
 * native code.
 */
package com.duowan.mobile.mediaproxy;

/**
 * Test-only view of the engine stand-in (stubs/native/engine.c): a field of the session created
 * last, or of the audio device, by name; -1 for an unknown name.
 */
public final class EngineProbe {
    public static native int get(String name);
}

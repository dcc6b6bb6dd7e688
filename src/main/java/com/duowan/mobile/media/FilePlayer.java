/*
 * startPlayback builds the AudioTrack on the calling thread and streams the file into it from a
 * new thread, while stopPlayback clears the volatile flag and joins that thread. Every ending,
 * whether end of file, stop or read failure, goes through the synchronized onEnd. onEnd shares
 * mEnded and mCallback with setChannelSessionCallback, so a callback set before the end hears it
 * from the player thread and one set later hears it at once on the setting thread.
 */
package com.duowan.mobile.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.c.media.ChannelSessionCallback;
import com.duowan.mobile.utils.YLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays a file of raw 16-bit mono PCM at 16 kHz (as FileRecorder writes it) through an AudioTrack,
 * on a thread of its own. When the file ends or stopPlayback stops it, the channel session callback
 * gets event kPlayEnd with the file name, also when it is set after the end.
 */
public class FilePlayer {
    public static final int kPlayEnd = 205;

    private volatile boolean mPlaying = false;
    /**
     * onEnd sets this and nothing clears it, so after the first playback ends, every later
     * setChannelSessionCallback delivers kPlayEnd again.
     */
    private boolean mEnded = false;
    private ChannelSessionCallback mCallback = null;
    private String mFileName = null;
    private Thread mThread = null;

    /**
     * context is the engine's player context; 0 (none) here, where the player plays by itself.
     */
    public FilePlayer(long context) {
    }

    public void startPlayback(final String fileName) {
        mFileName = fileName;
        // At 16 kHz, 16-bit mono the file holds 32000 bytes per second, so a 64000-byte file plays
        // for about 2 s, one minimum buffer per read.
        final int size = AudioTrack.getMinBufferSize(FileRecorder.kSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, FileRecorder.kSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        mPlaying = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try (FileInputStream in = new FileInputStream(fileName)) {
                    track.play();
                    int n;
                    // A read of 0 or -1 ends the loop, as does a cleared flag; the flag is checked
                    // only between buffers, so a stop takes effect after the current blocking
                    // write.
                    while (mPlaying && (n = in.read(buffer)) > 0) {
                        track.write(ByteBuffer.wrap(buffer, 0, n), n, AudioTrack.WRITE_BLOCKING);
                    }
                    track.stop();
                } catch (IOException e) {
                    YLog.error(FilePlayer.this, "[call] FilePlayer %s: %s", fileName, e.getMessage());
                }
                // The track is released and onEnd called even after an IOException, so a missing
                // file still reports kPlayEnd.
                track.release();
                onEnd();
            }
        }, "FilePlayer");
        mThread.start();
    }

    public synchronized void setChannelSessionCallback(ChannelSessionCallback callback) {
        mCallback = callback;
        if (mEnded && mCallback != null)
            mCallback.onMediaEvent(kPlayEnd, mFileName.getBytes());
    }

    private synchronized void onEnd() {
        mEnded = true;
        if (mCallback != null)
            mCallback.onMediaEvent(kPlayEnd, mFileName.getBytes());
    }

    /**
     * Because of the join, any callback already set has been told when this returns; called before
     * startPlayback, it returns at once.
     */
    public void stopPlayback() {
        mPlaying = false;
        try {
            if (mThread != null)
                mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * startRecordToFile checks the AudioRecord on the calling thread, then a new thread reads the
 * microphone into the file until the volatile flag is cleared. stopRecordToFile clears the flag
 * and joins that thread, so the listener has already been told when it returns.
 */
package com.duowan.mobile.media;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.duowan.mobile.utils.YLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into a file, as raw 16-bit mono PCM at 16 kHz, on a thread of its own
 * until stopRecordToFile.
 */
public class FileRecorder {
    /**
     * FilePlayer shares this rate, so recorded files play back at the speed they were recorded.
     */
    static final int kSampleRate = 16000;

    public interface IRecordLocalFileListener {
        /**
         * The recording has stopped and the file is complete.
         */
        void onRecordStop(String fileName);
    }

    private volatile boolean mRecording = false;
    private Thread mThread = null;

    /**
     * audioSource is one of MediaRecorder.AudioSource (0: the default microphone).
     */
    public void startRecordToFile(int audioSource, final String fileName, final IRecordLocalFileListener listener) {
        final int size = AudioRecord.getMinBufferSize(kSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(audioSource, kSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        // With no usable input the call returns without a thread or a listener call, and
        // mRecording stays false.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            YLog.error(this, "[call] FileRecorder: no microphone");
            record.release();
            return;
        }
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try (FileOutputStream out = new FileOutputStream(fileName)) {
                    record.startRecording();
                    int n = 0;
                    // A negative read result ends the loop, as does the cleared flag; a read of 0
                    // writes nothing and reads again.
                    while (mRecording && n >= 0) {
                        n = record.read(buffer, 0, buffer.length);
                        if (n > 0)
                            out.write(buffer, 0, n);
                    }
                    record.stop();
                } catch (IOException e) {
                    YLog.error(FileRecorder.this, "[call] FileRecorder %s: %s", fileName, e.getMessage());
                }
                // The listener is called on the recorder thread after release, also after an
                // IOException, so a failed file still gets onRecordStop with its name.
                record.release();
                if (listener != null)
                    listener.onRecordStop(fileName);
            }
        }, "FileRecorder");
        mThread.start();
    }

    /**
     * Returns once the file is complete.
     */
    public void stopRecordToFile(String fileName) {
        // fileName is only logged; the thread stopped is the one from the latest successful start.
        YLog.info(this, "[call] FileRecorder stop %s", fileName);
        mRecording = false;
        try {
            if (mThread != null)
                mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

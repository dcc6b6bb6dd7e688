/*
 * Every task goes through post, which records it in mTasks by timestamp and posts it to the
 * handler of the queue's HandlerThread; done and cancelTask take it out again. These and
 * startQueue/release synchronize on the queue, so callers on any thread and the handler thread see
 * one map. Tasks put before startQueue or after release are dropped without a trace.
 */
package com.duowan.mobile.media;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.utils.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The media library's timed task queue: one thread runs each task when it is due. A task is known
 * by its timestamp, which cancelTask takes. The library's tasks carry only event numbers, so a
 * task that runs is logged with them.
 */
public class TaskQueue {
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private final Map<Long, Runnable> mTasks = new HashMap<Long, Runnable>();

    public synchronized void startQueue() {
        if (mThread == null) {
            mThread = new HandlerThread("TaskQueue");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }

    public synchronized void release() {
        if (mThread != null) {
            // quit discards pending messages, so queued tasks do not run after release; startQueue
            // can then begin a new thread.
            mThread.quit();
            mThread = null;
            mHandler = null;
            mTasks.clear();
        }
    }

    /**
     * Runs the event after delay ms, then again every delay ms, repeat more times.
     */
    public void putToExecutor(final long timestamp, final int evtType, final int delay, final int repeat) {
        post(timestamp, new Runnable() {
            private int mLeft = repeat;

            @Override
            public void run() {
                YLog.info(TaskQueue.this, "[queue] task %d event %d", timestamp, evtType);
                // With repeat 2 and delay 100, the task runs at about 100, 200 and 300 ms and then
                // removes itself; a repeat of 0 or less runs it once.
                if (mLeft-- > 0) {
                    post(timestamp, this, delay);
                } else {
                    done(timestamp, this);
                }
            }
        }, delay);
    }

    public void putToQueue(final long timestamp, final int ppm, final int ownerId, final int evtData, final int evtType) {
        post(timestamp, new Runnable() {
            @Override
            public void run() {
                YLog.info(TaskQueue.this, "[queue] task %d owner %d event %d data %d ppm %d", timestamp, ownerId, evtType, evtData, ppm);
                done(timestamp, this);
            }
        }, 0);
    }

    public synchronized void cancelTask(long timestamp) {
        Runnable task = mTasks.remove(timestamp);
        // The map holds one task per timestamp, so a later task with the same timestamp replaces
        // the earlier entry, and only the later one can be cancelled.
        if (task != null && mHandler != null) {
            mHandler.removeCallbacks(task);
        }
    }

    private synchronized void post(long timestamp, Runnable task, int delay) {
        if (mHandler != null) {
            mTasks.put(timestamp, task);
            mHandler.postDelayed(task, delay);
        }
    }

    private synchronized void done(long timestamp, Runnable task) {
        // The identity check keeps a finished task from removing a newer task posted under the
        // same timestamp.
        if (mTasks.get(timestamp) == task) {
            mTasks.remove(timestamp);
        }
    }
}

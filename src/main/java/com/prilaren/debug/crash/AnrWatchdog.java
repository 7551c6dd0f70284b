/*
 * Main-thread stall detector whose run loop never returns. Each round it posts an empty message to
 * a handler on the main looper, sleeps five seconds, and treats an unchanged tick as a stall. On a
 * new stall it takes the main thread's stack trace and queues a DebugRecordTask on the
 * CrashRecorder executor.
 */
package com.prilaren.debug.crash;

import android.os.Looper;
import android.os.Message;
import android.support.v4.media.DebugRecordTask;
import android.util.Log;

import app.frame2.DecodeHandler;

import com.google.common.collect.AppHelpers;


public final class AnrWatchdog implements Runnable {
    /**
     * Nothing in this class changes tick. The check depends on tick advancing elsewhere, and the
     * handler built in the constructor is given this watchdog.
     */
    public volatile int tick;
    public volatile int lastReportedTick;
    public final DecodeHandler handler;

    public AnrWatchdog() {
        tick = 0;
        // This starts at -1 so that a stall at the initial tick of 0 is still reported. For
        // example, tick 0 unchanged after the sleep differs from -1, so it is reported and
        // lastReportedTick becomes 0.
        lastReportedTick = -1;
        handler = new DecodeHandler(this, Looper.getMainLooper(), 1);
    }

    @Override
    public void run() {
        while (true) {
            final int lastTick = tick;
            handler.sendMessage(Message.obtain());
            try {
                Thread.currentThread().sleep(5000L);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the tick check still follows and the loop keeps
                // running.
                e.printStackTrace();
            }
            // If tick is unchanged after the 5 s sleep, the main thread is treated as stuck.
            if (tick == lastTick) {
                // main thread stuck or may be handler backlog
                if (tick != lastReportedTick) {
                    // report ANR only once for the same tick, in case of duplicate error log
                    Log.e(CrashRecorder.TAG, "run: ANR happened");

                    lastReportedTick = tick;
                    final Thread mainThread = Looper.getMainLooper().getThread();
                    try {
                        final CrashRecorder recorder = CrashRecorder.getInstance();
                        final String detail = AppHelpers.lastResumedActivity;
                        final StackTraceElement[] stackTrace = mainThread.getStackTrace();
                        // A null trace skips the record and starts the next round.
                        // lastReportedTick is already updated, so this stall is not retried.
                        if (stackTrace == null) {
                            continue;
                        }
                        recorder.executor.execute(new DebugRecordTask(recorder, 5, detail, stackTrace));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

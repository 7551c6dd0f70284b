/*
 * Filters the recorder's crash logs by resolved state and kind, sorts them and hands them to a
 * callback. queryRecords runs it on the recorder's single executor thread, so the callback is
 * invoked on that thread.
 */
package com.prilaren.debug.crash;

import com.prilaren.debug.crash.bean.CrashLog;

import java.util.ArrayList;
import java.util.Collections;

public final class CrashListTask implements Runnable {
    public final CrashRecorder recorder;
    public final boolean resolved;
    public final boolean crash;
    public final CrashListCallback callback;

    public CrashListTask(final CrashRecorder recorder,
                         final boolean resolved,
                         final boolean crash,
                         final CrashListCallback callback) {
        this.recorder = recorder;
        this.resolved = resolved;
        this.crash = crash;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ArrayList<CrashLog> results;
        if (recorder.records == null) {
            // With no records the callback still receives a list, empty and unsorted.
            results = new ArrayList<>(1);
        } else {
            results = new ArrayList<>();
            for (final CrashLog crashLog : recorder.records) {
                if (crashLog.resolved == resolved
                        && ((crashLog.type != 0) == (!crash))) {
                    results.add(crashLog);
                }
            }
            // Results are ordered by recorder.comparator.
            Collections.sort(results, recorder.comparator);
        }
        if (callback != null) {
            callback.onResult(results);
        }
    }
}

/*
 * Turns on or off the events kept for recorded versions, then reports true to a callback. Mode 0
 * deactivates the events of every version record. Any other mode activates only the first version
 * record's events. When recording is enabled on the shared recorder from DebugHolder, it also
 * queues a FeedbackDebugTask with code 18 and those events on that recorder's executor. On every
 * path the callback is called with true if its referent is still alive.
 */
package com.prilaren.gautil.debug;

import android.support.v4.media.FeedbackDebugTask;

import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ActivateTask implements Runnable{

    public final DebugRecorder recorder;
    /**
     * Held weakly, so the callback is skipped once collected. The referent must be a
     * ResultCallback.
     */
    public final WeakReference callbackRef;
    public final int mode;

    public ActivateTask(DebugRecorder recorder, WeakReference callback, int mode){
        this.mode = mode;
        this.recorder = recorder;
        this.callbackRef = callback;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                if (recorder.versionRecords != null){
                    for (VersionRecord versionRecord : recorder.versionRecords) {
                        versionRecord.activeEvents(false);
                    }
                }
                if (callbackRef != null && callbackRef.get() != null) {
                    ((ResultCallback) callbackRef.get()).onResult(true);
                }
                break;
            default:
                // No records, or a first record without events, ends the task early; the callback
                // still gets true.
                if (recorder.versionRecords == null || recorder.versionRecords.size() <= 0 ||
                        recorder.versionRecords.get(0).eventList == null) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        ((ResultCallback) callbackRef.get()).onResult(true);
                    }
                    return;
                }
                // Only index 0 is used, so which version is activated depends on the list's
                // current order.
                recorder.versionRecords.get(0).activeEvents(true);
                DebugRecorder globalRecorder = DebugHolder.recorder;
                List<VersionEvent> eventList = recorder.versionRecords.get(0).eventList;
                // recordingEnabled is read under the lock of the shared recorder from DebugHolder,
                // which need not be this task's recorder.
                synchronized (globalRecorder) {
                    if (eventList != null && globalRecorder.recordingEnabled) {
                        // The executor must be set whenever recordingEnabled is true, or this line
                        // throws.
                        globalRecorder.executor.execute(new FeedbackDebugTask(18, globalRecorder, eventList));
                    }
                }
                if (callbackRef != null && callbackRef.get() != null) {
                    ((ResultCallback) callbackRef.get()).onResult(true);
                }
                break;
        }
    }

}

/*
 * Hands recorded data to a callback. Mode 0 sorts the version records in place with the recorder's
 * comparator and passes that same list, which may be null. Any other mode passes a reversed copy
 * of the event records, with the latest appended first. When the event records are null it passes
 * an empty list instead.
 */
package com.prilaren.gautil.debug;

import com.prilaren.gautil.debug.bean.EventRecord;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SortTask implements Runnable {

    public final int mode;
    public final ResultCallback callback;
    public final DebugRecorder recorder;

    public SortTask(DebugRecorder recorder, ResultCallback callback, int mode) {
        this.mode = mode;
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                if (recorder.versionRecords != null) {
                    Collections.sort(recorder.versionRecords, recorder.comparator);
                }
                if (callback != null) callback.onResult(recorder.versionRecords);
                break;
            default:
                List<EventRecord> records = null;
                if (recorder.eventRecords != null){
                    // Copying first keeps the recorder's own list order untouched by the reversal.
                    records = new ArrayList<>(recorder.eventRecords);
                    Collections.reverse(records);
                } else {
                    records = new ArrayList<>(1);
                }
                if (callback != null) callback.onResult(records);
                break;
        }
    }

}

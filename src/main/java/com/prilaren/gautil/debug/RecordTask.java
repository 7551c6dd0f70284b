/*
 * Records a debug event. Mode 0 appends a timestamped record to the recorder's event records and
 * sends the event name to the float display. Any other mode adds the event to the record of its
 * version, creating that record when missing. Both modes then flush to disk if more than 10
 * seconds have passed since the last flush.
 */
package com.prilaren.gautil.debug;

import android.text.TextUtils;
import android.util.Log;

import com.prilaren.gautil.debug.bean.EventRecord;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;

public final class RecordTask implements Runnable{

    public final String event;
    public final String version;
    public final DebugRecorder recorder;
    public final int mode;

    public RecordTask(DebugRecorder recorder, String version, String event, int mode) {
        this.mode = mode;
        this.recorder = recorder;
        this.event = event;
        this.version = version;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                boolean isActive = false;
                // version and event must not be null, since equals is called on them. An event
                // that is active for this version is recorded every time.
                synchronized (recorder) {
                    for (VersionEvent e : recorder.activeEvents) {
                        if (version.equals(e.version) && event.equals(e.event)) {
                            isActive = true;
                            break;
                        }
                    }
                }
                if (!isActive){
                    // events that are not active are recorded only once
                    boolean exists = false;
                    // If reportedEvents is null, inactive events are recorded every time.
                    // Otherwise, once "a" is recorded as inactive, later inactive "a" events are
                    // dropped for any version.
                    synchronized (recorder) {
                        if (recorder.reportedEvents != null) {
                            if (recorder.reportedEvents.get(event) != null) {
                                exists = true;
                            } else {
                                recorder.reportedEvents.put(event, true);
                            }
                        }
                    }
                    if (exists) return;
                }
                EventRecord eventRecord = new EventRecord();
                eventRecord.event = event;
                eventRecord.version = version;
                eventRecord.recordTime = System.currentTimeMillis();
                // eventRecords must not be null.
                recorder.eventRecords.add(eventRecord);
                recorder.broadcastDisplay(event);
                // write to disk at most once every 10 seconds
                long current = System.currentTimeMillis();
                boolean needFlush = false;
                // With lastFlushTime at 0, the first record flushes. One 4 s later does not; one
                // 11 s after that flush does. Records in between stay in memory until a later
                // record passes the window or another flush runs.
                if (current - recorder.lastFlushTime > 10000L) {
                    recorder.lastFlushTime = current;
                    needFlush = true;
                }
                if (needFlush){
                    recorder.flush();
                }
                Log.e("g", "run: event record --> " + event + " " + version);
                break;
            default:
                VersionRecord versionRecord = null;
                // Records with an empty version are skipped; the first one with an equal version
                // is used.
                for (VersionRecord record: recorder.versionRecords) {
                    if (!TextUtils.isEmpty(record.version) && record.version.equals(version)){
                        versionRecord = record;
                        break;
                    }
                }
                if (versionRecord == null) {
                    versionRecord = new VersionRecord();
                    versionRecord.version = version;
                    recorder.versionRecords.add(versionRecord);
                }
                versionRecord.addEvent(event);
                // current and needFlush share the switch block's scope with case 0, so they are
                // assigned again here.
                current = System.currentTimeMillis();
                needFlush = false;
                if (current - recorder.lastFlushTime > 10000L) {
                    recorder.lastFlushTime = current;
                    needFlush = true;
                }
                if (needFlush){
                    recorder.flush();
                }
                Log.e("g", "run: version record --> " + event + " " + version);
                break;
        }
    }
}

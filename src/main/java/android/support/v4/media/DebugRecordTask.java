/*
 * Kinds 4 and 5 wrap a crash or an ANR in a CrashLog and merge it into the CrashRecorder's list
 * under its lock, then save outside the lock. Kind 6 and every other kind copy matching version
 * records out of the DebugRecorder while holding its lock. The copied list then goes to the
 * ResultCallback after the lock is released, on the executor's thread.
 */
package android.support.v4.media;

import com.prilaren.debug.crash.CrashRecorder;
import com.prilaren.debug.crash.bean.AnrLog;
import com.prilaren.debug.crash.bean.CrashLog;
import com.prilaren.debug.crash.bean.ExceptionLog;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.ResultCallback;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Background tasks of the debug tools, run on a recorder's executor. Kind 4 records a crash
 * (a Throwable), kind 5 an ANR (the front activity and the main thread's stack), kind 6 lists
 * the version records of the chosen versions and kind 7 the events whose name holds a keyword.
 */
public final class DebugRecordTask implements Runnable {

    /**
     * A CrashRecorder for kinds 4 and 5 and a DebugRecorder for all others; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final Object recorder;
    public final int kind;
    /**
     * Throwable for kind 4, activity name for 5, list of versions for 6, keyword otherwise; extra
     * is the ANR stack for 5 and the ResultCallback for 6 and others.
     */
    public final Object arg;
    public final Object extra;

    public DebugRecordTask(Object recorder, int kind, Object arg, Object extra) {
        this.recorder = recorder;
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                Throwable throwable = (Throwable) arg;
                ExceptionLog exception = new ExceptionLog();
                exception.exceptionClass = throwable.getClass().getName();
                exception.message = throwable.getMessage();
                exception.stackTrace = lines(throwable.getStackTrace());
                CrashLog log = new CrashLog();
                // Type 0 marks an exception log and type 1 an ANR; record and content compare logs
                // only within the same type.
                log.type = 0;
                log.exception = exception;
                record((CrashRecorder) recorder, log);
                return;
            }
            case 5: {
                AnrLog anr = new AnrLog();
                anr.activity = (String) arg;
                anr.stackTrace = lines((StackTraceElement[]) extra);
                CrashLog log = new CrashLog();
                log.type = 1;
                log.anr = anr;
                record((CrashRecorder) recorder, log);
                return;
            }
            case 6: {
                DebugRecorder debugRecorder = (DebugRecorder) recorder;
                List versions = (List) arg;
                List<VersionRecord> result = new ArrayList<>();
                // The lock keeps versionRecords from changing while it is scanned.
                synchronized (debugRecorder) {
                    if (debugRecorder.versionRecords != null) {
                        for (VersionRecord record : debugRecorder.versionRecords) {
                            // A null or empty list keeps every record; for example, versions
                            // ["2.1"] keeps only records whose version equals "2.1".
                            if (versions == null || versions.isEmpty() || versions.contains(record.version)) {
                                result.add(record);
                            }
                        }
                    }
                }
                ((ResultCallback) extra).onResult(result);
                return;
            }
            // Any kind other than 4, 5 and 6 lands here, not only 7.
            default: {
                DebugRecorder debugRecorder = (DebugRecorder) recorder;
                // A null keyword counts as empty, and surrounding spaces are trimmed, so "  save "
                // searches for "save".
                String keyword = arg == null ? "" : ((String) arg).trim();
                List<VersionRecord> result = new ArrayList<>();
                synchronized (debugRecorder) {
                    if (debugRecorder.versionRecords != null) {
                        for (VersionRecord record : debugRecorder.versionRecords) {
                            // With no keyword the recorder's own record objects are returned, with
                            // all their events.
                            if (keyword.isEmpty()) {
                                result.add(record);
                                continue;
                            }
                            if (record.eventList == null) continue;
                            // Matches go into a new record with only the matching events, so the
                            // stored record is left unchanged; records without a match are
                            // dropped.
                            VersionRecord match = new VersionRecord();
                            match.version = record.version;
                            match.active = record.active;
                            match.eventList = new ArrayList<>();
                            for (VersionEvent event : record.eventList) {
                                if (event.event != null && event.event.contains(keyword)) {
                                    match.eventList.add(event);
                                }
                            }
                            if (!match.eventList.isEmpty()) result.add(match);
                        }
                    }
                }
                ((ResultCallback) extra).onResult(result);
            }
        }
    }

    /**
     * A null stack gives an empty list.
     */
    private static List<String> lines(StackTraceElement[] stack) {
        List<String> lines = new ArrayList<>();
        if (stack != null) {
            for (StackTraceElement element : stack) lines.add(element.toString());
        }
        return lines;
    }

    /** Adds the log, or counts it again when the same crash is already recorded, then saves. */
    private static void record(CrashRecorder crashRecorder, CrashLog log) {
        long now = System.currentTimeMillis();
        synchronized (crashRecorder) {
            CrashLog same = null;
            for (CrashLog existing : crashRecorder.records) {
                // A repeat raises crashCount and lastCrashTime and sets resolved back to false,
                // even for a log already marked resolved.
                if (existing.type == log.type && content(existing).equals(content(log))) {
                    same = existing;
                    break;
                }
            }
            if (same != null) {
                same.crashCount++;
                same.lastCrashTime = now;
                same.resolved = false;
            } else {
                log.crashCount = 1;
                log.firstCrashTime = now;
                log.lastCrashTime = now;
                crashRecorder.records.add(log);
            }
        }
        // Saving happens after the lock is released, so another log may be added between the merge
        // and the save.
        CrashRecorder.save(crashRecorder);
    }

    private static String content(CrashLog log) {
        if (log.type == 0) {
            // The message is not part of the key, so two throws of one class with the same stack
            // but different messages count as one crash. A log lacking its exception or ANR gives
            // "", so such logs of one type all match.
            return log.exception == null ? "" : log.exception.exceptionClass + log.exception.getStackTraceContent();
        }
        return log.anr == null ? "" : log.anr.getStackTraceContent();
    }
}

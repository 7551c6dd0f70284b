/*
 * Process-wide crash and ANR log store; its single instance is made on the first getInstance call.
 * On construction it loads its records from debug_crash_record.json in the app's files directory,
 * and save writes them back as JSON. Queries run as CrashListTask jobs on a one-thread executor,
 * which also runs the recording tasks queued by CrashHandler and AnrWatchdog. As a result, all of
 * these run one at a time in submission order.
 */
package com.prilaren.debug.crash;

import com.airbnb.lottie.ListOrderComparator;
import com.prilaren.debug.crash.bean.CrashLog;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.JsonUtil;

import app.refund.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashRecorder {
    static final String TAG = "CrashDebugger";
    public static CrashRecorder instance;
    public final List<CrashLog> records;
    public final ListOrderComparator comparator;
    public final ExecutorService executor;

    public CrashRecorder() {
        this.comparator = new ListOrderComparator(this, 1);
        this.executor = Executors.newFixedThreadPool(1);
        List<CrashLog> logs;
        try {
            final File saveFile = new File(AppUtils.getApplication().getFilesDir(), "debug_crash_record.json");
            // A missing file, or any exception while reading or parsing it, leaves an empty
            // LinkedList, so the constructor does not throw from loading.
            if (!saveFile.exists()) {
                logs = new LinkedList<>();
            } else {
                logs = (List<CrashLog>) JsonUtil.fromJsonType(
                        FileUtils.readFileText(saveFile.getPath()),
                        new CrashRecorder$1(this)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            logs = new LinkedList<>();
        }
        this.records = logs;
    }

    public static boolean save(final CrashRecorder crashRecorder) {
        // Locks the same monitor as queryRecords.
        synchronized (crashRecorder) {
            try {
                if (crashRecorder.records != null) {
                    final File saveFile = new File(AppUtils.getApplication().getFilesDir(), "debug_crash_record.json");
                    return FileUtils.writeStringToFile(
                            JsonUtil.toJson(crashRecorder.records),
                            saveFile.getPath()
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Returns true also when records is null and nothing was written. It returns false
            // only after an exception; otherwise it returns the writer's own result.
            return true;
        }
    }

    /**
     * Being static synchronized, concurrent first calls still create only one recorder, for
     * example from a crashing thread and the watchdog thread.
     */
    public static synchronized CrashRecorder getInstance() {
        if (instance == null) {
            instance = new CrashRecorder();
        }
        return instance;
    }

    public final synchronized void queryRecords(final CrashListCallback callback,
                                                final boolean resolved,
                                                final boolean crash) {
        executor.execute(new CrashListTask(this, resolved, crash, callback));
    }
}

/*
 * Mode 0 writes the version records and the event records as JSON to their two files and logs
 * whether each write worked. Each file has its own try, so a failure on the first file still lets
 * the second be written. Any other mode empties the event records, queues a mode 0 flush, and
 * clears the float display with an empty string.
 */
package com.prilaren.gautil.debug;

import android.util.Log;

import app.refund.FileUtils;

import com.prilaren.utils.AppUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;

public final class FlushTask implements Runnable{

    public final DebugRecorder recorder;
    public final int mode;

    public FlushTask(DebugRecorder recorder,int mode){
        this.mode = mode;
        this.recorder = recorder;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                boolean vFlushResult = false;
                try {
                    // A null list writes nothing but still counts as success.
                    if (recorder.versionRecords != null) {
                        File file = new File(AppUtils.getApplication().getFilesDir(), "debug_version_record.json");
                        FileUtils.writeStringToFile(JsonUtil.toJson(recorder.versionRecords), file.getPath());
                    }
                    vFlushResult = true;
                } catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("g", "run: flush version record --> " + vFlushResult);
                boolean eFlushResult = false;
                try {
                    if (recorder.eventRecords != null) {
                        File file = new File(AppUtils.getApplication().getFilesDir(), "debug_event_record.json");
                        FileUtils.writeStringToFile(JsonUtil.toJson(recorder.eventRecords), file.getPath());
                    }
                    eFlushResult = true;
                } catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("g", "run: flush event record --> " + eFlushResult);
                break;
            default:
                // eventRecords must not be null here. The write goes through flush(), so it runs
                // as a separate task on the executor.
                recorder.eventRecords.clear();
                recorder.flush();
                recorder.broadcastDisplay("");
                break;
        }

    }
}

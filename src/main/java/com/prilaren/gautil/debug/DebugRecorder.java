/*
 * Holds the state the debug tasks share: version records, event records, the active events, the
 * names already reported, the switches and the executor the tasks run on. The version and event
 * records are read from and written to two JSON files in the app's files directory. Tasks read and
 * change these lists directly, some while holding this object's lock. flush() queues a write on
 * the executor, and broadcastDisplay() sends an event name to the float display.
 */
package com.prilaren.gautil.debug;

import android.content.Context;
import android.content.Intent;

import com.airbnb.lottie.ListOrderComparator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.gautil.debug.bean.EventRecord;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.gautil.debug.bean.VersionRecord;
import com.prilaren.utils.AppUtils;
import com.prilaren.utils.JsonUtil;

import app.refund.FileUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 事件记录器
 */
public final class DebugRecorder {

    public static final int debugLevel = 0;

    /**
     * Volatile so a switch set on one thread is seen by the tasks without a lock.
     */
    public volatile boolean recordingEnabled;
    public volatile boolean uploadEnabled;
    public volatile boolean floatEnabled;
    public boolean initialized;
    /**
     * While null, flush() writes nothing.
     */
    public ExecutorService executor;
    public LinkedList<VersionEvent> activeEvents;
    /**
     * Keyed by event name only, so a name reported under one version counts as reported for all
     * versions.
     */
    public LinkedHashMap<String, Boolean> reportedEvents;
    public final ListOrderComparator comparator = new ListOrderComparator(this, 3);

    /**
     * Starts at 0, so the first record after startup always triggers a flush.
     */
    public long lastFlushTime;

    public List<VersionRecord> versionRecords;
    public List<EventRecord> eventRecords;

    {
        recordingEnabled = false;
        uploadEnabled = false;
        floatEnabled = false;
    }

    public final void flush(){
        // Writing happens later on the executor; the caller does not wait for it.
        if (executor != null) executor.execute(new FlushTask(this, 0));
    }

    /**
     * 获取版本记录文件中的数据
     * @return 版本记录列表
     */
    public final List<VersionRecord> loadVersionRecords(){
        try {
            File f = new File(AppUtils.getApplication().getFilesDir(), "debug_version_record.json");
            // A missing file gives an empty list, and so does a read or parse failure, so the
            // caller cannot tell the two apart.
            if (!f.exists()){
                return new LinkedList<>();
            }
            String rJson = FileUtils.readFileText(f.getPath());
            return (List<VersionRecord>) JsonUtil.fromJsonType(rJson, new TypeReference<List<VersionRecord>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedList<>();
        }
    }

    public final List<EventRecord> loadEventRecords(){
        try {
            File f = new File(AppUtils.getApplication().getFilesDir(), "debug_event_record.json");
            if (!f.exists()){
                return new LinkedList<>();
            }
            String rJson = FileUtils.readFileText(f.getPath());
            return (List<EventRecord>) JsonUtil.fromJsonType(rJson, new TypeReference<List<EventRecord>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return new LinkedList<>();
        }

    }

    public final void broadcastDisplay(String event){
        // Does nothing unless floatEnabled is set; the broadcast carries the event in the
        // "display" extra.
        if (!floatEnabled) return;
        Context context = AppUtils.getApplication();
        Intent intent = new Intent();
        intent.setAction("action_float_service_op");
        intent.putExtra("display", event);
        AppUtils.getApplication().sendBroadcast(intent);
    }

}

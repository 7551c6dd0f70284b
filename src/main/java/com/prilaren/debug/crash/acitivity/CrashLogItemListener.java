/*
 * Handles the two row events from a crash log list. A row click picks a title and stack text by
 * the log's type and shows them in an AlertDialog. A resolve change hands a save of the shared
 * CrashRecorder to that recorder's own executor.
 */
package com.prilaren.debug.crash.acitivity;

import android.app.AlertDialog;

import app.crashlog.CrashLogListener;

import com.prilaren.debug.crash.CrashRecorder;
import com.prilaren.debug.crash.bean.CrashLog;

/**
 * A tap on a crash row shows its whole stack; a resolve toggle saves the records.
 */
public class CrashLogItemListener implements CrashLogListener {

    public final CrashBrowseActivity activity;

    public CrashLogItemListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCrashLogClicked(CrashLog crashLog) {
        String title;
        String content;
        // Type 0 reads the exception part, and any other type reads the ANR part. A null part
        // gives an empty title and message.
        if (crashLog.type == 0) {
            title = crashLog.exception != null ? crashLog.exception.exceptionClass : "";
            content = crashLog.exception != null ? crashLog.exception.getStackTraceContent() : "";
        } else {
            title = crashLog.anr != null ? crashLog.anr.activity : "";
            content = crashLog.anr != null ? crashLog.anr.getStackTraceContent() : "";
        }
        // The positive button has a null listener, so OK only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onResolveChanged() {
        final CrashRecorder recorder = CrashRecorder.getInstance();
        // The same recorder instance owns the executor and is passed to the static save.
        recorder.executor.execute(() -> CrashRecorder.save(recorder));
    }
}

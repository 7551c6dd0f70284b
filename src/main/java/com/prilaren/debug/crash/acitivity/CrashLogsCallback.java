/*
 * Puts a queried log list on the browse screen. The result is posted to the UI thread. There kind
 * chooses the adapter, the list replaces the adapter's logs, the adapter is set on the shared
 * RecyclerView, and the loading dialog is dismissed if it is showing.
 */
package com.prilaren.debug.crash.acitivity;

import com.prilaren.debug.crash.CrashListCallback;
import com.prilaren.debug.crash.adapter.CrashLogAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Shows a queried log list: kind 1 in the crash adapter, any other kind in the ANR adapter.
 */
public final class CrashLogsCallback implements CrashListCallback {

    public final CrashBrowseActivity activity;
    public final int kind;

    public CrashLogsCallback(CrashBrowseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(final Serializable list) {
        activity.runOnUiThread(() -> {
            // A result that arrives after the screen began closing is dropped without touching its
            // views.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            CrashLogAdapter adapter = kind == 1 ? activity.crashLogAdapter : activity.anrLogAdapter;
            adapter.logs = (List) list;
            activity.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
        });
    }
}

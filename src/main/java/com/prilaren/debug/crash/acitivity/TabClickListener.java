/*
 * Each tab view has its own listener with a fixed tab number. A click resets the tabs, selects the
 * tapped view and refreshes tab colors. It then shows the shared loading dialog and asks
 * CrashRecorder for the matching records, which CrashLogsCallback displays.
 */
package com.prilaren.debug.crash.acitivity;

import android.view.View;
import android.widget.TextView;

import com.prilaren.debug.crash.CrashRecorder;

/**
 * Tab 0 closes the screen; tabs 1 to 4 show unresolved crashes, resolved crashes, unresolved ANRs
 * and resolved ANRs.
 */
public final class TabClickListener implements View.OnClickListener {

    public final CrashBrowseActivity activity;
    public final int tab;

    public TabClickListener(CrashBrowseActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (tab == 0) {
            activity.finish();
            return;
        }
        CrashBrowseActivity.resetTabs(activity);
        ((TextView) v).setSelected(true);
        activity.updateTabColors();
        // Example: tab 3 gives resolved false and crash false, so unresolved ANRs are queried and
        // the callback gets kind 2.
        boolean resolved = tab == 2 || tab == 4;
        boolean crash = tab == 1 || tab == 2;
        // The dialog is created on the first click and reused by later ones.
        if (activity.dialog == null) activity.dialog = new LoadingDialog(activity);
        activity.dialog.show();
        CrashRecorder.getInstance().queryRecords(new CrashLogsCallback(activity, crash ? 1 : 2), resolved, crash);
    }
}

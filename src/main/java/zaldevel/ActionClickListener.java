/*
 * Runs one of several click actions chosen by kind, with target cast to the type that action
 * needs: an EventBrowseActivity for kinds 0 to 2 and a VersionFilterDialog otherwise. Kinds 0 and
 * 1 navigate, kind 2 queues a flush and a sort on the debug recorder's executor, and the remaining
 * kind confirms the version filter dialog. Background results come back through
 * ListResultCallback.
 */
package zaldevel;

import android.content.Intent;
import android.support.v4.media.DebugRecordTask;
import android.view.View;

import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.FlushTask;
import com.prilaren.gautil.debug.SortTask;
import com.prilaren.gautil.debug.activity.EventBrowseActivity;
import com.prilaren.gautil.debug.activity.EventSelectActivity;

import java.util.List;

import selection.SelectionListener;

/**
 * 调试页面按钮的点击处理, 按 kind 区分不同按钮
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((EventBrowseActivity) target).onBackPressed();
                break;

            case 1:
                EventBrowseActivity self = (EventBrowseActivity) target;
                self.startActivity(new Intent(self, EventSelectActivity.class));
                // Finishing after starting removes the browse screen, so going back from the
                // selection screen does not return here.
                self.finish();
                break;

            case 2:
                DebugRecorder debugRecorder = DebugHolder.recorder;
                if (debugRecorder.eventRecords != null) {
                    // The flush is queued only when records exist, and then ahead of the sort.
                    debugRecorder.executor.execute(new FlushTask(debugRecorder, 1));
                }
                EventBrowseActivity eventBrowser = (EventBrowseActivity) target;
                debugRecorder.executor.execute(new SortTask(
                        debugRecorder,
                        new ListResultCallback(eventBrowser, 0),
                        1));
                break;

            default:
                VersionFilterDialog dialog = (VersionFilterDialog) target;
                dialog.dismiss();
                // A null selectionListener means confirming only closes the dialog; otherwise the
                // selected versions are sent off, and ListResultCallback kind 2 posts the result
                // to the listener's owner activity.
                final SelectionListener clickl = dialog.selectionListener;
                if (clickl != null) {
                    final List targets = dialog.selectedVersions;
                    DebugRecorder debug = DebugHolder.recorder;
                    debug.executor.execute(new DebugRecordTask(
                            debug,
                            6,
                            targets,
                            new ListResultCallback(clickl, 2)));
                }
                break;
        }
    }

}

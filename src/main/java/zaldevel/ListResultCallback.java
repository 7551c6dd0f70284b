/*
 * Receives a list from a debug-recorder task and re-posts it to the UI thread of the screen that
 * asked for it. Kind selects both the target's type and the FeedbackDebugTask code. For every
 * kind, onResult casts the result to List and forwards it to postToUiThread, so results must be a
 * List or null.
 */
package zaldevel;

import android.app.Dialog;
import android.support.v4.media.FeedbackDebugTask;

import com.prilaren.gautil.debug.ResultCallback;
import com.prilaren.gautil.debug.activity.EventBrowseActivity;
import com.prilaren.gautil.debug.activity.EventSelectActivity;

import java.util.List;

import selection.SelectionListener;

/**
 * 接收后台任务返回的列表, 并转到主线程处理
 */
public final class ListResultCallback implements ResultCallback {

    public final Object target;
    public final int kind;

    public ListResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0 and 1 use target directly as the activity, kind 2 goes through the
     * SelectionListener's owner, kind 3 through the click listener's activity, and any other kind
     * through the dialog's owner activity.
     */
    public final void postToUiThread(List items) {
        switch (kind) {
            case 0: {
                EventBrowseActivity activity = (EventBrowseActivity) target;
                activity.runOnUiThread(new FeedbackDebugTask(20, this, items));
                break;
            }

            case 1: {
                final EventSelectActivity activity = (EventSelectActivity) target;
                activity.runOnUiThread(new FeedbackDebugTask(22, this, items));
                break;
            }

            case 2: {
                SelectionListener result = (SelectionListener) target;
                final EventSelectActivity activity = (EventSelectActivity) result.owner;
                activity.runOnUiThread(new FeedbackDebugTask(23, this, items));
                break;
            }

            case 3: {
                SelectActivityClickListener owner = (SelectActivityClickListener) target;
                final EventSelectActivity host = owner.activity;
                host.runOnUiThread(new FeedbackDebugTask(24, this, items));
                break;
            }

            default: {
                Dialog dialog = (VersionFilterDialog) target;
                // If the dialog has no owner activity, the list is dropped without being shown.
                if (dialog.getOwnerActivity() != null) {
                    dialog.getOwnerActivity().runOnUiThread(new FeedbackDebugTask(25, this, items));
                }
                break;
            }
        }
    }

    @Override
    public final void onResult(Object results) {
        switch (kind) {
            case 0:
                postToUiThread((List) results);
                break;

            case 1:
                postToUiThread((List) results);
                break;

            case 2:
                postToUiThread((List) results);
                break;

            case 3:
                postToUiThread((List) results);
                break;

            default:
                postToUiThread((List) results);
                break;
        }
    }

}

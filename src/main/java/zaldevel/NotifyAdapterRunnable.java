/*
 * Refreshes the event selection screen's versionAdapter after a ReloadResultCallback fires; both
 * kinds cast callback to ReloadResultCallback and reach the adapter through its owner listener's
 * activity.
 */
package zaldevel;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.gautil.debug.ResultCallback;

/**
 * 在主线程刷新事件选择页的列表适配器
 */
public final class NotifyAdapterRunnable implements Runnable {

    public final ResultCallback callback;
    public final int kind;

    public NotifyAdapterRunnable(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReloadResultCallback reload = (ReloadResultCallback) callback;
                RecyclerView.Adapter adapter = reload.owner.activity.versionAdapter;
                // The adapter may not be set yet, and then nothing is refreshed;
                // ReloadResultCallback posts this runnable with runOnUiThread.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }

            default: {
                ReloadResultCallback reload = (ReloadResultCallback) callback;
                RecyclerView.Adapter adapter = reload.owner.activity.versionAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

}

/*
 * Click handler for one crash log row. In mode 0 it passes the log to the adapter's listener;
 * otherwise it flips the log's resolved flag and tells the listener. The order of the
 * constructor's parameters picks the mode, and the int argument is never stored.
 */
package app.crashlog;

import android.view.View;

import com.prilaren.debug.crash.bean.CrashLog;

public final class CrashLogClickListener implements View.OnClickListener {
    // 0: open the crash log, 1: toggle its resolved flag
    public final int mode;
    public final CrashLogViewHolder holder;
    public final CrashLog crashLog;

    /**
     * The holder, int, log order gives mode 0; the marker value is ignored.
     */
    public CrashLogClickListener(CrashLogViewHolder holder, int marker, CrashLog crashLog) {
        this.mode = 0;
        this.holder = holder;
        this.crashLog = crashLog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                CrashLogListener listener = holder.adapter.listener;
                if (listener != null) {
                    listener.onCrashLogClicked(crashLog);
                }
                return;
            }
            default: {
                // The flag is flipped before notifying, so the listener sees the new value.
                crashLog.resolved ^= true;
                CrashLogListener listener = holder.adapter.listener;
                if (listener != null) {
                    listener.onResolveChanged();
                }
                return;
            }
        }
    }

    /**
     * The holder, log, int order gives mode 1.
     */
    public CrashLogClickListener(CrashLogViewHolder holder, CrashLog crashLog, int marker) {
        this.mode = 1;
        this.holder = holder;
        this.crashLog = crashLog;
    }
}

/*
 * Callbacks fired when a crash log row is opened or its resolved flag changes.
 */
package app.crashlog;

import com.prilaren.debug.crash.bean.CrashLog;

public interface CrashLogListener {
    void onCrashLogClicked(CrashLog crashLog);

    void onResolveChanged();
}

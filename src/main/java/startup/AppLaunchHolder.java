package startup;

import com.prilaren.camcorder.AppScopeLauncher;

/**
 * Start-up handshake. launcher holds the deferred app init until the privacy policy is accepted;
 * pendingTask is run once init has finished (only the latest one is kept).
 */
public final class AppLaunchHolder {
    public static AppScopeLauncher launcher;
    public static Runnable pendingTask;

    private AppLaunchHolder() {
    }
}

/*
 * Handles the privacy confirm dialog's buttons. Type 0 declines by finishing the hosting activity.
 * Any other type accepts, just like the agreement dialog's accept path, but with no checkbox
 * requirement. It stores consent, starts the launcher and continues the splash flow now in debug
 * mode or later through AppLaunchHolder.
 */
package com.prilaren.camcorder.dialog;

import android.view.View;

import com.prilaren.camcorder.AppScopeLauncher;
import com.prilaren.camcorder.activity.SplashActivity;
import com.prilaren.camcorder.activity.SplashRunnable;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.data.AppDataPrefs;
import startup.AppLaunchHolder;

public final class PrivacyConfirmClickListener implements View.OnClickListener
{
    public final int type;
    public final PrivacyPolicyConfirmDialog dialog;
    
    public PrivacyConfirmClickListener(final PrivacyPolicyConfirmDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // Click debouncer shared across the app
        final retrofit2.ClickGuard instance = retrofit2.ClickGuard.INSTANCE;
        final int type = this.type;
        final PrivacyPolicyConfirmDialog dialog = this.dialog;
        switch (type) {
            default: {
                // The confirmed flag limits acceptance to one run per dialog even when taps are
                // more than 300 ms apart.
                if (!instance.isFastClick(300L) && !dialog.confirmed) {
                    dialog.confirmed = true;
                    AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
                    final AppScopeLauncher launcher = AppLaunchHolder.launcher;
                    if (launcher != null) {
                        // Skipped when no launcher is registered; the continuation is still
                        // prepared.
                        launcher.launch();
                    }
                    // Once init has finished, the splash goes on to the camera screen.
                    final Runnable dialogRunnable = () -> {
                        // A null or non-splash activity, as after detaching, makes the
                        // continuation a no-op.
                        if (dialog.getActivity() instanceof SplashActivity) {
                            new SplashRunnable((SplashActivity) dialog.getActivity(), 1).run();
                        }
                    };
                    // Non-debug runs leave the task in AppLaunchHolder.pendingTask, overwriting
                    // any earlier one.
                    if (CamApp.debugEnabled) {
                        dialogRunnable.run();
                    }
                    else {
                        AppLaunchHolder.pendingTask = dialogRunnable;
                    }
                }
                return;
            }
            case 0: {
                if (!instance.isFastClick(300L)) {
                    // requireActivity throws IllegalStateException if the dialog is not attached
                    // to an activity.
                    dialog.requireActivity().finish();
                }
                return;
            }
        }
    }
}

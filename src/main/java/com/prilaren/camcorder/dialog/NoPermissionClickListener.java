/*
 * Handles the two buttons of the missing-permission dialog. Type 0 dismisses the dialog. Any other
 * type opens the system's detail settings page for this app, where the user can grant permissions.
 * It does this only when the click is not a quick repeat and the dialog's weakly held context is
 * still a live Activity.
 */
package com.prilaren.camcorder.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

import com.prilaren.utils.AppUtils;

public final class NoPermissionClickListener implements View.OnClickListener
{
    public final int type;
    public final NoPermissionDialog dialog;
    
    public NoPermissionClickListener(final NoPermissionDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        final int type = this.type;
        final NoPermissionDialog dialog = this.dialog;
        switch (type) {
            default: {
                // Ignores repeated clicks within 300 ms
                if (!retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) {
                    final WeakReference<Context> contextHolder = dialog.contextHolder;
                    // The holder may be null, and its referent may already be collected. In either
                    // case get yields nothing usable and the click does nothing.
                    if (contextHolder != null) {
                        final Context context = contextHolder.get();
                        Activity activity;
                        // Starting an activity from a destroyed or finishing Activity is avoided;
                        // a non-Activity context is skipped too.
                        if (context instanceof Activity && !(activity = (Activity)context).isDestroyed() && !activity.isFinishing()) {
                            // Opens this app's system settings page
                            final Intent intent = new Intent();
                            // NEW_TASK lets the settings screen open as its own task rather than
                            // inside this app's stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // A package-scheme URI built from this app's own package name selects
                            // which app the settings screen shows.
                            intent.setData(Uri.fromParts("package", AppUtils.getApplication().getPackageName(), (String)null));
                            try {
                                context.startActivity(intent);
                            }
                            catch (final Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
            case 0: {
                dialog.dismiss();
                return;
            }
        }
    }
}

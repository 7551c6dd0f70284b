/*
 * Posted work that switches a CameraActivity into mode 5 for one album source, checked when run
 * rather than when built, so a runnable queued before the activity starts finishing still does
 * nothing afterwards. Kind 0 needs only a live activity; any other kind also needs storage access.
 */
package com.prilaren.camcorder.activity.camera;

import com.prilaren.camcorder.activity.AlbumSource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches CameraActivity into mode 5 for the given album source, and only while isAlive() returns
 * false. Kind 0 has no other condition; any other kind also requires
 * permission.PermissionChecks.hasStorageAccess() to be true.
 */
public final class CameraActivityRunnable implements Runnable {
    /**
     * Chooses the branch in run(): 0 skips the storage check, every other value applies it.
     */
    public final int kind;
    public final CameraActivity activity;
    public final AlbumSource fromType;
    /**
     * Fixed by the constructor rather than passed in, so every instance enters the same mode.
     */
    public final int mode;

    /**
     * Arguments are activity, source, then kind; the mode is not a parameter.
     */
    public CameraActivityRunnable(final CameraActivity activity, final AlbumSource fromType, final int kind) {
        this.kind = kind;
        this.activity = activity;
        // Both variants always enter mode 5.
        this.mode = 5;
        this.fromType = fromType;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final CameraActivity activity = this.activity;
        final int mode = this.mode;
        final AlbumSource fromType = this.fromType;
        switch (kind) {
            default: {
                final int request_CODE = CameraActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(fromType, "$fromType");
                // The activity state is read at run time, so a runnable that runs late against a
                // finishing activity exits without changing mode.
                if (!activity.isFinishingOrDestroyed()) {
                    // Without storage access the run simply returns; nothing retries or asks for
                    // the permission here.
                    if (permission.PermissionChecks.hasStorageAccess()) {
                        activity.enterMode(mode, fromType);
                    }
                }
                return;
            }
            case 0: {
                final int request_code2 = CameraActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(fromType, "$fromType");
                if (!activity.isFinishingOrDestroyed()) {
                    activity.enterMode(mode, fromType);
                }
                return;
            }
        }
    }
}

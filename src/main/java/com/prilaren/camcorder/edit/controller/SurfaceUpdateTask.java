/*
 * Main-thread task that attaches the owner's stored surface at the stored view size. Kind 0
 * attaches only when the surface exists and isValid() is true, and other kinds attach only when
 * metadata is set.
 */
package com.prilaren.camcorder.edit.controller;

import android.view.Surface;

import java.util.Objects;

public final class SurfaceUpdateTask implements Runnable {

    public final GlPreviewController owner;
    public final int kind;

    public SurfaceUpdateTask(GlPreviewController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean flag = true;

        switch (kind) {
            case 0:
                Surface surface = owner.surface;
                // isValid() is false once the surface has been destroyed, so a stale surface is
                // skipped.
                if (surface == null || !surface.isValid()) {
                    flag = false;
                }
                if (flag) {
                    Surface s = owner.surface;
                    Objects.requireNonNull(s);
                    owner.attachSurface(s, owner.viewWidth, owner.viewHeight);
                }
                break;
            default:
                if (owner.metadata == null) {
                    flag = false;
                }
                if (flag) {
                    Surface s = owner.surface;
                    // This path checks only metadata, so requireNonNull throws
                    // NullPointerException if no surface is stored.
                    Objects.requireNonNull(s);
                    owner.attachSurface(s, owner.viewWidth, owner.viewHeight);
                }
        }
    }
}

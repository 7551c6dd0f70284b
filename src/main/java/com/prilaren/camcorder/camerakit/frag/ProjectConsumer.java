package com.prilaren.camcorder.camerakit.frag;

import androidx.core.util.Consumer;

import com.prilaren.camcorder.model.Project;

/**
 * Kind 0 hands a saved capture (or null) to the camera fragment; kind 1 first saves a live photo's
 * clip as a live photo (LoadProjectCoroutine). Kind 2 receives the result of a preview surface
 * handed to the camera; the surface is kept for the next request.
 */
public final class ProjectConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ProjectConsumer(Object target) {
        this(target, 0);
    }

    public ProjectConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        if (this.kind == 0) {
            ((CameraFragment) this.target).onProjectLoaded((Project) value);
        } else if (this.kind == 1) {
            LoadProjectCoroutineKt.loadLivePhoto((ImageVideoCameraFragment) this.target, (Project) value);
        }
    }
}

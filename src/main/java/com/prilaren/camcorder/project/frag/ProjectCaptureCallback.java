package com.prilaren.camcorder.project.frag;

import com.prilaren.camcorder.project.view.PlaybackProgressCallback;

/**
 * Links the timeline view to the frame grab screen; the timeline's gesture listener reaches the
 * fragment (player, seek, zoom) through it.
 */
public final class ProjectCaptureCallback implements PlaybackProgressCallback {
    public final ProjectCaptureFragment fragment;

    public ProjectCaptureCallback(ProjectCaptureFragment fragment) {
        this.fragment = fragment;
    }
}

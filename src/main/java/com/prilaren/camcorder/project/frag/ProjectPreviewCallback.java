/*
 * Ties a PreviewListener to a preview fragment, keeping only the fragment reference and declaring
 * no callback bodies here.
 */
package com.prilaren.camcorder.project.frag;

import com.prilaren.camcorder.exoplayer.preview.PreviewListener;

public final class ProjectPreviewCallback implements PreviewListener {

    public final ProjectPreviewFragment fragment;

    public ProjectPreviewCallback(ProjectPreviewFragment fragment) {
        this.fragment = fragment;
    }

}

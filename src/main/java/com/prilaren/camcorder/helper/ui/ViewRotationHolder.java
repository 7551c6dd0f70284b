/*
 * Holds one view with its start and end transforms, plus cached transforms for portrait, landscape
 * and reverse orientation.
 */
package com.prilaren.camcorder.helper.ui;

import android.view.View;

public final class ViewRotationHolder {

    public final View view;

    public ViewTransform startInfo;
    public ViewTransform endInfo;

    public ViewTransform portraitInfo;
    public ViewTransform landscapeInfo;
    public ViewTransform reverseInfo;

    public ViewRotationHolder(View view) {
        this.view = view;
    }
}

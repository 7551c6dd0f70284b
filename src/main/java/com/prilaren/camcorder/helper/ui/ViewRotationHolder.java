package com.prilaren.camcorder.helper.ui;

import android.view.View;

/**
 * The animator skips this holder until both startInfo and endInfo are set.
 */
public final class ViewRotationHolder {

    public final View view;

    public IntVec2 startInfo;
    public IntVec2 endInfo;

    public IntVec2 portraitInfo;
    public IntVec2 landscapeInfo;
    public IntVec2 reverseInfo;

    public ViewRotationHolder(View view) {
        this.view = view;
    }
}

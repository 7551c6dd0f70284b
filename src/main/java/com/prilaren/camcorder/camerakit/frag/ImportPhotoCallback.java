/*
 * Transition callback for the import photo screen. When a transition starts or ends, it hands a
 * numbered ImportPhotoCameraUiTask to ThreadUtil.runOnMain, and skips this once the fragment's
 * activity is gone. Mode 0 uses code 20 at start and 19 at end; any other mode uses 24 and 23.
 */
package com.prilaren.camcorder.camerakit.frag;

import com.prilaren.utils.ThreadUtil;

public final class ImportPhotoCallback implements transition.TransitionCallback {
    /**
     * 0 selects the first pair of task codes; every other value falls to the default pair.
     */
    public final int mode;
    public final ImportPhotoCameraFragment fragment;

    public ImportPhotoCallback(ImportPhotoCameraFragment importPhotoCameraFragment, int i) {
        this.mode = i;
        this.fragment = importPhotoCameraFragment;
    }

    /**
     * onCancel posts no task.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onEnd() {
        int i = this.mode;
        ImportPhotoCameraFragment importPhotoCameraFragment = this.fragment;
        switch (i) {
            case 0:
                // The activity check runs on the calling thread, before the task is handed off.
                if (!importPhotoCameraFragment.isActivityGone()) {
                    ThreadUtil.runOnMain(new ImportPhotoCameraUiTask(importPhotoCameraFragment, 19));
                    return;
                }
                return;
            default:
                if (!importPhotoCameraFragment.isActivityGone()) {
                    ThreadUtil.runOnMain(new ImportPhotoCameraUiTask(importPhotoCameraFragment, 23));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStart() {
        int i = this.mode;
        ImportPhotoCameraFragment importPhotoCameraFragment = this.fragment;
        switch (i) {
            case 0:
                if (!importPhotoCameraFragment.isActivityGone()) {
                    ThreadUtil.runOnMain(new ImportPhotoCameraUiTask(importPhotoCameraFragment, 20));
                    return;
                }
                return;
            default:
                if (!importPhotoCameraFragment.isActivityGone()) {
                    ThreadUtil.runOnMain(new ImportPhotoCameraUiTask(importPhotoCameraFragment, 24));
                    return;
                }
                return;
        }
    }
}

/*
 * Sets export progress on the progress view when run, typically after being posted, and skips the
 * update once the fragment has no activity or its activity is finishing or destroyed.
 */
package com.prilaren.camcorder.edit.fragment;

import android.util.Log;

import com.prilaren.camcorder.view.ImportProgressView;

import kotlin.jvm.internal.Intrinsics;

/** Updates the progress view only while the host activity is still alive. */
public final class ExportProgressRunnable implements Runnable {
    public final EditExportFragment fragment;
    public final ImportProgressView progressView;
    public final float progress;

    public ExportProgressRunnable(EditExportFragment editExportFragment, ImportProgressView importProgressView, float f) {
        this.fragment = editExportFragment;
        this.progressView = importProgressView;
        this.progress = f;
    }

    @Override
    public final void run() {
        EditExportFragment exportFragment = this.fragment;
        // Throws `NullPointerException` if the fragment was null at construction.
        Intrinsics.checkNotNullParameter(exportFragment, "this$0");
        ImportProgressView importProgressView = this.progressView;
        // `getActivity` is checked first because `requireActivity` throws `IllegalStateException`
        // when the fragment is detached; the later checks skip updates during teardown.
        if (exportFragment.getActivity() != null && !exportFragment.requireActivity().isFinishing() && !exportFragment.requireActivity().isDestroyed()) {
            float f = this.progress;
            importProgressView.setProgress(f);
            Log.e("EditExportFragment", "EditVideoProgress: " + f);
        }
    }
}

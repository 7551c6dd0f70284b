/*
 * Scrolls one of the camera panel's lists to a position after `EditCameraPanelCollector` has
 * updated the selection and posted this task to the list view. It reads the panel's binding and
 * one of the panel's two flags, `showCamera` or `showFrame`. It then writes that flag back as
 * false, so the flag affects only the next scroll of its own list. The binding must be assigned,
 * or the task throws `UninitializedPropertyAccessException`. The position comes from the adapter's
 * index lookup, which the collector only passes on when it is zero or more.
 */
package com.prilaren.camcorder.edit.fragment;

import com.prilaren.camcorder.databinding.FragmentEditCameraBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 scrolls the camera list, any other mode the frame list. While the panel's flag is set
 * the list jumps without animation; the flag is cleared afterwards.
 */
public final class ScrollToPositionTask implements Runnable {

    /**
     * Set by the collector: 0 for a camera selection, 1 for a frame selection.
     */
    public final int mode;
    public final EditCameraPanel panel;
    public final int position;

    public ScrollToPositionTask(EditCameraPanel editCameraPanel, int position, int mode) {
        this.mode = mode;
        this.panel = editCameraPanel;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        EditCameraPanel editCameraPanel = this.panel;
        switch (mode) {
            case 0:
                // `scrollToPosition` jumps with no animation; `smoothScrollToPosition` animates
                // from the current offset.
                if (editCameraPanel.showCamera) {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding.rvCamera.scrollToPosition(position);
                } else {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding.rvCamera.smoothScrollToPosition(position);
                }
                // Cleared on both paths, so after one instant jump the following camera scrolls
                // animate until the flag is set again.
                editCameraPanel.showCamera = false;
                return;
            default:
                if (editCameraPanel.showFrame) {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding.rvFrame.scrollToPosition(position);
                } else {
                    FragmentEditCameraBinding binding = editCameraPanel.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("r");
                        throw null;
                    }
                    binding.rvFrame.smoothScrollToPosition(position);
                }
                // Cleared the same way as the camera flag, but it works separately: a camera
                // scroll never clears it.
                editCameraPanel.showFrame = false;
                return;
        }
    }
}

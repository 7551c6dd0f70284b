/*
 * Runs one of two actions on a CameraPanel, chosen by mode. Mode 0 animates the frame panel; any
 * other mode scrolls the panel's list to its selected index, read when the runnable runs rather
 * than when it is built.
 */
package com.prilaren.camcorder.camerakit.view;

import com.prilaren.camcorder.databinding.PanelCameraBinding;

public final class CameraPanelRunnable implements Runnable
{
    public final int mode;
    public final CameraPanel panel;
    
    public CameraPanelRunnable(final CameraPanel panel, final int mode) {
        this.mode = mode;
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        final CameraPanel panel = this.panel;
        switch (this.mode) {
            case 0:
                panel.animateFramePanel();
                return;
            default: {
                final PanelCameraBinding binding = panel.binding;
                final int selectedIndex = panel.selectedIndex;
                binding.recyclerView.scrollToPosition(selectedIndex);
                return;
            }
        }
    }
}

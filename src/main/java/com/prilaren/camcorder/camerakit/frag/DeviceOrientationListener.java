/*
 * Turns sensor orientation into camera screen state: it stores the angle on the fragment, forwards
 * it to the preview, publishes whether capture is landscape, and then lets the fragment react.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.content.Context;
import android.view.OrientationEventListener;

import com.prilaren.camcorder.camerakit.view.CameraPreviewView;

public final class DeviceOrientationListener extends OrientationEventListener {
    public final CameraFragment fragment;

    public DeviceOrientationListener(CameraFragment cameraFragment, Context context) {
        super(context);
        this.fragment = cameraFragment;
    }

    @Override
    public final void onOrientationChanged(int i) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, for example a device lying flat, and
        // such readings are dropped.
        if (i != -1) {
            this.fragment.displayRotation = i;
            CameraPreviewView cameraPreviewView = this.fragment.cameraView;
            if (cameraPreviewView != null) {
                cameraPreviewView.setDisplayRotation(i);
            }
            CameraPreviewView cameraPreviewView2 = this.fragment.cameraView;
            if (cameraPreviewView2 != null) {
                int captureDisplayRotation = cameraPreviewView2.getCaptureDisplayRotation();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = this.fragment.getCameraVM().landscapeFlow;
                boolean z = true;
                // Landscape unless the capture rotation divides evenly by 180: 90 gives true and
                // 180 gives false.
                if (captureDisplayRotation % 180 == 0) {
                    z = false;
                }
                Boolean valueOf = Boolean.valueOf(z);
                // Publish the landscape state, retrying until the update is accepted
                Object value = stateFlow.getValue();
                ((Boolean) value).booleanValue();
                // compareAndSet swaps only while the value is still the one just read, so a
                // concurrent writer makes the loop read again and retry.
                while (!stateFlow.compareAndSet(value, valueOf)) {
                    value = stateFlow.getValue();
                    ((Boolean) value).booleanValue();
                }
            }
            // Called last, after the preview and landscapeFlow already hold the new state.
            this.fragment.onOrientationChanged(i);
        }
    }
}

/*
 * Callback given to a CameraFocusView's exposure slider; it holds that view and returns it from
 * getFocusView.
 */
package com.prilaren.camcorder.camerakit.view;

import com.prilaren.camcorder.camerakit.view.exposure.ExposureCallback;

public final class ExposureCallbackAdapter implements ExposureCallback
{
    public final CameraFocusView owner;
    
    public final CameraFocusView getFocusView() {
        return this.owner;
    }

    public ExposureCallbackAdapter(final CameraFocusView owner) {
        this.owner = owner;
    }
}

package com.prilaren.camcorder.camerakit.view;

/**
 * What the bound device offers, read when the camera is bound.
 */
public final class CameraSupport {
    public boolean flashSupported;
    public boolean frontSupported;
    public boolean backSupported = true;
}

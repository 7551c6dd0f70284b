package com.prilaren.camcorder.camerakit.view;

/**
 * What the focus view reports its taps and pinches to.
 */
public interface CameraHelpHolder {
}

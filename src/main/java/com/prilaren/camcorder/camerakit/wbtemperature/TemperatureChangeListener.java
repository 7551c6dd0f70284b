/*
 * A listener type with no members; TemperatureTouchListener casts instances to
 * CameraFragmentCallback before using them.
 */
package com.prilaren.camcorder.camerakit.wbtemperature;

public interface TemperatureChangeListener {
}

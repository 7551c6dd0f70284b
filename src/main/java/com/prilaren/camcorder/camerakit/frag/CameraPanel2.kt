package com.prilaren.camcorder.camerakit.frag

/**
 * The control panel shown under the preview: the menu buttons, the countdown choices, the
 * colour-temperature slider, or the controls shown while recording.
 */
enum class CameraPanel2 {
    DELAY,
    TEMPERATURE,
    MENU,
    RECORD,
}

package com.prilaren.camcorder.camerakit.frag

/**
 * The control panel shown under the preview: the menu buttons, the countdown choices, the
 * colour-temperature slider, or the controls shown while recording.
 */
enum class PanelMode {
    DELAY,
    TEMPERATURE,
    MENU,
    RECORD,
}

/** The panel under the name the camera fragments use. */
typealias CameraPanel2 = PanelMode

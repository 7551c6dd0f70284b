/*
 * Starts capture on the fragment each time it is reported visible; a hidden report does nothing.
 */
package com.prilaren.camcorder.project.frag

class CaptureVisibilityHandler(private val fragment: ProjectCaptureFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (visible) {
            fragment.startCapture()
        }
    }
}

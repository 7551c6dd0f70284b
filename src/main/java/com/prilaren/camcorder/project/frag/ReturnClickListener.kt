/*
 * Click handler that only toggles the capture fragment's playback.
 */
package com.prilaren.camcorder.project.frag

import android.view.View

class ReturnClickListener(private val fragment: ProjectCaptureFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        fragment.togglePlayback()
    }
}

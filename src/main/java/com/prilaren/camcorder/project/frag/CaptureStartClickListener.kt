/*
 * Handles the start-capture click: it logs the event, toggles playback off if the player is
 * playing, then starts capturing when storage access is held, or requests it with a
 * CaptureVisibilityHandler.
 */
package com.prilaren.camcorder.project.frag

import android.view.View
import permission.PermissionType

class CaptureStartClickListener(private val fragment: ProjectCaptureFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        com.bumptech.glide.Analytics.logPreview("截取页_截取画面")
        fragment.player?.run {
            if (isPlaying) {
                fragment.togglePlayback()
            }
        }
        if (permission.PermissionChecks.hasStorageAccess()) {
            fragment.startCapture()
        } else {
            fragment.requestPermission(
                PermissionType.READ_AND_WRITE_STORAGE, CaptureVisibilityHandler(fragment))
        }
    }
}

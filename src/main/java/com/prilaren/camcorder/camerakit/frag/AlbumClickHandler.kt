/*
 * Handles album taps: if handleViewClick consumes the album button it stops there, otherwise it
 * calls onPictureClick.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View

class AlbumClickHandler(private val fragment: CommonCameraFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val binding = fragment.binding
        val btnAlbum = binding.btnAlbum
        if (fragment.handleViewClick(btnAlbum)) {
            return
        }

        fragment.onPictureClick()
    }
}

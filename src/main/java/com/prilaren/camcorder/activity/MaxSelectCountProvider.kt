/*
 * Reports the album view model's maximum selection count, read on every call.
 */
package com.prilaren.camcorder.activity

class MaxSelectCountProvider(private val activity: NewAlbumActivity) : () -> Int {

    override fun invoke(): Int {
        return activity.albumViewModel.maxSelectCount()
    }
}

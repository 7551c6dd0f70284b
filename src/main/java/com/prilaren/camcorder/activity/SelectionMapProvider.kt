/*
 * Returns the album view model's current liveFlags value each time it is invoked, not a value
 * captured earlier.
 */
package com.prilaren.camcorder.activity

class SelectionMapProvider(
    private val activity: NewAlbumActivity
) : () -> Map<String, Boolean> {
    override fun invoke(): Map<String, Boolean> {
        return activity.albumViewModel.liveFlags.value
    }
}

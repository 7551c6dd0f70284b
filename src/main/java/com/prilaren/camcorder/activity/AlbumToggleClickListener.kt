/*
 * On each click, inverts the album view model's loaded flag, offers the new value on dismissEvents
 * without suspending, then stores it.
 */
package com.prilaren.camcorder.activity

import android.view.View

class AlbumToggleClickListener(
    private val activity: NewAlbumActivity
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        activity.run {
            albumViewModel.run {
                with(!loaded) {
                    dismissEvents.tryEmit(this)
                    loaded = this
                }
            }
        }
    }
}

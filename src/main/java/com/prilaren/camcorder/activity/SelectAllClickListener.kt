/*
 * Toggles the view model's loaded flag on click, emitting the new value to dismissEvents before
 * storing it.
 */
package com.prilaren.camcorder.activity

import android.view.View

internal class SelectAllClickListener(
    private val activity: NewAlbumActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.albumViewModel.run {
            dismissEvents.tryEmit(loaded.not())
            loaded = loaded.not()
        }
    }
}

/*
 * Click handler that flips the album view model's loaded flag and announces the new value on
 * dismissEvents.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.camcorder.activity.vm.AlbumViewModel

class ToggleClickHandler(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val model: AlbumViewModel = activity.albumViewModel
        val loaded = !model.loaded
        // The new value is emitted before it is stored. For example, when loaded is false, true is
        // emitted and then true is stored.
        model.dismissEvents.tryEmit(loaded)
        model.loaded = loaded
    }
}

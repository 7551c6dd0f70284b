/*
 * Thumbnail click handler that passes the holder's camera to the adapter, with no position check.
 */
package com.prilaren.camcorder.update

import android.view.View

class ThumbClickListener(
    private val adapter: CameraUpdateThumbAdapter,
    private val holder: CameraUpdateThumbAdapter.VH
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.onItemClick(holder.cameraInfo)
    }
}

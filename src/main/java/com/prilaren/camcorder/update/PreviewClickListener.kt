/*
 * Preview page click handler that reports the holder's camera as selected.
 */
package com.prilaren.camcorder.update

import android.view.View

class PreviewClickListener(
    private val adapter: CameraUpdatePreviewAdapter,
    private val holder: CameraUpdatePreviewAdapter.VH
) : (View) -> Unit {
    override fun invoke(view: View) {
        // 确保选用的 holder 是 pendingPosition
        if (adapter.pendingPosition != holder.currentPosition) {
            return
        }
        adapter.onItemSelected(holder.cameraInfo)
    }
}

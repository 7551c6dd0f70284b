/*
 * Click handler that calls onStartRecord on the fragment unless ClickGuard.isFastClick(400L)
 * returns true.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View

class CameraClickListener(
    private val fragment: CameraFragment
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(400L)) return
        fragment.onStartRecord()
    }
}

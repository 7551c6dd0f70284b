package com.prilaren.camcorder.camerakit.frag

/**
 * Single shared object that keeps no state between calls.
 */
object SlideRenderCancelTracker {
    operator fun invoke() {
        com.bumptech.glide.d.Z("slide_渲染_取消")
    }
}

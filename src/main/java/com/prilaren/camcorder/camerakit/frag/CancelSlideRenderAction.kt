package com.prilaren.camcorder.camerakit.frag

import java.util.concurrent.atomic.AtomicBoolean

/** Marks the slide render as cancelled (tag "slide_渲染_取消_是"). */
internal class CancelSlideRenderAction(private val cancel: AtomicBoolean) : () -> Unit {
    override fun invoke() {
        // The flag is set first, so it stands even if the next call throws.
        cancel.set(true)
        com.bumptech.glide.Analytics.logSlide("slide_渲染_取消_是")
    }
}

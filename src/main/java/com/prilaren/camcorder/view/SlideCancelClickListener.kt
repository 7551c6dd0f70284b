/*
 * Fades the slide export overlay out and runs the optional pauseCallback at once, before the 200
 * ms removal.
 */
package com.prilaren.camcorder.view

import android.view.View

    class SlideCancelClickListener(private val view: SlideExportProgressView):(View)->Unit{
        override fun invoke(it: View) {
            view.startFadeOut()
            view.callbacks.pauseCallback?.invoke()
        }
    }

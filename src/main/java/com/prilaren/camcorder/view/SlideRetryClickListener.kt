/*
 * Fades the overlay out and posts token 2 with the same 200 ms delay, so resumeCallback runs as
 * the overlay is removed.
 */
package com.prilaren.camcorder.view

import android.view.View

    class SlideRetryClickListener(private val view: SlideExportProgressView):(View)->Unit{
        override fun invoke(p1: View) {
           view. startFadeOut()
           view.postDelayed(SlideExportRunnable(view,2), 200)
        }
    }
